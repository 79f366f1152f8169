/*
 * Each accepted connection is served on its own daemon thread, one request after another. For each
 * request it reads the fixed header and the body, then dispatches on the header type and on the
 * first element under XMLDATA: type 1 with Auth goes to login, type 7 with RegUser goes to
 * Registration, and anything else goes to error. Every answer goes through reply, which deflates
 * the XML and echoes the request id in its header. login draws a six-digit session number and
 * records it while holding the lock on sessions, then reports the number of distinct users in that
 * map as the load. A connection ends when its first header byte cannot be read, or when that byte
 * is not '#'; the mark is checked only after the whole body has been read.
 */
package standin.auth;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import standin.StandIns;
import standin.StandInData;

/**
 * Stand-in for the product's classic auth server, the one R.raw.ipport lists and
 * com.auth.login.AuthLogin reaches over a plain socket. Each request is a 22-byte AuthHead ('#',
 * version, body length, original length, type, id, compress, encode, reserved; big-endian) and an
 * XML body (zlib when the compress nibble is set and the body inflates). Type 1 (UserAuth) checks
 * the account and password against the shared accounts (StandInData, the same list the link's
 * stand-in uses) and answers type 1, zlib-compressed: the user, its rights (markets, blocks,
 * functions) and this machine's quote and trade servers of the shared data, with the users logged
 * in as their load. A wrong account or any other request gets type 50 with the error.
 */
public final class ClassicAuthServer implements Runnable {

	/** Open sessions: session number to user name. */
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Random random = new Random();

	private final ServerSocket server;

	private ClassicAuthServer(ServerSocket server) {
		this.server = server;
	}

	/** Listens on the port of the shared data's auth server ("AU"). */
	public static void start() {
		try {
			ServerSocket socket = StandIns.bind(Integer.parseInt(server("AU").optString("port")));
			Thread thread = new Thread(new ClassicAuthServer(socket), "standin-classic-auth");
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			throw new IllegalStateException("classic auth stand-in cannot listen", e);
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				final Socket client = server.accept();
				Thread thread = new Thread(() -> serve(client), "standin-classic-auth-client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				System.err.println("standin.auth: accept failed: " + e);
				return;
			}
		}
	}

	/** Answers each request of one connection until the client closes it. */
	private static void serve(Socket client) {
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				int mark;
				try {
					mark = in.readByte();
				} catch (IOException end) {
					return;
				}
				in.readByte();
				int length = in.readInt();
				in.readInt();
				short type = in.readShort();
				int id = in.readInt();
				byte compress = in.readByte();
				in.readByte();
				in.readInt();
				byte[] body = new byte[length];
				in.readFully(body);
				if (mark != '#') {
					return;
				}
				if ((compress & 0x0F) > 0) {
					body = inflate(body);
				}
				Request request = Request.parse(body);
				if (type == 1 && "Auth".equals(request.tag)) {
					login(request.attributes, id, out);
				} else if (type == 7 && "RegUser".equals(request.tag)) {
					reply(out, (short) 7, id, Registration.answer(request.attributes));
				} else {
					error(out, id, type, "1", "不支持的请求");
				}
			}
		} catch (Exception e) {
			System.err.println("standin.auth: " + e);
		}
	}

	/** UserAuth: the user with its rights and servers, or the refusal. */
	private static void login(Map<String, String> auth, int id, DataOutputStream out) throws IOException {
		JSONObject account = account(auth.get("Na"), auth.get("Pa"));
		if (account == null) {
			error(out, id, (short) 1, "4", "用户名或密码错误");
			return;
		}
		String session;
		int online;
		synchronized (sessions) {
			session = String.valueOf(100000 + random.nextInt(900000));
			sessions.put(session, account.optString("user"));
			online = new HashSet<String>(sessions.values()).size();
		}
		JSONObject client = StandInData.get().optJSONObject("client");
		JSONObject auther = server("AU");
		String version = auth.get("Ver") == null ? "" : auth.get("Ver");
		String minVersion = client.optString("minVersion");

		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n");
		xml.append("<XMLDATA data='UserAuth' version='1.0'>");
		xml.append("<User");
		attr(xml, "AuthID", auther.optString("id"));
		attr(xml, "Se", session);
		attr(xml, "ID", userId(account.optString("user")));
		attr(xml, "Gp", client.optString("group"));
		attr(xml, "GpN", client.optString("groupName"));
		attr(xml, "Ol", String.valueOf(online));
		attr(xml, "Mx", auther.optString("max"));
		attr(xml, "De", account.optString("name"));
		attr(xml, "Org", client.optString("org"));
		attr(xml, "OrgN", "");
		attr(xml, "Pro", client.optString("product"));
		attr(xml, "SubPro", client.optString("subProduct"));
		attr(xml, "ProN", "");
		attr(xml, "Ver", client.optString("version"));
		attr(xml, "TT", "");
		attr(xml, "upAd", "");
		attr(xml, "MinVer", minVersion);
		attr(xml, "Tp", "0");
		attr(xml, "Tk", Integer.toHexString((account.optString("user") + session).hashCode()));
		attr(xml, "VT", "");
		attr(xml, "PH", account.optString("phone"));
		attr(xml, "Sver", client.optString("version"));
		// 线路：客户端所连认证服务器的线路组
		attr(xml, "CN", auther.optString("group"));
		attr(xml, "CNN", "0");
		xml.append("/>");

		xml.append("<Ser>");
		JSONArray servers = StandInData.get().optJSONArray("servers");
		for (int i = 0; i < servers.length(); i++) {
			JSONObject s = servers.optJSONObject(i);
			if (s.optString("type").equals("AU")) {
				continue;
			}
			xml.append("<S");
			attr(xml, "ID", s.optString("id"));
			attr(xml, "TY", s.optString("type"));
			attr(xml, "SID", s.optString("id"));
			attr(xml, "GP", s.optString("group"));
			attr(xml, "OL", String.valueOf(online));
			attr(xml, "Max", s.optString("max"));
			attr(xml, "Na", s.optString("name"));
			attr(xml, "IP", s.optString("ip"));
			attr(xml, "Port", s.optString("port"));
			attr(xml, "HtPt", s.optString("httpPort"));
			attr(xml, "NT", "0");
			attr(xml, "TDTY", s.optString("type").equals("TD") ? "1" : "0");
			xml.append("/>");
		}
		xml.append("</Ser>");

		xml.append("<UserR><BL>");
		JSONArray blocks = StandInData.blocks();
		for (int i = 0; i < blocks.length(); i++) {
			JSONObject block = blocks.optJSONObject(i);
			xml.append("<R");
			attr(xml, "N", block.optString("name"));
			attr(xml, "SID", block.optString("id"));
			xml.append(">");
			Set<String> seen = new HashSet<String>();
			JSONArray symbols = block.optJSONArray("symbols");
			for (int j = 0; j < symbols.length(); j++) {
				String market = symbols.optString(j).split(":")[0];
				if (seen.add(market)) {
					xml.append("<Ms");
					attr(xml, "BM", market);
					attr(xml, "M", market);
					attr(xml, "C", "0");
					xml.append("/>");
				}
			}
			xml.append("</R>");
		}
		xml.append("</BL><MR>");
		String quoteServer = server("QT").optString("id");
		JSONArray markets = StandInData.markets();
		for (int i = 0; i < markets.length(); i++) {
			JSONObject market = markets.optJSONObject(i);
			xml.append("<R");
			attr(xml, "BM", market.optString("id"));
			attr(xml, "M", market.optString("id"));
			attr(xml, "RT", "1");
			attr(xml, "BS", String.valueOf(i + 1));
			attr(xml, "SID", quoteServer);
			attr(xml, "N", market.optString("name"));
			xml.append("/>");
		}
		xml.append("</MR><Ns/><SNs/><FC>");
		// 交易权限（01）：有资金的账户才有
		if (Double.parseDouble(account.optString("funds", "0")) > 0) {
			xml.append("<R ID='01' N='交易'/>");
		}
		xml.append("</FC></UserR>");
		if (isOlder(version, minVersion)) {
			xml.append("<update");
			attr(xml, "msg", "最低版本 " + minVersion + "，当前版本 " + version);
			xml.append("/>");
		}
		xml.append("</XMLDATA>");
		reply(out, (short) 1, id, xml.toString());
	}

	/** Type 50: one error of the request. */
	private static void error(DataOutputStream out, int id, short request, String code, String message) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\r\n");
		xml.append("<XMLDATA data='Error' version='1.0'><Error");
		attr(xml, "Req", String.valueOf(request));
		attr(xml, "Type", code);
		attr(xml, "Msg", message);
		xml.append("/></XMLDATA>");
		reply(out, (short) 50, id, xml.toString());
	}

	/** AuthHead and the zlib-compressed body. */
	private static void reply(DataOutputStream out, short type, int id, String xml) throws IOException {
		byte[] plain = xml.getBytes(StandardCharsets.UTF_8);
		Deflater deflater = new Deflater();
		deflater.setInput(plain);
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			packed.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		byte[] body = packed.toByteArray();
		out.writeByte('#');
		out.writeByte(3);
		out.writeInt(body.length);
		out.writeInt(plain.length);
		out.writeShort(type);
		out.writeInt(id);
		out.writeByte(1);
		out.writeByte(0);
		out.writeInt(0);
		out.write(body);
		out.flush();
	}

	/** A zlib body inflated; a body that is not zlib (the client marks plain bodies too) as it is. */
	private static byte[] inflate(byte[] body) {
		Inflater inflater = new Inflater();
		inflater.setInput(body);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				if (count == 0 && inflater.needsInput()) {
					break;
				}
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (DataFormatException e) {
			return body;
		} finally {
			inflater.end();
		}
	}

	private static void attr(StringBuilder xml, String name, String value) {
		xml.append(' ').append(name).append("='");
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': xml.append("&amp;"); break;
			case '<': xml.append("&lt;"); break;
			case '>': xml.append("&gt;"); break;
			case '\'': xml.append("&apos;"); break;
			case '"': xml.append("&quot;"); break;
			default: xml.append(c);
			}
		}
		xml.append('\'');
	}

	/** True when the dotted version a is below b (1.0.9 < 1.0.10). */
	private static boolean isOlder(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject account(String user, String password) {
		JSONArray accounts = StandInData.accounts();
		synchronized (accounts) {
			JSONObject account = user == null ? null : StandInData.account(user);
			return account != null && account.optString("password").equals(password) ? account : null;
		}
	}

	/** The user's number: 10001 and up, in the order of the accounts list. */
	private static String userId(String user) {
		JSONArray accounts = StandInData.accounts();
		synchronized (accounts) {
			for (int i = 0; i < accounts.length(); i++) {
				if (accounts.optJSONObject(i).optString("user").equals(user)) {
					return String.valueOf(10001 + i);
				}
			}
		}
		return "0";
	}

	/** The shared data's first server of a kind (AU auth, QT quote, TD trade). */
	private static JSONObject server(String type) {
		JSONArray servers = StandInData.get().optJSONArray("servers");
		for (int i = 0; i < servers.length(); i++) {
			if (servers.optJSONObject(i).optString("type").equals(type)) {
				return servers.optJSONObject(i);
			}
		}
		throw new IllegalStateException("no " + type + " server in the stand-in data");
	}

	/** The request's element under XMLDATA and its attributes. */
	private static final class Request extends DefaultHandler {
		String tag;
		final Map<String, String> attributes = new HashMap<String, String>();

		static Request parse(byte[] body) throws Exception {
			Request request = new Request();
			SAXParserFactory.newInstance().newSAXParser().parse(
					new InputSource(new StringReader(new String(body, StandardCharsets.UTF_8))), request);
			return request;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			if (tag == null && !"XMLDATA".equals(qName)) {
				tag = qName;
				for (int i = 0; i < atts.getLength(); i++) {
					attributes.put(atts.getQName(i), atts.getValue(i));
				}
			}
		}
	}
}
