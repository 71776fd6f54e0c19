/*
 * Checks how DubboResult derives result and msg from its error code, and its JSON round trip
 * through toJson and parse.
 */
package com.dw.base.bean;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class DubboResultTest {

	@Test
	public void resultFollowsTheErrorCode() {
		// Code 0 gives result 1, and any other code, e.g. 5 or -1, gives 0.
		assertEquals(1, new DubboResult(0).getResult());
		assertEquals(0, new DubboResult(5, "失败").getResult());
		DubboResult unknown = new DubboResult(-1);
		assertEquals(0, unknown.getResult());
		// -1 without a message gets the generic system-error text, while other codes get an empty
		// message.
		assertEquals("系统错误，请联系系统管理员", unknown.getMsg());
		assertEquals("", new DubboResult(5).getMsg());
	}

	@Test
	public void jsonRoundTrip() {
		DubboResult parsed = DubboResult.parse(new DubboResult(0, "成功", Arrays.asList("aaa", "bbb")).toJson());
		assertEquals(1, parsed.getResult());
		assertEquals(0, parsed.getErrorCode());
		assertEquals("成功", parsed.getMsg());
		assertEquals(Arrays.asList("aaa", "bbb"), parsed.getReturnResult());

		// A filter keeping only msg drops errorCode, so parsing yields -1 for it; text that is not
		// JSON parses to null.
		String filtered = new DubboResult(0, "成功").toJson(new SimplePropertyPreFilter("msg"));
		assertEquals("{\"msg\":\"成功\"}", filtered);
		assertEquals(-1, DubboResult.parse(filtered).getErrorCode());
		assertNull(DubboResult.parse("not json"));
	}
}
