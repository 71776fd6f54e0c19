/*
 * Runs Test.send end to end against the local SMS server in stubs/SmsServer.java, started as a
 * separate JVM on a free port. The JVM-wide HTTP proxy properties send the request to that server,
 * and the test compares what send prints. It covers an accepted number, a rejected one and an
 * unreachable server, and finally always stops the process, clears the proxy settings and deletes
 * the log.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class TestSendTest {

	/**
	 * System.out is swapped for a buffer so the printed line can be compared, and it is restored
	 * in finally even when send throws.
	 */
	private static String send(long phone) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			Test.send(phone);
		} finally {
			System.setOut(out);
		}
		return captured.toString("UTF-8").trim();
	}

	@org.junit.Test
	public void sendsTheCheckCodeThroughTheSmsStandIn() throws Exception {
		int port;
		// Port 0 makes the OS choose a free port; the socket is closed at once so the child
		// process can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File log = File.createTempFile("sms", ".log");
		Process sms = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SmsServer.java", "" + port)
				.redirectErrorStream(true).redirectOutput(log).start();
		// HttpURLConnection uses these properties, so a request to any http host lands on the
		// local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		try {
			// Polls up to 100 times, 200 ms apart (about 20 s), until the port accepts a
			// connection.
			for (int i = 0; ; i++) {
				try (Socket s = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					assertTrue("stand-in did not start", i < 100);
					Thread.sleep(200);
				}
			}
			// send is expected to print the number, a colon and the raw reply.
			assertEquals("13800138000:{\"result\":1,\"msg\":\"验证码已发送\"}", send(13800138000L));
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").matches("(?s).*13800138000 \\(register\\): check code \\d{6}.*"));
			assertEquals("123:{\"result\":0,\"msg\":\"手机号码有误\"}", send(123L));
			sms.destroy();
			sms.waitFor();
			// Once the server is gone, the proxy connection is refused and send reports a
			// ConnectException.
			assertTrue(send(13800138000L).startsWith("Send get to http://sms.example/Parents/getCheckCode error : java.net.ConnectException"));
		} finally {
			sms.destroy();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			log.delete();
		}
	}
}
