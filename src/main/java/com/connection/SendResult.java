package com.connection;

/**
 * 发送结果枚举
 * {@link com.connection.SendTask#send(byte[])} 的返回结果。
 */
public enum SendResult {
	/**
	 * Declaration order fixes ordinal(). Append new values at the end if ordinals are stored
	 * anywhere.
	 */
	SEND_OK,
	SEND_ERROR,
	SEND_DATA_NULL,
	SEND_NETWORK_STATE_ERR,
	SEND_OUTPUT_NULL_ERR;
}
