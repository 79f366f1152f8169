/*
 * Carries the single Code string sent in each entry of a keyboard request.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class KeyBoardInfoReq$KeyBoardInfo extends JsonBean {
	public String Code;
}
