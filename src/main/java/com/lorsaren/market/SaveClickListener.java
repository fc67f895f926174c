package com.lorsaren.market;

import android.view.View;

// 保存按钮点击事件
final class SaveClickListener
	implements View.OnClickListener
{
	final SlidingBlockSetUp activity;

	SaveClickListener(SlidingBlockSetUp paramSlidingBlockSetUp)
	{
		this.activity = paramSlidingBlockSetUp;
	}

	public final void onClick(View paramView)
	{
		String str = "";
		// moveCount counts checkbox toggles and moves; it only picks the message shown after saving.
		if (this.activity.moveCount == 0)
		{
			str = "\u672a\u66f4\u6539\u8bbe\u7f6e\uff01";
			SlidingBlockSetUp.saveBlockSettings(this.activity, str);
			return;
		}
		str = "\u4fdd\u5b58\u6210\u529f\uff0c\u5df2\u751f\u6548\uff01";
		SlidingBlockSetUp.saveBlockSettings(this.activity, str);
	}
}
