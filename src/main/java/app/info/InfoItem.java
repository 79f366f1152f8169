/*
 * Represents one news entry as public fields, with an optional detail item that carries its body.
 * loadDetail copies a detail from a menu's first item when that item is in mode two and has the
 * same index. getDetail hands that detail out only while this item is in mode one. Update times
 * are compared by parsing them, and getTimeMillis turns the title into a CRC32 key used for
 * storage.
 */
package app.info;

import app.log.Log2;
import app.util.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class InfoItem {
	
	public int 		index;			//资讯索引
	public int 		mode;
	public int 		kind;
	public int 		order;
	public String 	title 		= "";//标题
	public String 	updateTime 	= ""; //更新时间
	public String 	extra 		= "";
	public long 	crc32 		= 0;
	private InfoItem detail 	= null;
	
	/**
	 * Parses text in the yyyy-MM-dd HH:mm:ss pattern and returns Date.getTime(), which is
	 * milliseconds since the epoch; any parse failure, including null input, gives 0.
	 */
	private static long parseTime(final String time) {
		long inSeconds = 0;
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		try {
			final Date date = format.parse(time);
			inSeconds = date.getTime();
		} catch (final Exception e) {
		}

		return inSeconds;
	}
	
	/**
	 * 标题模式
	 */
	private boolean isModeOne() {
		return mode == 1;
	}
	
	/**
	 * 获取详细资料 
	 * @return 详细资料
	 */
	public final InfoItem loadDetail(final InfoMenu mainMenu){
		try {
			final List<InfoItem> list 	= mainMenu.getItemList();
			final InfoItem o   	= list.get(0);
			final int index 		= mainMenu.getIndex();
	 		if (o.index == index && o.isModeTwo()) {
	 			// Created once and then refilled, so a caller still holding an earlier returned
	 			// detail sees later copies.
	 			if (detail == null) {
					detail = new InfoItem();
				}
				detail.copyFrom(o);
			}
		} catch (final Exception e) {
			Log2.debugLog.error("JContentItem", "复制【"
					+ (mainMenu != null ? mainMenu.toString() :"null") 
					+"失败。\n原因是："
					+ e.toString());
		}
		return detail;
	}
	
	/**
	 * Copies every field except detail, which stays as it was on this item.
	 */
	public final void copyFrom(final InfoItem _o) {
		if (_o != null) {
			this.index 		= _o.index;
			this.mode 		= _o.mode;
			this.kind 		= _o.kind;
			this.order 		= _o.order;
			this.title 		= _o.title;
			this.updateTime	= _o.updateTime;
			this.extra 		= _o.extra;
			this.crc32 		= _o.crc32;
		}
	}
	
	/**
	 * 内容二
	 */
	public final boolean isModeTwo() {
		return mode == 2;
	}
	
	/**
	 * 模式一时返回标题的CRC32，否则为0
	 */
	public final long getTimeMillis() {
		final long factor 	= 0;
		if (this.isModeOne()) {
			final String nameTimeStamp = this.title;
			return AndroidUtils.crc32Of(nameTimeStamp);
		}
		return factor;
	}
	
	/**
	 * 表示是否比其他的item更新
	 */
	public final boolean isNewerThan(final InfoItem _other){
		// Unparsable times count as 0, so any valid time is newer than an unparsable one, and two
		// unparsable times are never newer than each other.
		return parseTime(updateTime) > parseTime(_other.updateTime);
	}
	
	/**
	 * 存在详细信息模式才有详细资料
	 */
	public final InfoItem getDetail(){
		if (isModeOne() && detail != null) 
			return detail;
		return null;
	}
	
	@Override
	public final String toString(){
		final StringBuilder str = new StringBuilder("当前资讯：\n");
		str.append("资讯索引：").append(index).append(" 资讯类型：").append(kind);
		str.append("\n更新时间：").append(updateTime);
		str.append(" CRC32: ").append(crc32);
		str.append(" \n类型：");
		if (!isModeTwo()) {
			str.append("标题");
			str.append("(").append(title).append(")");
			if (detail == null) {
				str.append(" 内容：NONE\n");
			}else {
				str.append("\n内容：【").append(detail.toString()).append("】\n");
			}
		}else {
			str.append("内容").append("\n").append(title).append("\n");
		}
		return str.toString();
	}
}
