/*
 * Paging result that controllers render as JSON: the rows of the current page, its number and
 * size, and the overall page and row counts, plus an optional map of column totals. The counts are
 * fixed at construction; only sum can be set later.
 */
package com.jfinal.plugin.activerecord;

import java.util.List;
import java.util.Map;

/**
 * 分页结果，在类路径上先于 JFinal 自带的 Page；多出 sum：各合计列的合计值
 */
public class Page<T> {
	private List<T> list;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRow;
	/**
	 * Keyed by column name, e.g. {qty=10, price=3.5} in the model tests; it stays null when no
	 * totals were asked for, and the tests then find no sum key in the JSON.
	 */
	private Map<String, Object> sum;

	public Page(List<T> list, int pageNumber, int pageSize, int totalPage, int totalRow) {
		this.list = list;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.totalPage = totalPage;
		this.totalRow = totalRow;
	}

	public List<T> getList() {
		return list;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public Map<String, Object> getSum() {
		return sum;
	}

	public void setSum(Map<String, Object> sum) {
		this.sum = sum;
	}
}
