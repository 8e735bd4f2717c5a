package com.bradevik.agency.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number (18 characters): 17 digits, a known province code, a real
 * birth date between 1900 and today, and the ISO 7064 check character (digit or X).
 */
public final class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    private IdCardValidator() {
    }

    /**
     * "" when the number is valid, otherwise the reason to show the user, e.g.
     * "11010519491231002X" is valid and "110105194912310021" gives the check-digit message.
     * ParseException comes from reading the birth date.
     */
    public static String validate(String idNumber) throws ParseException {
        if (idNumber == null || idNumber.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String body = idNumber.substring(0, 17);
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

        // A lenient parse turns e.g. 19990230 into March 2nd, so formatting it back shows
        // whether the date exists.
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
        if (Character.toUpperCase(idNumber.charAt(17)) != expected) {
            return "身份证校验码错误，不是合法的身份证号码。";
        }
        return "";
    }
}
