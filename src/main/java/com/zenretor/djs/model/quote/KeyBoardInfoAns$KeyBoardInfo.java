/*
 * Groups the entries of one answer body element in the RInfo list, which starts empty.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class KeyBoardInfoAns$KeyBoardInfo extends JsonBean {
	public ArrayList<KeyBoardInfoAns$AnsInfo> RInfo = new ArrayList<KeyBoardInfoAns$AnsInfo>();  

}
