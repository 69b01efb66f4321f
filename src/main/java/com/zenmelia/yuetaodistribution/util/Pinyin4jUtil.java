/*
 * Converts text to uppercase initials with pinyin4j, producing one output character per input
 * char.
 */
package com.zenmelia.yuetaodistribution.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class Pinyin4jUtil {
	/**
	 * 每个汉字取拼音首字母(大写); other characters are kept as they are. "张三a" gives "ZSA".
	 */
	public static String getPinyinFirstToUpperCase(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		// Works char by char, so a character outside the Basic Multilingual Plane is split into
		// two surrogates, and each is kept as it is.
		for (char c : src.toCharArray()) {
			String[] pinyins = null;
			try {
				// The library answers null for a char that is not Chinese. For a character with
				// several readings, only the first, pinyins[0], gives the initial.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0].charAt(0));
			} else {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
