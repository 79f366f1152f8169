/*
 * Holds a Market and Code pair and prints it as text such as {Market:x,Code:y}. A null field
 * prints as null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TickInfoAns$MerchInfo extends JsonBean {
	public String Market;
	public String Code;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{").append("Market:").append(Market).append(",Code:");
		sb.append(Code).append("}");
		return sb.toString();
	}
}
