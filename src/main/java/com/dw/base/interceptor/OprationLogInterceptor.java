/*
 * Times each action and writes one pipe-separated info log line after it: the user name from the
 * session, the start time in epoch milliseconds, the controller key, the method name, the runtime
 * in milliseconds, and success or error. The result is error only when the action set the
 * exception_on request attribute, as BaseController.renderSystemError does.
 */
package com.dw.base.interceptor;

import com.dw.base.model.BaseModel;
import com.dw.base.utils.file.FileUtils;
import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.core.ActionException;
import com.jfinal.core.Controller;
import com.jfinal.kit.LogKit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class OprationLogInterceptor implements Interceptor {
	private static final String userSessionName=FileUtils.getPropertyValue("/config/globlesetting.properties", "userSessionName");
	private static final String userIdKey=FileUtils.getPropertyValue("/config/globlesetting.properties", "userIdKey");
	private static final String userNameKey=FileUtils.getPropertyValue("/config/globlesetting.properties", "userNameKey");
	public void intercept(Invocation inv) {
		Controller controller = inv.getController();
		HttpServletRequest request = controller.getRequest();
		HttpSession session = controller.getSession();
		
		StringBuffer statLogStr = new StringBuffer();
		long startTime = System.currentTimeMillis();
		long runtime;
		ActionException renderError = null;
		// Only ActionException is caught; any other exception leaves this method before logging,
		// so that request gets no log line.
		try {
			inv.invoke();// 请求
		} catch (ActionException e) {
			// renderError（如 renderSystemError 的 500 页）以此异常结束 action：先记日志再抛出
			renderError = e;
		}
		// Covers the action and any inner interceptors; for example, a start at 1000 and an end at
		// 1250 logs runtime:250.
		runtime = System.currentTimeMillis() - startTime;
		
		
		String result = (request.getAttribute("exception_on") == null)?"success":"error";
		BaseModel emp = (BaseModel)session.getAttribute(userSessionName);
		// A missing user, or a user with no name, logs an empty username instead of failing.
		statLogStr.append("username:").append((emp!=null&&emp.get(userNameKey)!=null)?emp.get(userNameKey):"").append("|");
		statLogStr.append("starttime:").append(startTime).append("|");
		statLogStr.append("action:").append(inv.getControllerKey()).append("|");
		statLogStr.append("method:").append(inv.getMethodName()).append("|");
		statLogStr.append("runtime:").append(runtime).append("|");
		statLogStr.append("result:").append(result);
		LogKit.info(statLogStr.toString());
		if (renderError != null) {
			throw renderError;
		}
	}

}
