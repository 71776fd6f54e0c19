/*
 * Posts a URL-encoded form over HttpURLConnection and returns the whole reply decoded as UTF-8.
 * The body is built first and written out, then the reply stream is drained into memory and
 * wrapped in an HttpRespons. The connection is disconnected whether or not reading succeeds.
 */
package com.dw.base.utils.httprequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequester {

	/**
	 * 以 application/x-www-form-urlencoded 提交表单，返回应答正文
	 */
	public HttpRespons sendPost(String urlString, Map<String, String> form) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs follow the map's iteration order, with key and value UTF-8 encoded, e.g. {a="1 2",
		// b="x&y"} gives "a=1+2&b=x%26y"; a null value makes URLEncoder.encode throw.
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// For a status of 400 or more getInputStream throws IOException, so an error reply reaches
		// the caller as an exception, not as content.
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				content.write(buf, 0, n);
			}
		} finally {
			conn.disconnect();
		}
		// Decoding happens only after every byte is read, so a multi-byte character split across
		// two reads stays whole.
		return new HttpRespons(content.toString("UTF-8"));
	}
}
