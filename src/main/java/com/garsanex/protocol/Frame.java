/*
 * Holds a flag byte and a data buffer sized by ProtocolSizes.shortLength at construction.
 */
package com.garsanex.protocol;

/**帧的内容*/
public final class Frame {
	public byte flag; //标志
	public byte[] data; //帧数据
	
	public Frame() {
		data = new byte[ProtocolSizes.shortLength];
	}
}
