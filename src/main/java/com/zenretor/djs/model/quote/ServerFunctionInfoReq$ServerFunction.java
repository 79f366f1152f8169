/*
 * Carries the single uReserve string sent in each server function request entry.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class ServerFunctionInfoReq$ServerFunction extends JsonBean {
	public String uReserve;
}
