/*
 * Converts Chinese text to pinyin through CharacterParser, and reduces that pinyin to an index
 * letter.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.util;

import com.eldero.android.platform.utils.CharacterParser;

import java.util.Locale;

/**
 * 汉字转拼音：整串拼音用于排序，首字母用于分组和字母索引
 */
public class ToPinYin {

	/** 整串拼音，小写，如 市政府 → shizhengfu */
	public static String getPy(String chinese) {
		// A null input gives "" instead of reaching the parser.
		return chinese == null ? "" : CharacterParser.getInstance().getSelling(chinese);
	}

	/** 首字母 A-Z，其他字符为 # */
	public static String getAlpha(String chinese) {
		String py = getPy(chinese);
		// Locale.US keeps the uppercasing the same on every device locale.
		char c = py.isEmpty() ? '#' : py.toUpperCase(Locale.US).charAt(0);
		// Digits and symbols fall to "#", e.g. "123" gives "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
