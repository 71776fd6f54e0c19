/*
 * Runs requests through a JFinalFilter configured with XhConfig, without a servlet container. The
 * filter is built on the first call and then reused; call is synchronized so that init runs only
 * once and requests never overlap. The servlet context root is the absolute target directory, so
 * files that an export writes can be read back from ROOT.
 */
package com.xh.config;

import com.jfinal.core.JFinalFilter;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import java.io.File;

/**
 * 测试用：请求经 JFinalFilter 按应用自己的配置处理；web 根目录为 target/
 */
public class Web {
	public static final String ROOT = new File("target").getAbsolutePath();
	private static final MockServletContext CONTEXT = new MockServletContext("file:" + ROOT);
	private static JFinalFilter filter;

	/**
	 * params：参数名、值交替
	 */
	public static MockHttpServletRequest request(String method, String uri, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(CONTEXT, method, uri);
		// params must alternate names and values; an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	public static synchronized MockHttpServletResponse call(MockHttpServletRequest request) throws Exception {
		if (filter == null) {
			MockFilterConfig config = new MockFilterConfig(CONTEXT);
			config.addInitParameter("configClass", XhConfig.class.getName());
			filter = new JFinalFilter();
			filter.init(config);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		// JFinal handles action URIs itself; the empty mock chain only receives requests it passes
		// on.
		filter.doFilter(request, response, new MockFilterChain());
		return response;
	}
}
