package com.bradevik.agency.activity.usercenter.company;

/**
 * Turns Chinese text into its pinyin spelling (see PinyinUtil).
 */
public class CharacterParser {

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /** The pinyin spelling of the text, lower case; other characters are kept. */
    public String getSelling(String chinese) {
        return PinyinUtil.toPinyin(chinese);
    }
}
