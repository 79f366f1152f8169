/*
 * Holds one tick's Time, MSecond, Price, Vol, Amo and Flag strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TickInfoAns$TickInfo extends JsonBean {
	public String Time;
	public String MSecond;
	public String Price;
	public String Vol;
	public String Amo;
	public String Flag;
	
	/**
	 * Prints the fields in braces as name:value pairs. Appending a null String writes null, so an
	 * unset Time gives {Time:null,...}.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{").append("Time:").append(Time).append(",MSecond:").append(MSecond);
		sb.append(",Price:").append(Price).append(",Vol:").append(Vol).append(",Amo:").append(Amo).append(",Flag:").append(Flag);
		sb.append("}");
		return sb.toString();
	}

}
