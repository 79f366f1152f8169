package com.zenretor.api.ndk;

import android.util.Xml;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native indicator library behind TechIndexLib (libTechIndex.so), which is not in
 * the repo: a Robolectric shadow, named in robolectric.properties, that the app's own calls reach
 * unchanged. Its empty static initializer keeps System.loadLibrary from running.
 * createTechIndex keeps the indicator definitions the app hands it (R.raw.sys_index:
 * &lt;index id=".." desc=".."/&gt; entries); getTechIndexList and getTechIndexInfo answer from them.
 * computeTechIndex computes the indicator lines over the bars it is given (TechIndex).
 * ShadowViewDataLib, whose library carries the same indicator natives, answers from the same
 * definitions.
 */
@Implements(TechIndexLib.class)
public class ShadowTechIndexLib {

	/** 指标定义：id → 说明，按定义的顺序 */
	private static final Map<String, String> indexes = new LinkedHashMap<String, String>();

	@Implementation
	protected static void __staticInitializer__() {
	}

	/** 文件列表：JSON数组，各指标的id */
	@Implementation
	public static synchronized String getTechIndexList() {
		return new JSONArray(indexes.keySet()).toString();
	}

	/** 文件内容：该指标的说明，没有此指标时为空串 */
	@Implementation
	public static synchronized String getTechIndexInfo(String techIndexName) {
		String desc = indexes.get(techIndexName);
		return desc == null ? "" : desc;
	}

	/**
	 * 计算技术指标：答复的形状为 {"IndexName":..,"Lines":[..]}，各线按传入的K线逐根计算（见 TechIndex）。
	 * 请求无法读出时答复不含线。
	 */
	@Implementation
	public static String computeTechIndex(String arg) {
		try {
			return TechIndex.compute(arg);
		} catch (Exception e) {
			e.printStackTrace();
			return "{\"IndexName\":\"\",\"Lines\":[]}";
		}
	}

	/**
	 * 创建公式文件：SystemInitService 以 (sys_index 的内容, "0") 调用，内容在第一个参数里。
	 * 读出其中每个 index 元素的 id 和 desc 并保存。
	 */
	@Implementation
	public static synchronized void createTechIndex(String filePath, String fileContent) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(filePath));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "index".equalsIgnoreCase(parser.getName())) {
					String id = parser.getAttributeValue(null, "id");
					if (id != null) {
						String desc = parser.getAttributeValue(null, "desc");
						indexes.put(id, desc == null ? "" : desc);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
