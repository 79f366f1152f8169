/*
 * TimerTask that scheduleTimeout arms for 30 seconds; when it fires, it calls
 * AuthLogin.onReconnect2.
 */
package com.auth.login;

import java.util.TimerTask;

/**
 * 认证登陆超时处理
 * 
 */
final class AuthTimeoutTask extends TimerTask {
	final AuthLogin auth;

	AuthTimeoutTask(AuthLogin login) {
		this.auth = login;
	}

	@Override
	public void run() {
		this.auth.onReconnect2();
	}
}
