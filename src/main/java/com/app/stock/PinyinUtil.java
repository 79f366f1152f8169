/*
 * Turns Chinese text into pinyin strings, initials and per-character pinyin matrices, and matches
 * search keywords against those matrices. Every method goes through pinyinOf, one character at a
 * time. matchPinyin recurses over matrix rows and reports where a match ended through the static
 * matchIndex, which every call shares and overwrites.
 */
package com.app.stock;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字拼音工具（拼音表来自 pinyin4j）。
 * 汉字取第一个读音的小写无声调拼音（ü 写作 v），其他字符转成小写原样保留。
 */
public final class PinyinUtil {

	/** 最近一次 matchPinyin 成功时，关键字最后一个字母匹配到的字符位置；-1 表示无 */
	public static int matchIndex = -1;

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 单个字符的拼音 */
	private static String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings != null && readings.length > 0) {
				return readings[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// 格式固定，不会出现
		}
		// Characters with no reading, such as letters and digits, fall back to their lowercase
		// form, so 'A' becomes "a" and '6' stays "6".
		return String.valueOf(Character.toLowerCase(c));
	}

	/** 全拼串，如 "白银" 为 "baiyin" */
	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(pinyinOf(text.charAt(i)));
		}
		return sb.toString();
	}

	/** 拼音首字母串，如 "白银" 为 "by" */
	public static String getInitials(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// Takes the first letter of each character's pinyin, so the result is one letter per
			// input character.
			sb.append(pinyinOf(text.charAt(i)).charAt(0));
		}
		return sb.toString();
	}

	/** 拼音矩阵：每个字符一行，为该字符的拼音 */
	public static char[][] toPinyinArray(String text) {
		// One row per input character; empty text gives an empty matrix.
		char[][] rows = new char[text.length()][];
		for (int i = 0; i < text.length(); i++) {
			rows[i] = pinyinOf(text.charAt(i)).toCharArray();
		}
		return rows;
	}

	/** 分组用的大写首字母，不是字母时为 "#" */
	public static String getInitial(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		char c = pinyinOf(text.charAt(0)).charAt(0);
		// "白银" gives "B". Text starting with a digit or a symbol gives "#".
		return c >= 'a' && c <= 'z' ? String.valueOf(Character.toUpperCase(c)) : "#";
	}

	/**
	 * 关键字拼音 keyword[kwPos..] 是否从第 charPos 个字符起依次匹配拼音矩阵：
	 * 每个字符可匹配其拼音的开头若干字母（至少首字母）。成功时 matchIndex 为最后匹配的字符位置。
	 */
	public static boolean matchPinyin(char[] keyword, int kwPos, int charPos, char[][] pinyins) {
		// The keyword is fully consumed, so matchIndex becomes the last matrix row used. An empty
		// keyword gives false because kwPos is still 0.
		if (kwPos >= keyword.length) {
			matchIndex = charPos - 1;
			return kwPos > 0;
		}
		// The matrix ran out before the keyword did.
		if (pinyins == null || charPos >= pinyins.length) {
			return false;
		}
		char[] row = pinyins[charPos];
		// Tries each prefix of the row, shortest first, and stops at the first mismatching letter,
		// since any longer prefix would include it. Trace "baiy" on [bai][yin]: the prefixes "b",
		// "ba" and "bai" are tried in turn. After "bai", the 'y' matches row 1 and the keyword
		// ends, so the result is true with matchIndex 1.
		for (int n = 1; n <= row.length && kwPos + n <= keyword.length; n++) {
			if (row[n - 1] != keyword[kwPos + n - 1]) {
				break;
			}
			if (matchPinyin(keyword, kwPos + n, charPos + 1, pinyins)) {
				return true;
			}
		}
		return false;
	}

	/** 关键字是否全为数字（按代码查找） */
	public static boolean isNumericInput(String keyword) {
		if (keyword == null || keyword.length() == 0) {
			return false;
		}
		for (int i = 0; i < keyword.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits, such as full-width ones.
			if (!Character.isDigit(keyword.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private PinyinUtil() {
	}
}
