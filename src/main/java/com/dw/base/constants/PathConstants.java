/*
 * Root folder for JSP views, prefixed to view names by BaseController.renderBaseJsp.
 */
package com.dw.base.constants;

public interface PathConstants {
	
	/**
	 * 基础JSP根目录
	 */
	public static final String BASE_JSP_ROOT = "/WEB-INF/view/";

}
