/*
 * Base for the warning pages: the host activity forwards its numbered notifications to them
 * through handleMessage.
 */
package com.lorsaren.market.warning;

import android.support.v4.app.Fragment;

public abstract class BasicFragment extends Fragment {
	/**
	 * 处理上层通知
	 * @param type
	 * 通知类型
	 */
	public abstract void handleMessage(int type);
}
