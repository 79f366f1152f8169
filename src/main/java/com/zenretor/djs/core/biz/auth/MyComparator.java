/*
 * Sorts JsonBean items in descending order of one string field read from their JSON form. Values
 * are compared as numbers when both parse as long, and in reverse string order otherwise. If
 * reading the field throws JSONException, the pair compares as equal.
 */
package com.zenretor.djs.core.biz.auth;

import com.zenretor.djs.model.base.JsonBean;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

class MyComparator implements Comparator<JsonBean> {
	private String mKey;

	public MyComparator(String key) {
		mKey = key;
	}

	@Override
	public int compare(JsonBean arg0, JsonBean arg1) {
		int flag = 0;

		JSONObject jsonobject1 = arg0.toJsonObj();
		JSONObject jsonobject2 = arg1.toJsonObj();

		try {
			String name1 = jsonobject1.getString(mKey);
			String name2 = jsonobject2.getString(mKey);

			try {
				Long flag1 = Long.parseLong(name1);
				Long flag2 = Long.parseLong(name2);

				// The larger number comes first, so 12 sorts before 9. Reverse string order would
				// put 9 first.
				if (flag1 > flag2) {
					flag = -1;
				} else if (flag1 < flag2) {
					flag = 1;
				} else {
					flag = 0;
				}
			} catch (Exception e) {
				// 按字符串倒序
				flag = -name1.compareTo(name2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return flag;
	}
}
