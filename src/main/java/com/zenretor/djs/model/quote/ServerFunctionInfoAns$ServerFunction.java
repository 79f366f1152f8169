/*
 * Holds one server function entry: the uFuncVer and uReserve strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class ServerFunctionInfoAns$ServerFunction extends JsonBean {
	public String uFuncVer;
	public String uReserve;
}
