/*
 * Two string helpers: a null-or-empty test and a join.
 */
package com.dw.base.utils.string;

public class StringUtil {
	/**
	 * null 或空串
	 */
	public static boolean stringIsNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 用分隔符连接数组各项
	 */
	public static String convertCollectionToString(String[] array, String separator) {
		// String.join throws on a null array and writes "null" for each null element.
		return String.join(separator, array);
	}
}
