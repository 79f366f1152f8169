package standin.auth;

import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInData;

/**
 * Stand-in for the classic auth server's phone registration (AuthHead type 7, the RegUser element
 * com.auth.login.AuthLogin.regUser sends: Phone, and sms = the chosen futures company's id and the
 * client type). A phone that belongs to an account of the shared data is refused; a new phone
 * becomes an account of this run (user = the phone, a new six-digit password, the company), which
 * the server would send by SMS and which is printed here instead. The answer is the RegUser element
 * with its Ret (Code 0 and the message, or the refusal).
 */
final class Registration {

	private static final Random random = new Random();

	/** The type 7 answer to one RegUser request. */
	static String answer(Map<String, String> request) {
		String phone = request.get("Phone") == null ? "" : request.get("Phone").trim();
		String code;
		String message;
		JSONArray accounts = StandInData.accounts();
		synchronized (accounts) {
			if (!phone.matches("1\\d{10}")) {
				code = "2";
				message = "手机号码不正确";
			} else if (registered(accounts, phone)) {
				code = "1";
				message = "该手机号已注册";
			} else {
				String password = String.valueOf(100000 + random.nextInt(900000));
				try {
					accounts.put(new JSONObject().put("user", phone).put("password", password).put("name", phone)
							.put("phone", phone).put("company", request.get("sms")).put("funds", "0.00"));
				} catch (org.json.JSONException e) {
					throw new IllegalStateException(e);
				}
				System.out.println("standin.auth: SMS to " + phone + ": password " + password);
				code = "0";
				message = "注册成功，密码已通过短信发送到" + phone;
			}
		}
		return "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n<XMLDATA data='UserAuth' version='1.0'>"
				+ "<RegUser Phone='" + phone.replaceAll("[^0-9]", "") + "'><Ret Code='" + code + "' Msg='" + message
				+ "'/></RegUser></XMLDATA>";
	}

	private static boolean registered(JSONArray accounts, String phone) {
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (phone.equals(account.optString("phone")) || phone.equals(account.optString("user"))) {
				return true;
			}
		}
		return false;
	}

	private Registration() {
	}
}
