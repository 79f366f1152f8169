package standin.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;
import standin.StandIns;

/**
 * Stand-in for the product's web server (R.string.register_url, R.string.request_ip_address_url),
 * on 127.0.0.1:8080. GET /register?cmd={code,...} answers {code ("0" = done), msg, function_id}:
 * code 101 sends a phone a 4-digit code by SMS (the phone's inbox is smsTo), 102 registers the phone
 * as an account with that code and a password, 103 sets a registered phone's password with a new
 * code. The accounts go into the shared data's list, where the link's auth server looks them up.
 * POST /ip takes the login report (Function=addLoginInfo&Account=..) and answers the caller's address.
 */
public final class WebServer {

	public static final int PORT = 8080;

	/** The code last sent to each phone and not yet used. */
	private static final Map<String, String> codes = new HashMap<String, String>();
	/** The last SMS sent to each phone. */
	private static final Map<String, String> inbox = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void start() {
		final ServerSocket server;
		try {
			server = StandIns.bind(PORT);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Thread acceptor = new Thread("standin-http") {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						Thread worker = new Thread("standin-http-request") {
							@Override
							public void run() {
								serve(socket);
							}
						};
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						System.err.println("standin.http: " + e);
						return;
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** The last SMS this server sent to the phone, or null. */
	public static synchronized String smsTo(String phone) {
		return inbox.get(phone);
	}

	private static void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			String[] requestLine = readLine(in).split(" ");
			int length = 0;
			for (String header; !(header = readLine(in)).isEmpty();) {
				if (header.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			byte[] body = new byte[length];
			for (int n = 0; n < length;) {
				int read = in.read(body, n, length - n);
				if (read < 0) {
					break;
				}
				n += read;
			}
			String target = requestLine.length > 1 ? requestLine[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = form(q < 0 ? "" : target.substring(q + 1));
			params.putAll(form(new String(body, "UTF-8")));
			if (InfoPages.serve(path, params, socket.getOutputStream())) {
				return;
			}
			if (F10Page.serve(path, params, socket.getOutputStream())) {
				return;
			}

			int status = 200;
			JSONObject answer;
			if (path.equals("/register")) {
				answer = register(new JSONObject(params.containsKey("cmd") ? params.get("cmd") : "{}"));
			} else if (path.equals("/ip")) {
				answer = report(params, socket.getInetAddress().getHostAddress());
			} else {
				status = 404;
				answer = new JSONObject().put("code", "-1").put("msg", "not found");
			}
			byte[] bytes = answer.toString().getBytes("UTF-8");
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found")
					+ "\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(bytes);
			out.flush();
		} catch (IOException | JSONException | RuntimeException e) {
			System.err.println("standin.http: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** /register: the SMS code, registration and password reset. */
	static JSONObject register(JSONObject cmd) throws JSONException {
		String code = cmd.optString("code");
		String phone = cmd.optString("mobeil");
		JSONObject answer = new JSONObject().put("function_id", code);
		if (code.equals("101")) {
			if (!phone.matches("1\\d{10}")) {
				return answer.put("code", "1").put("msg", "手机号码格式错误");
			}
			String sent = String.format("%04d", random.nextInt(10000));
			synchronized (WebServer.class) {
				codes.put(phone, sent);
				inbox.put(phone, "验证码：" + sent + "，请勿泄露。");
			}
			return answer.put("code", "0").put("msg", "验证码已发送");
		}
		if (!code.equals("102") && !code.equals("103")) {
			return answer.put("code", "-1").put("msg", "未知的功能");
		}
		synchronized (WebServer.class) {
			if (!cmd.optString("vailde").equals(codes.get(phone))) {
				return answer.put("code", "2").put("msg", "验证码错误");
			}
			JSONArray accounts = StandInData.accounts();
			synchronized (accounts) {
				JSONObject account = null;
				for (int i = 0; i < accounts.length(); i++) {
					JSONObject a = accounts.optJSONObject(i);
					if (a.optString("phone").equals(phone) || a.optString("user").equals(phone)) {
						account = a;
					}
				}
				if (code.equals("102")) {
					if (account != null) {
						return answer.put("code", "3").put("msg", "该手机号已注册");
					}
					accounts.put(new JSONObject().put("user", phone).put("password", cmd.optString("pwd"))
							.put("name", cmd.optString("name")).put("phone", phone).put("funds", "0.00"));
					codes.remove(phone);
					return answer.put("code", "0").put("msg", "注册成功");
				}
				if (account == null) {
					return answer.put("code", "4").put("msg", "该手机号未注册");
				}
				account.put("password", cmd.optString("pwd"));
				codes.remove(phone);
				return answer.put("code", "0").put("msg", "密码已重设");
			}
		}
	}

	/** /ip: the login report. */
	static JSONObject report(Map<String, String> params, String address) throws JSONException {
		if (!"addLoginInfo".equals(params.get("Function"))) {
			return new JSONObject().put("code", "-1").put("msg", "未知的功能");
		}
		System.out.println("standin.http: login of account " + params.get("Account") + " from " + address);
		return new JSONObject().put("code", "0").put("msg", "ok").put("ip", address);
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n';) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("UTF-8");
	}

	private WebServer() {
	}
}
