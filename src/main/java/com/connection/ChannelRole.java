package com.connection;

/**
 * 通道角色枚举
 * 发送通道与接收通道的标识。
 */
public enum ChannelRole {
	/**
	 * The constant is spelled as declared. Renaming it changes the results of name() and
	 * valueOf().
	 */
	SEND, RECEVIER;
}
