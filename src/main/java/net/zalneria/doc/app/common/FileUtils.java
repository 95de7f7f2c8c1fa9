/*
 * Extracts the extension or the last path segment of a name.
 */
package net.zalneria.doc.app.common;

/**
 * 文件名工具
 */
public class FileUtils {

	/** 文件扩展名, 不含点 */
	public static String getFileFormat(String fileName) {
		// A name with no dot comes back whole: lastIndexOf returns -1 and the substring starts at
		// 0.
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}

	/** 路径或地址中最后一个 / 之后的文件名 */
	public static String getFileName(String filePath) {
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}
}
