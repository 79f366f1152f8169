/*
 * Holds the decoded reply to authentication: the session ids, the two counts, and the market
 * headers and block snapshots whose lengths they give. toString shows only the scalar fields.
 */
package com.garsanex.protocol;

/**TCP认证返回的结构*/
public final class ClientAuthResp {
	public int userSession; //用户会话ID
	public int connSession; //连接会话ID
	public byte marketCount; //市场个数
	public byte blockCount; //BlockStruct的条数
	public PushHeader[] markets; //长度取决于 marketCount的值
	public StockSnapshot[] blockList; //板块快照
	/**
	 * Two spare ints, allocated up front so the array is never null.
	 */
	public int[] extra = new int[2];
	public ClientAuthResp() {

	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("{[Client Auth Resp]");
		sb.append("user_session=").append(userSession).append(", ");
		sb.append("conn_session=").append(connSession).append(", ");
		sb.append("market_count=").append(marketCount).append(", ");
		sb.append("block_count=").append(blockCount).append("}");
		return sb.toString();
	}
}
