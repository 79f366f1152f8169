package com.zenretor.djs.model.quote.market;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A quote answer carries every number as a string: an empty or bad one reads as 0, and the row goes on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTaxisAnsTest {

	@Test
	public void emptyOrBadNumbersReadAsZero() {
		String answer = "{\"publicHeader_Direction\":\"A\",\"publicHeader_SerialNo\":\"7\",\"publicHeader_TimeOut\":\"30\","
				+ "\"publicHeader_fun\":\"57\",\"publicHeader_SuccessAns\":\"Y\",\"publicHeader_ServerTime\":\"0\","
				+ "\"publicBody_Data\":[{\"TType\":\"\",\"New\":\"abc\",\"Open\":\"4120.5\",\"Vol\":\"\",\"LClose\":\"4100\"}]}";
		GoodsTaxisAns ans = (GoodsTaxisAns) new GoodsTaxisAns().fromJsonString(answer);

		GoodsTaxisAns$GoodsTaxisInfo row = ans.reqInfo.get(0);
		assertEquals(Integer.valueOf(0), row.TType);
		assertEquals(0f, row.New, 0f);
		assertEquals(4120.5f, row.Open, 0f);
		assertEquals(Integer.valueOf(0), row.Vol);
		assertEquals(4100f, row.LClose, 0f);
	}
}
