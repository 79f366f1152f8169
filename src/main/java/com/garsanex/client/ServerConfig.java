package com.garsanex.client;

/**
 * 行情会话的服务器配置（AppContext.config）。
 */
public final class ServerConfig {
}
