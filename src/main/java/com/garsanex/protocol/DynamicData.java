/*
 * Serialises a symbol followed by two one-byte codes, push type then tick type, as a Packet. The
 * constructor supplies an empty Symbol, so writeTo and toString can rely on payload2 being set
 * until a caller replaces it.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DynamicData extends Packet {
	public Symbol payload2;
	public byte pushType;
	byte tickType;

	@Override
	public int getHeaderSize()
	{
		return ProtocolSizes.codeLength + 2 + 2;
	}
	@Override
	public void writeTo(DataOutputStream output) {
		payload2.writeTo(output);
		// Write errors on the two trailing bytes are printed and swallowed, so the caller gets no
		// signal and the symbol bytes already written stay in the stream.
		try {
			output.writeByte(pushType);
			output.writeByte(tickType);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("{[DynamicData] ");
		builder.append(this.payload2.toString());
		builder.append(", tick_type=").append(this.tickType);
		builder.append(", push_type=").append(this.pushType).append("}");
		return builder.toString();
	}

	public DynamicData() {
		this.payload2 = new Symbol();
	}
}
