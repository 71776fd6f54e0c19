/*
 * Carries the paging request that the model's paginate reads: page number and size, the sort
 * column and direction, and the columns to total.
 */
package com.dw.base.bean;

/**
 * 分页参数：页码、每页条数、排序列与方向、需合计的列（逗号分隔）
 */
public class BasePageParam {
	/**
	 * A primitive, so it is 0 when never set.
	 */
	private int pageNumber;
	private int pageSize;
	private String sortname;
	private String sortorder;
	/**
	 * For example "qty,price" in the model tests; it stays null when no totals are asked for.
	 */
	private String sums;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSortname() {
		return sortname;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}

	public String getSortorder() {
		return sortorder;
	}

	public void setSortorder(String sortorder) {
		this.sortorder = sortorder;
	}

	public String getSums() {
		return sums;
	}

	public void setSums(String sums) {
		this.sums = sums;
	}
}
