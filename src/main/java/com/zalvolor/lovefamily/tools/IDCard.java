package com.zalvolor.lovefamily.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（18 位）：前 17 位数字、省份编码、出生日期（1900 年至今）、校验码（数字或 X）
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /**
     * 号码有效时返回 ""，否则返回错误说明，例如 "11010519491231002X" 有效
     */
    public static String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr == null || IDStr.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String body = IDStr.substring(0, 17);
        for (int i = 0; i < body.length(); i++) {
            if (body.charAt(i) < '0' || body.charAt(i) > '9') {
                return "身份证号码前17位都应为数字。";
            }
        }

        boolean provinceKnown = false;
        String province = body.substring(0, 2);
        for (String code : PROVINCES) {
            if (code.equals(province)) {
                provinceKnown = true;
                break;
            }
        }
        if (!provinceKnown) {
            return "身份证地区编码错误。";
        }

        // 宽松解析会把 19990230 变成 3 月 2 日，格式化回来比较即可知日期是否存在
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date birthDate = format.parse(birth);
        if (!birth.equals(format.format(birthDate))) {
            return "身份证出生日期无效。";
        }
        Calendar earliest = Calendar.getInstance();
        earliest.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (birthDate.before(earliest.getTime()) || birthDate.after(new Date())) {
            return "身份证出生日期不在有效范围。";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        char expected = CHECK_CODES.charAt(sum % 11);
        if (Character.toUpperCase(IDStr.charAt(17)) != expected) {
            return "身份证校验码错误，不是合法的身份证号码。";
        }
        return "";
    }
}
