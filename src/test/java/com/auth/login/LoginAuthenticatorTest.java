/*
 * Tests that feed LoginAuthenticator a hand-built type-1 XML reply through sendPacket and check
 * how it ranks the quote servers and which rights the function codes grant. Setup clears
 * AppConfig's static client, initialises AppConfig and builds JMain before creating the
 * authenticator, so each test starts with no rights set.
 */
package com.auth.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.stock.AppConfig;
import com.garsanex.protocol.AuthHead;
import com.garsanex.protocol.ServerInfo;
import com.lorsaren.JMain;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the classic login applies to the auth server's type-1 reply while JMain waits for it. */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthenticatorTest {

	private LoginAuthenticator authenticator;

	@Before
	public void openLoginScreen() throws Exception {
		Field client = AppConfig.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
		AppConfig.init(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(JMain.class).setup();
		authenticator = new LoginAuthenticator();
		// Reset after JMain is built, so anything the screen sets during its setup is overwritten.
		AppConfig.isTrading = false;
		AppConfig.isDebug = false;
	}

	/** A quote server on this machine; its port is 8500 plus its letter's place (A 8500, B 8501 ...). */
	private static String server(String name, String group, String online) {
		// Only the first letter counts toward the port, so two names that share a first letter
		// would share a port.
		return "<S ID='" + name + "' TY='QT' SID='1' GP='" + group + "' OL='" + online + "' Max='100' Na='" + name
				+ "' IP='127.0.0.1' Port='" + (8500 + name.charAt(0) - 'A') + "' HtPt='8499' NT='0'/>";
	}

	/** Hands the authenticator a type-1 reply; returns the quote servers in the order it ranked them. */
	private String[] reply(String netType, String functions) throws Exception {
		String xml = "<?xml version='1.0' encoding='utf-8'?><XMLDATA data='UserAuth' version='1.0'>"
				+ "<User AuthID='1' Se='7' ID='10001' Gp='1' Ol='1' Mx='10' Org='1' Pro='1' SubPro='1' MinVer='' CN='"
				+ netType + "'/><Ser>" + server("A", "1", "50") + server("B", "1", "10") + server("C", "1", "100")
				+ server("D", "2", "30") + server("E", "2", "20") + server("F", "3", "5")
				+ "<S ID='T' TY='TD' GP='1' OL='0' Max='100' Na='T' IP='127.0.0.1' Port='8600'/></Ser>"
				+ "<UserR><FC>" + functions + "</FC></UserR></XMLDATA>";
		byte[] body = xml.getBytes("UTF-8");
		AuthHead head = new AuthHead();
		head.type = 1;
		// The length is the UTF-8 byte count, not the string length. The XML can hold Chinese
		// text, where the two differ.
		head.length = body.length;
		authenticator.sendPacket(body, head);
		ServerInfo[] servers = authenticator.getRecords();
		String[] names = new String[servers.length];
		for (int i = 0; i < servers.length; i++) {
			names[i] = servers[i].name;
		}
		return names;
	}

	@Test
	public void quoteServersRankedByLineThenLoad() throws Exception {
		// 线路 1：本线路按负载（满载的 C 不用），再两条线路交替，余下的接在后面
		assertArrayEquals(new String[] { "B", "A", "E", "F", "D" }, reply("1", ""));
		// B is ranked first and its port is 8501, so authPort follows the first-ranked server.
		assertEquals("8501", AppConfig.authPort);
		// 线路 2 在前
		assertArrayEquals(new String[] { "E", "D", "B", "F", "A" }, reply("2", ""));
	}

	@Test
	public void functionCodesGrantRights() throws Exception {
		// Code 02 grants nothing. The flags were set false in setup, so this shows the code does
		// not switch trading on.
		reply("1", "<R ID='02' N='x'/>");
		assertFalse(AppConfig.isTrading);
		// Codes 01 and 010 turn on trading and debug, as the asserts below show.
		reply("1", "<R ID='01' N='交易'/><R ID='010' N='调试'/>");
		assertTrue(AppConfig.isTrading);
		assertTrue(AppConfig.isDebug);
	}
}
