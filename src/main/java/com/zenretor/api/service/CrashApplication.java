/*
 * Installs the CrashHandler singleton as the process-wide uncaught exception handler in onCreate,
 * using the application context.
 */
package com.zenretor.api.service;

import android.app.Application;

public class CrashApplication extends Application{

	@Override
	public void onCreate() {  
        super.onCreate();  
        //注册全局的未捕获异常处理器
        CrashHandler.getInstance().init(getApplicationContext());  
          
    }  
}
