package com.brilaria.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.stock.AppConfig;
import com.b.trade.OrderDescriber;
import com.b.trade.TradeRequest;

import org.junit.Test;

/** The classic trade wire: request packets, reply tables and errors, order descriptions. */
public class TradeWireTest {

	private static final String S = "\u0001";

	@Test
	public void requestCarriesDefaultFieldsBeforeItsOwn() {
		AppConfig.pendingTradeId = "7";
		AppConfig.pendingOrderId = "mac";
		TradeRequest req = new TradeRequest();
		req.setHeader("3002");
		req.init("0", "200", new String[] { "account", "password" });
		req.addValue("10001");
		req.addValue("secret");
		assertEquals("0" + S + "200" + S + "7" + S + "1" + S + "utf_16_le" + S
				+ "version" + S + "op_entrust_way" + S + "branch_no" + S + "QuoteLoginName" + S + "mac_addr" + S
				+ "account" + S + "password" + S + "1.00" + S + "1" + S + "3002" + S + "7" + S + "mac" + S
				+ "10001" + S + "secret" + S, req.build());
	}

	@Test
	public void replyTableReadsCellsByColumnAndRow() {
		ResponseTable t = new ResponseTable("2" + S + "503" + S + "2" + S + "2" + S + "stock_code" + S + "buy_hold" + S
				+ "AG01" + S + "3" + S + "CU01" + S + S);
		assertEquals(503, t.getPageIndex());
		assertEquals(2, t.getRowCount());
		assertEquals("AG01", t.getValue("stock_code", 0));
		assertEquals("CU01", t.getValue("stock_code", 1));
		assertEquals("", t.getValue("buy_hold", 1));
		assertEquals("", t.getValue("missing", 0));
		assertFalse(t.hasErrorNo());
		assertTrue(new ResponseTable("no separator").isEmpty());
	}

	@Test
	public void errorsNeedNumberAndTextAndMinusOneHasNoMessage() {
		ResponseTable refused = new ResponseTable("1" + S + "301" + S + "2" + S + "1" + S + "error_no" + S + "error_info" + S
				+ "5004" + S + "可用资金不足" + S);
		assertTrue(refused.hasErrorNo());
		assertTrue(refused.hasErrorMessage());
		assertEquals(5004, refused.getErrorNo());
		assertEquals("可用资金不足", refused.getErrorMessage());
		ResponseTable expired = new ResponseTable("1" + S + "508" + S + "2" + S + "1" + S + "error_no" + S + "error_msg" + S
				+ "-1" + S + "会话失效" + S);
		assertEquals(-1, expired.getErrorNo());
		assertFalse(expired.hasErrorMessage());
		assertEquals("会话失效", expired.getErrorMessage());
	}

	@Test
	public void sortByColumnPutsNewestFirstAndKeepsRowsWhole() {
		ResponseTable t = new ResponseTable("3" + S + "501" + S + "2" + S + "3" + S + "entrust_no" + S + "stock_code" + S
				+ "1002" + S + "AG01" + S + "1010" + S + "CU01" + S + "1005" + S + "OIL01" + S);
		assertTrue(t.sortByColumn("entrust_no"));
		assertArrayEquals(new String[] { "1010", "1005", "1002" },
				new String[] { t.getValue("entrust_no", 0), t.getValue("entrust_no", 1), t.getValue("entrust_no", 2) });
		assertEquals("CU01", t.getValue("stock_code", 0));
		assertFalse(t.sortByColumn("absent"));
	}

	@Test
	public void orderSideAndOpenCloseNames() {
		assertEquals("买开", OrderDescriber.describeOrder("B", "0"));
		assertEquals("卖平", OrderDescriber.describeOrder("S", "1"));
		assertEquals("买平", OrderDescriber.describeOrder("B", "2"));
		assertEquals("", OrderDescriber.describeOrder("X", "0"));
	}
}
