package com.zenretor.djs.app.config;

public interface ActionCallback {
	void onStart();
	
	void onFinish();
}
