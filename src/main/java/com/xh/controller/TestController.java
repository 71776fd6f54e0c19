/*
 * Controller mapped at the root key whose login action reads the username and password parameters
 * and passes them, with the current time appended, to MD5.getMD5 to get a token. It stores that
 * token and the username in cookies and renders them as JSON along with a list of site names. The
 * remaining actions have empty bodies.
 */
package com.xh.controller;

import com.dw.base.controller.BaseController;
import com.dw.base.utils.encrypt.MD5;
import com.jfinalext.annotation.ControllerAnno;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//登录跟控制器
@ControllerAnno(controllerkey = "/")
public class TestController extends BaseController {

	/**
	 * Entries added by login stay in this list for the life of the controller instance.
	 */
	List<String> ssoSite = new ArrayList<String>();

	/**
	 * 
	 * 显示登录页面
	 * 
	 */

	public void toLogin() {
		renderBaseJsp("toLogin.jsp");
	}

	public void setCookie() {

	}

	public void login() {
		ssoSite.add("passport.sso.example");
		ssoSite.add("a.sso.example");
		ssoSite.add("b.sso.example");
		String username = getPara("username");
		String password = getPara("password");
		getPara("returnUrl");
		//生成令牌
		String token = MD5.getMD5(username+password+new Date());
		// A max age of -1 makes these browser-session cookies rather than stored ones.
		setCookie("token", token, -1);
		setCookie("uid", username, -1);
		SsoInfo ssoInfo = new SsoInfo();
		ssoInfo.setToken(token);
		ssoInfo.setUsername(username);
		ssoInfo.setSsoSites(ssoSite);
		renderJson(ssoInfo);
	}

	public void logout() {

	}

	public void sign() {

	}

	public void exit() {

	}

	public void hello() {

	}

}
