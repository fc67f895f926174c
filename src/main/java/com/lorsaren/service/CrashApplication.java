/*
 * Application subclass that registers the CrashHandler singleton with the application context at
 * startup.
 */
package com.lorsaren.service;

import android.app.Application;

public class CrashApplication extends Application
{  

	@Override
	public void onCreate()
	{
		super.onCreate();
		//注册异常崩溃处理对象
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());		
	}

}
