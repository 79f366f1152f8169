/*
 * Mutable holder for one info list entry; every field is a public string set directly.
 */
package com.garsanex.protocol;

/**
 * 资讯/消息列表中的一条（&lt;Info InfoID Time ConLen&gt;&lt;Title&gt;…&lt;/Title&gt;&lt;/Info&gt;）。
 */
public final class InfoEntry {
	public String id;
	public String time;
	public String conLen;
	/** 标题文字分段到达，逐段追加 */
	public String title = "";
}
