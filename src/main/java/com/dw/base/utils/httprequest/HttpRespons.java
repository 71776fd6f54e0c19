/*
 * Holds the reply body text returned by HttpRequester.sendPost.
 */
package com.dw.base.utils.httprequest;

/**
 * HTTP 应答
 */
public class HttpRespons {
	private String content;

	public HttpRespons(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
