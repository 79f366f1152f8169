/*
 * Base for packets that hold their header in payload; readFrom reads nothing unless overridden,
 * and toString shows the class name when payload is null.
 */
package com.connection;

import com.garsanex.protocol.QuoteClientHead;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 网络数据包基类
 */
public abstract class Packet implements RequestWriter {
	
	/** 包头 */
	public QuoteClientHead payload;
	
	/** 包头长度 */
	public int getHeaderSize() {
		return 15;
	}
	
	public void readFrom(DataInputStream dis) throws IOException {}
	
	@Override
	public String toString() {
		return payload != null ? payload.toString() : getClass().getName() + ":null";
	}
	
}
