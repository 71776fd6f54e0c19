/*
 * Bean that the login action returns as JSON under the keys token, username and ssoSites;
 * TestControllerTest expects the token to be 32 hex characters and matched by a cookie.
 */
package com.xh.controller;

import java.util.List;

/**
 * 登录返回的单点登录信息
 */
public class SsoInfo {
	private String token;
	private String username;
	private List<String> ssoSites;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<String> getSsoSites() {
		return ssoSites;
	}

	public void setSsoSites(List<String> ssoSites) {
		this.ssoSites = ssoSites;
	}
}
