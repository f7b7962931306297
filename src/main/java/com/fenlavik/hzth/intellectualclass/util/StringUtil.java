/*
 * isNotBlank returns false for null, empty or all-space text such as "  ".
 */
package com.fenlavik.hzth.intellectualclass.util;

public class StringUtil {

	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() != 0;
	}
}
