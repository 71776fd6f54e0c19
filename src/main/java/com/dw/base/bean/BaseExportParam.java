/*
 * Holds the settings of one export run: a target directory, three parallel arrays describing the
 * exported columns, and the number of rows fetched per page. It only stores values and checks
 * nothing, so keeping the three arrays the same length is left to the caller.
 */
package com.dw.base.bean;

/**
 * 导出参数：保存目录、列标题、列名、是否字典列、每页条数
 */
public class BaseExportParam {
	private String path;
	private String[] columnNames;
	private String[] columns;
	/**
	 * One flag per entry of columns, in the same order; the model tests pass 0 and 1. Being
	 * Integer, an element may be null.
	 */
	private Integer[] columnIsDict;
	/**
	 * A primitive, so it is 0 until set; the model tests set it to 2 to force a multi-page export.
	 */
	private int pageSize;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public String[] getColumns() {
		return columns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public Integer[] getColumnIsDict() {
		return columnIsDict;
	}

	public void setColumnIsDict(Integer[] columnIsDict) {
		this.columnIsDict = columnIsDict;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
