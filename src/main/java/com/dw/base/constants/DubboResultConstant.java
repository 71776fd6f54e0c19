/*
 * Two code sets, ErrorCode for DubboResult.errorCode and Result for its result flag; SUCCESS is 0
 * in one and 1 in the other.
 */
package com.dw.base.constants;

/**
 * 注意此常量接口为配合DubboResult使用
 */
public interface DubboResultConstant {
	public  interface ErrorCode{
		public static final int UNKNOW_ERROR=-1; //未知错误
		public static final int SUCCESS=0;  //成功
	}
	
	public  interface Result{
		public static final int SUCCESS=1;  //成功
		public static final int FAIL=0; //失败
	}
}
