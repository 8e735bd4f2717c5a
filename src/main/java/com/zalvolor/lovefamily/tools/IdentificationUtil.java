package com.zalvolor.lovefamily.tools;

import java.text.ParseException;

/**
 * IDCard.IDCardValidate 的布尔形式
 */
public class IdentificationUtil {

    public static boolean isIdentification(String IDStr) {
        try {
            return IDCard.IDCardValidate(IDStr).length() == 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
