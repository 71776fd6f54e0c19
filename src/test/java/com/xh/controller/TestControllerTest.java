/*
 * Checks, through the web harness, that /toLogin forwards to its JSP and that /login answers with
 * SSO info in JSON and sets matching cookies.
 */
package com.xh.controller;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.xh.config.Web;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import java.util.Arrays;

import static org.junit.Assert.*;

public class TestControllerTest {

	@Test
	public void toLoginForwardsToTheLoginPage() throws Exception {
		MockHttpServletResponse response = Web.call(Web.request("GET", "/toLogin"));
		assertEquals("/WEB-INF/view/toLogin.jsp", response.getForwardedUrl());
	}

	@Test
	public void loginAnswersSsoInfoWithTokenCookies() throws Exception {
		JSONObject first = login();
		// 32 lowercase hex characters, the shape of an MD5 hex digest.
		assertTrue(first.getString("token").matches("[0-9a-f]{32}"));
		assertEquals("bob", first.getString("username"));
		assertEquals(Arrays.asList("passport.sso.example", "a.sso.example", "b.sso.example"), first.getJSONArray("ssoSites"));
		// The second login comes more than a second later and must yield a different token.
		Thread.sleep(1100);
		assertNotEquals(first.getString("token"), login().getString("token"));
	}

	private JSONObject login() throws Exception {
		MockHttpServletResponse response = Web.call(Web.request("POST", "/login", "username", "bob", "password", "secret"));
		JSONObject json = JSON.parseObject(response.getContentAsString());
		// The token cookie must equal the token in the JSON, and the uid cookie holds the
		// submitted user name.
		assertEquals(json.getString("token"), response.getCookie("token").getValue());
		assertEquals("bob", response.getCookie("uid").getValue());
		// A max age of -1 means session cookies, which the browser drops when it closes.
		assertEquals(-1, response.getCookie("token").getMaxAge());
		assertEquals(-1, response.getCookie("uid").getMaxAge());
		return json;
	}
}
