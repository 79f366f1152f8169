/*
 * Keeps process-wide field widths that setVersion switches between a small and a large set.
 */
package com.garsanex.protocol;

/**协议尺寸*/
public final class ProtocolSizes {
	public static int version = 3;
	
	public static int codeLength = 8;
	public static int nameLength = 16;
	public static int shortLength = 8;
	public static int extraLength = 8;
	/** 期货/期权合约代码、类型代码的定长 */
	public static int contractCodeLength = 16;
	
	/**
	 * Versions above 3 clamp to 3; 0 and 1 select the small set, 2 and 3 the large one, and a
	 * negative version changes only the stored number.
	 */
	public static void setVersion(int v) {
		version = v;
		if(version > 3)
			version = 3;
		
		if(version == 0 || version == 1) {
			codeLength = 8;
			nameLength = 16;
			shortLength = 8;
			extraLength = 8;
		} else if (version >= 2) {
			codeLength = 16;
			nameLength = 32;
			shortLength = 32;
			extraLength = 32;
		}
	}
}
