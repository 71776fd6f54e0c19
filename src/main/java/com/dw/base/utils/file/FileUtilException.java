/*
 * Checked exception with a message, thrown when FileUtils.deleteFile cannot remove a path.
 */
package com.dw.base.utils.file;

public class FileUtilException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileUtilException(String msg) {
		super(msg);
	}
}
