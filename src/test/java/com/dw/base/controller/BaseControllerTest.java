/*
 * Exercises BaseController helpers through the real JFinal filter: reading the session user, JSON
 * message replies, system-error rendering with the operation log, and the async token guard
 * against double submits. The nested controller under /base is found by XhConfig's classpath scan,
 * so each test reaches its actions by URI. All requests in one test share a single mock session,
 * so attributes set by the test or by an earlier request are seen by later ones.
 */
package com.dw.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dw.base.exception.XhException;
import com.dw.base.interceptor.AsynchronousTokenInterceptor;
import com.dw.base.model.BaseModel;
import com.jfinal.aop.Before;
import com.jfinalext.annotation.ControllerAnno;
import com.xh.config.Web;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class BaseControllerTest {

	/**
	 * Empty model type, used only to put a user record into the session.
	 */
	public static class User extends BaseModel<User> {
	}

	@ControllerAnno(controllerkey = "/base")
	public static class BaseTestController extends BaseController {
		/**
		 * Static so the count survives across requests; the tests compare it before and after
		 * instead of using an absolute value.
		 */
		static int submits;

		public void user() {
			renderText(getUserId() + "," + getUserName() + "," + getUserInfo().getStr("username"));
		}

		public void msg() {
			renderJsonMsgResult(getPara("msg"), "payload");
		}

		public void msgJump() {
			renderJsonMsgResult(getPara("msg"), "payload", "/jump");
		}

		public void error() {
			// The xh parameter picks an XhException, whose message is shown to the user, or an
			// IllegalStateException, which gets the generic error text.
			renderSystemError(getPara("xh") != null ? new XhException("名称重复") : new IllegalStateException("boom"));
		}

		@Before(AsynchronousTokenInterceptor.class)
		public void submit() {
			submits++;
			renderText("saved");
		}

		@Before(AsynchronousTokenInterceptor.class)
		public void submitFails() {
			renderSystemError(new IllegalStateException("boom"));
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so sessions do not carry over between
	 * tests.
	 */
	private final MockHttpSession session = new MockHttpSession();

	private MockHttpServletResponse call(String uri, boolean ajax, String... params) throws Exception {
		MockHttpServletRequest request = Web.request("POST", uri, params);
		request.setSession(session);
		if (ajax) {
			// This header marks the request as Ajax, which makes the message and error helpers
			// answer JSON instead of a page.
			request.addHeader("x-requested-with", "XMLHttpRequest");
		}
		return Web.call(request);
	}

	private JSONObject json(String uri, String... params) throws Exception {
		return JSON.parseObject(call(uri, true, params).getContentAsString());
	}

	@Test
	public void readsTheSessionUserUnderTheConfiguredKeys() throws Exception {
		// Stored under the key user with id and username; the expected text shows that getUserId,
		// getUserName and getUserInfo all read this one record.
		session.setAttribute("user", new User().put("id", 7).put("username", "alice"));
		assertEquals("7,alice,alice", call("/base/user", false).getContentAsString());
	}

	@Test
	public void rendersJsonMessages() throws Exception {
		session.setAttribute("asyncTokenId", "t1");
		JSONObject ok = json("/base/msg");
		assertTrue(ok.getBooleanValue("result"));
		// An empty or missing msg counts as success: result true, msg empty, and no token in the
		// reply.
		assertEquals("", ok.getString("msg"));
		assertEquals("payload", ok.getString("json"));
		assertNull(ok.get("asyncTokenId"));
		JSONObject fail = json("/base/msg", "msg", "出错");
		assertFalse(fail.getBooleanValue("result"));
		assertEquals("出错", fail.getString("msg"));
		// On failure the session's asyncTokenId is echoed back; on success it is left out.
		assertEquals("t1", fail.getString("asyncTokenId"));
		assertTrue(json("/base/msgJump").getBooleanValue("result"));
		fail = json("/base/msgJump", "msg", "出错");
		// The variant with a jump URL adds jumpUrl to the failure reply.
		assertEquals("/jump", fail.getString("jumpUrl"));
		assertEquals("t1", fail.getString("asyncTokenId"));
	}

	@Test
	public void rendersSystemErrorsAndLogsThem() throws Exception {
		List<String> log = new ArrayList<String>();
		// Records logged through JFinal's LogKit go to this java.util.logging logger, so the
		// handler collects each log line in order.
		Logger logger = Logger.getLogger("com.jfinal.kit.LogKit");
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			assertEquals("名称重复", json("/base/error", "xh", "1").getString("msg"));
			assertEquals("系统错误，请与管理员联系！", json("/base/error").getString("msg"));
			MockHttpServletResponse page = call("/base/error", false);
			assertEquals(500, page.getStatus());
			assertEquals("/WEB-INF/view/500.jsp", page.getForwardedUrl());
			// Records 0 to 2 come from the three error calls; the third, from the page request,
			// has an empty user name because no user is in the session yet, and result error.
			assertTrue(log.get(2).matches("username:\\|starttime:\\d+\\|action:/base\\|method:error\\|runtime:\\d+\\|result:error"));

			session.setAttribute("user", new User().put("username", "alice"));
			call("/base/msg", false);
			// With a user in the session, the next record carries the user name and result
			// success.
			assertTrue(log.get(3).matches("username:alice\\|starttime:\\d+\\|action:/base\\|method:msg\\|runtime:\\d+\\|result:success"));
		} finally {
			// Removed in finally so that later tests do not keep adding to this list.
			logger.removeHandler(handler);
		}
	}

	@Test
	public void tokenGuardRunsTheActionOnce() throws Exception {
		session.setAttribute("asyncTokenId", "t1");
		int before = BaseTestController.submits;
		// The posted async_token_static equals the session token, so the action runs and the
		// session gets a new token.
		assertEquals("saved", call("/base/submit", true, "async_token_static", "t1").getContentAsString());
		assertNotEquals("t1", session.getAttribute("asyncTokenId").toString());
		// Resending the old token is refused with the repeat-submit message, and the counter shows
		// the action body ran only once.
		JSONObject again = json("/base/submit", "async_token_static", "t1");
		assertFalse(again.getBooleanValue("result"));
		assertEquals("重复提交了！", again.getString("msg"));
		assertEquals(before + 1, BaseTestController.submits);

		// With the fresh token, a failing action that is not Ajax still renders the 500 page.
		MockHttpServletResponse failed = call("/base/submitFails", false, "async_token_static", session.getAttribute("asyncTokenId").toString());
		assertEquals(500, failed.getStatus());
		assertEquals("/WEB-INF/view/500.jsp", failed.getForwardedUrl());
	}
}
