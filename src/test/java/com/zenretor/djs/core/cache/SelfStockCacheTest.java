package com.zenretor.djs.core.cache;

import static org.junit.Assert.assertEquals;

import com.zenretor.djs.model.user.UserLoginRetWrap;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch-list is kept per user, across a restart of the app, in the order it was built. */
@RunWith(RobolectricTestRunner.class)
public class SelfStockCacheTest {

	@Test
	public void watchListIsKeptAcrossRestart() {
		UserLoginRetWrap.userName = "10001";
		SelfStockCache.instance = null;
		SelfStockCache cache = SelfStockCache.getInstance(RuntimeEnvironment.getApplication());
		cache.saveList(items("1:AG01:白银", "2:CU01:铜", "1:AU01:黄金"));
		cache.saveList(items("2:CU01:铜"));
		cache.removeItem("1", "AG01");

		restart();
		assertEquals("2:CU01:铜,1:AU01:黄金", list());

		UserLoginRetWrap.userName = "10002";
		SelfStockCache.getInstance(RuntimeEnvironment.getApplication()).saveList(items("3:OIL01:原油"));
		assertEquals("3:OIL01:原油", list());
		UserLoginRetWrap.userName = "10001";
		SelfStockCache.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("2:CU01:铜,1:AU01:黄金", list());
	}

	private static void restart() {
		SelfStockCache.instance = null;
		SelfStockCache.getInstance(RuntimeEnvironment.getApplication());
	}

	private static ArrayList<HashMap<String, String>> items(String... entries) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String entry : entries) {
			String[] parts = entry.split(":");
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("marketCode", parts[0]);
			item.put("code", parts[1]);
			item.put("name", parts[2]);
			list.add(item);
		}
		return list;
	}

	private static String list() {
		StringBuilder sb = new StringBuilder();
		for (HashMap<String, String> item : SelfStockCache.getList()) {
			sb.append(sb.length() == 0 ? "" : ",").append(item.get("marketCode")).append(':').append(item.get("code"))
					.append(':').append(item.get("name"));
		}
		return sb.toString();
	}
}
