/*
 * Empty answer packet; both parse and serialize return null.
 */
package com.zenretor.djs.model.base;

public class TimeoutReturnPacket extends ReturnPacketHead{

	@Override
	public ReturnPacketHead fromJsonString(String s) {
		return null;
	}

	@Override
	public String toJson() {
		return null;
	}

}
