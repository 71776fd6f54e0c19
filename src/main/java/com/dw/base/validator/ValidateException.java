/*
 * Unchecked exception that keeps only the inherited no-argument constructor and a fixed
 * serialization id.
 */
package com.dw.base.validator;

class ValidateException extends RuntimeException {
	private static final long serialVersionUID = 20920496215941871L;
}
