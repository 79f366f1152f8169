/*
 * Runnable that onLog posts after a 3-second delay; it calls onReconnect2.
 */
package com.auth.login;

/**
 * 认证登陆重试
 * 
 */
final class AuthRetryTask implements Runnable {
	final AuthLogin auth;

	AuthRetryTask(AuthLogin login) {
		this.auth = login;
	}

	@Override
	public void run() {
		this.auth.onReconnect2();
	}
}
