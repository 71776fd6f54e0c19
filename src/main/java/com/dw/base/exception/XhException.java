/*
 * Checked exception whose message renderSystemError shows to Ajax callers unchanged.
 */
package com.dw.base.exception;

public class XhException extends Exception{
	public XhException(){}
	
	public XhException(String msg){
		super(msg);
	}
}
