/*
 * Handler that keeps a NewRegeistActivity reference and overrides no message handling.
 */
package com.lorsaren.market;

import android.os.Handler;

// 注册页的消息处理器
final class RegeistHandler extends Handler
{
	final NewRegeistActivity activity;
	
	RegeistHandler(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}
}
