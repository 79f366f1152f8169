/*
 * Holds one K-line point's Time, Open, High, Low, Close, Vol and Amo strings. toString writes them
 * as a JSON-style object with every value quoted.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TimeOrDataKLineInfoAns$Info extends JsonBean {
	public String Time;
	public String Open;
	public String High;
	public String Low;
	public String Close;
	public String Vol;
	public String Amo;
	
	
	/**
	 * Values are appended as they are, so an unset Open gives "Open":"null" rather than a JSON
	 * null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"Time\":\"").append(Time).append("\",");
		sb.append("\"Open\":\"").append(Open).append("\",");
		sb.append("\"High\":\"").append(High).append("\",");
		sb.append("\"Low\":\"").append(Low).append("\",");
		sb.append("\"Close\":\"").append(Close).append("\",");
		sb.append("\"Vol\":\"").append(Vol).append("\",");
		sb.append("\"Amo\":\"").append(Amo).append("\"}");
		return sb.toString();
	}
}
