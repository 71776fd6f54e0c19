/*
 * A runtime-retained, class-level annotation that XhConfig.configRoute reads reflectively while
 * scanning the classpath.
 */
package com.jfinalext.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制器路由注解：应用配置按 controllerkey 绑定带此注解的 Controller
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ControllerAnno {
	/**
	 * URL prefix such as "/base"; action methods are then reached as /base/methodName.
	 */
	String controllerkey();
}
