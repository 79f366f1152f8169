package app.network;

import com.garsanex.protocol.QuoteClientHead;

import java.util.HashMap;

/**
 * 行情连接把收到的包和连接事件交给它处理（QuoteConnection、QuoteStreamTask 的控制器）。
 */
public interface PacketHandler {

	/** 连接要求重新登录时调用 */
	void open();

	/** 登录等待结束而没有等待者时调用 */
	void close();

	/** 一个完整的包：包体（线上字节）与包头 */
	boolean receivePacket(byte[] data, QuoteClientHead head);

	/** 连接出错时的信息，如 errorServer */
	void handleResult(HashMap<String, Object> result);

	/** 按编号取连接所需的记录（1001 出错服务器表，1003 全部出错，1004 前后台状态） */
	HashMap<String, Object> getRecord(int user);

	/** 连接建立后是否还有待发送的请求 */
	boolean hasMore();
}
