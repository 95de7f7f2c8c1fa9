/*
 * Blank check that treats null and whitespace-only text as empty, e.g. " " gives true.
 */
package net.zalneria.doc.app.common;

/**
 * 字符串操作工具
 */
public class StringUtils {

	/** null 或只含空白时为空 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}
}
