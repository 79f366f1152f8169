/*
 * Holds one keyboard entry from the answer: Market, Code, Name, Unit and TCode, all as strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class KeyBoardInfoAns$AnsInfo extends JsonBean {
	public String Market;//商品市场
	public String Code;
	public String Name;
	public String Unit;
	public String TCode; 
}
