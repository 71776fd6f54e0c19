/*
 * Blocks repeated submissions with a one-time token: a request passes only when its
 * async_token_static parameter equals the session's asyncTokenId, so with no session token every
 * request is refused. A mismatch skips the action; Ajax requests then get a JSON failure echoing
 * the sent token.
 */
package com.dw.base.interceptor;

import com.dw.base.bean.BaseJSONResult;
import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.core.Controller;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

public class AsynchronousTokenInterceptor implements Interceptor {

	public void intercept(Invocation inv) {
		try {
		
			Controller controller = inv.getController();
			HttpServletRequest request = controller.getRequest();
			
			String paraAsyncTokenId = controller.getPara("async_token_static");
			Object sessionAsyncTokenId=controller.getSessionAttr("asyncTokenId");
			
			if(sessionAsyncTokenId != null && sessionAsyncTokenId.toString().equals(paraAsyncTokenId)){
				// Replacing the token before invoke means a second copy of the same request fails
				// even while the first is still running.
				controller.setSessionAttr("asyncTokenId",UUID.randomUUID());
				inv.invoke();
			}else{
				
				if (request.getHeader("x-requested-with") != null
						&& request.getHeader("x-requested-with").equalsIgnoreCase(
								"XMLHttpRequest")) {
					BaseJSONResult result = new BaseJSONResult(Boolean.FALSE, "重复提交了！", "", paraAsyncTokenId);
					controller.renderJson(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
