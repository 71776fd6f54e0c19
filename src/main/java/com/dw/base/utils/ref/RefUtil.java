/*
 * Resolves a public method by name whose parameter list accepts a given argument array, for
 * calling it reflectively.
 */
package com.dw.base.utils.ref;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public class RefUtil {
	/**
	 * 按名称找 target 的 public 方法，其参数能接收 args；没有则返回 null
	 */
	public static Method returnMethod(Object target, String name, Object[] args) {
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.length) {
				continue;
			}
			int i = 0;
			// An argument fits when it is null and the parameter is not primitive, or when it is
			// an instance of the boxed parameter type, so an Integer matches an int parameter; i
			// stops at the first misfit, so i == args.length means all fit and the first such
			// method wins.
			while (i < args.length && (args[i] == null ? !types[i].isPrimitive()
					: MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))) {
				i++;
			}
			if (i == args.length) {
				return method;
			}
		}
		return null;
	}
}
