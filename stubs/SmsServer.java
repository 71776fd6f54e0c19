/*
 * 替身：短信平台 sms.example 的 /Parents/getCheckCode，在本机运行，不真发短信。
 * 用法：java stubs/SmsServer.java PORT；调用方以 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT 指向它。
 * 收 phone 与 key，为该手机号生成随机验证码，打印出来代替发送，应答一段 JSON。
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Replies with HTTP 200 and JSON, result 1 only for a POST whose phone is 1 plus ten digits, else
 * result 0; the printed code is not kept for any later check.
 */
public class SmsServer {
	public static void main(String[] args) throws Exception {
		SecureRandom random = new SecureRandom();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/Parents/getCheckCode", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String phone = form.get("phone");
			String reply;
			if (!"POST".equals(exchange.getRequestMethod()) || phone == null || !phone.matches("1\\d{10}")) {
				reply = "{\"result\":0,\"msg\":\"手机号码有误\"}";
			} else {
				String code = String.format("%06d", random.nextInt(1000000));
				System.out.println("SMS to " + phone + " (" + form.get("key") + "): check code " + code);
				reply = "{\"result\":1,\"msg\":\"验证码已发送\"}";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("SMS stand-in listening on 127.0.0.1:" + args[0]);
	}
}
