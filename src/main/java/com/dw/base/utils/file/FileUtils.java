/*
 * Static helpers used around exporting: reading keys from classpath properties files, making
 * random file names and directories, zipping a folder's files and deleting a tree. They keep no
 * state; each call works only on the paths it is given.
 */
package com.dw.base.utils.file;

import com.jfinal.kit.PropKit;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

	/**
	 * 类路径上 properties 文件中 key 的值
	 */
	public static String getPropertyValue(String resource, String key) {
		// resource must start with a slash, which is cut off because PropKit resolves names from
		// the classpath root, e.g. "/config/globlesetting.properties" becomes
		// "config/globlesetting.properties".
		return PropKit.use(resource.substring(1)).get(key);
	}

	/**
	 * 导出文件相关配置
	 */
	public static String getFileParam(String key) {
		return getPropertyValue("/config/globlesetting.properties", key);
	}

	public static String createFileName() {
		// Gives 32 hex characters: a random UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void createPath(String path) {
		// The boolean from mkdirs is not checked, so an existing or uncreatable path raises
		// nothing.
		new File(path).mkdirs();
	}

	/**
	 * 把 folder 下的文件压缩到 zipFile
	 */
	public static void zip(String zipFile, String folder) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			// Only the direct children are stored, each under its bare name; if folder does not
			// exist, listFiles gives null and the loop throws.
			for (File file : new File(folder).listFiles()) {
				out.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		}
	}

	/**
	 * 删除文件或目录及其下文件
	 */
	public static void deleteFile(String path) throws FileUtilException {
		File file = new File(path);
		// Children go first because File.delete fails on a non-empty directory; listFiles is null
		// for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		// A path that does not exist also fails here, so it throws.
		if (!file.delete()) {
			throw new FileUtilException("删除失败：" + path);
		}
	}
}
