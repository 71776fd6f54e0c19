/*
 * Delegates MD5 hashing of text to JFinal's HashKit.
 */
package com.dw.base.utils.encrypt;

import com.jfinal.kit.HashKit;

public class MD5 {
	/**
	 * 32位小写十六进制MD5
	 */
	public static String getMD5(String text) {
		return HashKit.md5(text);
	}
}
