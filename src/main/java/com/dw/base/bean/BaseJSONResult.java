/*
 * Holds a reply that BaseController and AsynchronousTokenInterceptor render as JSON: a success
 * flag, a message, an optional redirect URL, an optional payload and the session's async token.
 * The constructors differ only in which of these they fill; fields left out stay null, or false
 * for result.
 */
package com.dw.base.bean;

public class BaseJSONResult {
	private boolean result;
	private String msg;
	private String jumpUrl;
	private Object json;
	/**
	 * Set on failure replies from BaseController to the session's current token; the token
	 * interceptor instead echoes the token the request sent.
	 */
	private String asyncTokenId;
	
	public BaseJSONResult(){}
	
	public BaseJSONResult(boolean result,String msg,String jumpUrl){
		this.result=result;
		this.msg=msg;
		this.jumpUrl=jumpUrl;
	}
	
	public BaseJSONResult(boolean result,String msg,String jumpUrl,Object json){
		this.result=result;
		this.msg=msg;
		this.jumpUrl=jumpUrl;
		this.json = json;
	}
	
	/**
	 * A String fourth argument, or a bare null, binds to this overload rather than the Object json
	 * one, so a String payload passed here lands in asyncTokenId.
	 */
	public BaseJSONResult(boolean result,String msg,String jumpUrl,String asyncTokenId){
		this.result=result;
		this.msg=msg;
		this.jumpUrl=jumpUrl;
		this.asyncTokenId=asyncTokenId;
	}
	
	public BaseJSONResult(boolean result,String msg,String jumpUrl,Object json,String asyncTokenId){
		this.result=result;
		this.msg=msg;
		this.jumpUrl=jumpUrl;
		this.json = json;
		this.asyncTokenId=asyncTokenId;
	}
	
	
	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public Object getJson() {
		return json;
	}

	public void setJson(Object json) {
		this.json = json;
	}
	public String getAsyncTokenId() {
		return asyncTokenId;
	}

	public void setAsyncTokenId(String asyncTokenId) {
		this.asyncTokenId = asyncTokenId;
	}

	public boolean isResult() {
		return result;
	}
	
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
