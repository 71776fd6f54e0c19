/*
 * Scratch entry point: main prints each varargs string through testArr, and send posts a phone
 * number with a fixed key as a form to an SMS check-code endpoint through HttpRequester, printing
 * the reply.
 */
import com.dw.base.utils.httprequest.HttpRequester;
import com.dw.base.utils.httprequest.HttpRespons;

import java.util.HashMap;
import java.util.Map;

public class Test {

	public static void main(String[] args) {
		testArr(1, "1", "2");
	}
	
	/**
	 * index is not read; only the varargs strings are printed, one per line.
	 */
	public static void testArr(Integer index, String...arr){
		for (String string : arr) {
			System.out.println(string);
		}
	}
	
	/**
	 *  发送验证码
	 *  @param phone
	 */
	public static void send(Long phone){
		HttpRequester request = new HttpRequester();				
		HttpRespons hr = null;
		String urlStr = "http://sms.example/Parents/getCheckCode";
		Map<String, String> form = new HashMap<String, String>();
		form.put("phone", phone.toString());
		form.put("key", "register");
		
		try {
			hr = request.sendPost(urlStr, form);
			System.out.println(phone+":"+hr.getContent());
		} catch (Exception e) {
			// Failures are only printed, so a caller cannot tell that sending failed.
			System.out.println("Send get to " + urlStr + " error : " + e);
		}

	}
}
