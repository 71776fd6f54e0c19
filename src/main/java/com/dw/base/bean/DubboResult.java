/*
 * Status envelope carrying an int outcome flag, an error code, a message and an optional payload,
 * which round-trips through fastjson: toJson writes it out and parse rebuilds an instance from
 * that text. Each constructor that takes an error code derives result from it, SUCCESS when the
 * code is ErrorCode.SUCCESS and FAIL otherwise, so the two agree unless a setter changes one.
 * toString delegates to toJson.
 */
package com.dw.base.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.dw.base.constants.DubboResultConstant;

import java.util.ArrayList;
import java.util.List;

public class DubboResult {
	/**
	 * A no-arg instance reads as Result.SUCCESS with UNKNOW_ERROR; the constructors taking a code
	 * overwrite both.
	 */
	private int result=DubboResultConstant.Result.SUCCESS;
	private int errorCode=DubboResultConstant.ErrorCode.UNKNOW_ERROR;
	private String msg="";
	private Object returnResult=null;

	/**
	 * Demo of a round trip: prints a success result's JSON and parses that text back.
	 */
	public static void main(String[] args) {
		  List<String> list = new ArrayList<String>();
		  list.add("aaa");
		  list.add("bbb");
		  
		  DubboResult result = new DubboResult(DubboResultConstant.ErrorCode.SUCCESS, "成功", null);
		  
		  System.out.println(result.toJson());
		  
		  parse(result.toJson());
		  
	}
	
	/**
	 * Prints the stack trace and returns null when the text cannot be parsed; fastjson rebuilds
	 * the object through the no-arg constructor and setters.
	 */
	public static DubboResult parse(String result){
		try {
			return JSON.parseObject(result, DubboResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Returns an empty string instead of throwing when serialization fails, so toString yields ""
	 * in that case.
	 */
	public String toJson(){
		try {
			return JSON.toJSONString(this);
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Same as toJson, but the filter limits which properties are written; a filter including only
	 * msg gives just that field.
	 */
	public String toJson(SimplePropertyPreFilter filter){
		try {
			return JSON.toJSONString(this,filter);
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public String toString() {
		return toJson();
	}
	
	public DubboResult(){	}
	
	/**
	 * Example: UNKNOW_ERROR (-1) gives result FAIL (0) and the default system-error message; any
	 * other code leaves msg as the empty string.
	 */
	public DubboResult(int errorCode){
		if (errorCode != DubboResultConstant.ErrorCode.SUCCESS) {
			this.result=DubboResultConstant.Result.FAIL;
		}else{
			this.result=DubboResultConstant.Result.SUCCESS;
		}
		this.errorCode=errorCode;
		
		if(errorCode==DubboResultConstant.ErrorCode.UNKNOW_ERROR){
			this.msg="系统错误，请联系系统管理员";
		}
	}
	
	/**
	 * Same as the single-code constructor, but also prints ex's stack trace, so ex must not be
	 * null.
	 */
	public DubboResult(int errorCode, Exception ex) {
		if (errorCode != DubboResultConstant.ErrorCode.SUCCESS) {
			this.result=DubboResultConstant.Result.FAIL;
		}else{
			this.result=DubboResultConstant.Result.SUCCESS;
		}
		this.errorCode=errorCode;
		
		if(errorCode==DubboResultConstant.ErrorCode.UNKNOW_ERROR){
			this.msg="系统错误，请联系系统管理员";
		}
		
		ex.printStackTrace();
	}

	
	/**
	 * Unlike the single-code form, msg is taken as given even for UNKNOW_ERROR, and may be null.
	 */
	public DubboResult(int errorCode,String msg){
		if (errorCode != DubboResultConstant.ErrorCode.SUCCESS) {
			this.result=DubboResultConstant.Result.FAIL;
		}else{
			this.result=DubboResultConstant.Result.SUCCESS;
		}
		this.errorCode=errorCode;
		this.msg=msg;
	}
	
	public DubboResult(int errorCode,String msg,Object returnResult){
		if (errorCode != DubboResultConstant.ErrorCode.SUCCESS) {
			this.result=DubboResultConstant.Result.FAIL;
		}else{
			this.result=DubboResultConstant.Result.SUCCESS;
		}
		this.errorCode=errorCode;
		this.msg=msg;
		this.returnResult=returnResult;
	}
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Object getReturnResult() {
		return returnResult;
	}
	public void setReturnResult(Object returnResult) {
		this.returnResult = returnResult;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	
	
}
