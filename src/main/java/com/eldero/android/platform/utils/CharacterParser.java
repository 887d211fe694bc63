/*
 * One shared instance holds an ICU transliterator that turns Han characters into Latin pinyin and
 * then reduces them to ASCII, removing the tone marks. getSelling applies it, drops the spaces and
 * lowercases the result.
 */
package com.eldero.android.platform.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（如 赣州 → ganzhou），用于城市的拼音名。
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 整个字符串的拼音，不带声调与空格，小写 */
    public String getSelling(String chs) {
        return toLatin.transliterate(chs).replace(" ", "").toLowerCase(Locale.US);
    }
}
