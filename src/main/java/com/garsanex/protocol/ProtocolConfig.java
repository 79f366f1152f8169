package com.garsanex.protocol;

/** 协议缺省值 */
public final class ProtocolConfig {
	/** 分时数据的缺省点数（一天最多 1440 分钟） */
	public static int defaultSize = 1440;
}
