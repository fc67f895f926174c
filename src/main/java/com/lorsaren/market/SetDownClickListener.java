/*
 * Forwards a row's down-button click to SlidingBlockSetUp.moveSelectedDown.
 */
package com.lorsaren.market;

import android.view.View;

// Down按钮点击事件类
final class SetDownClickListener
	implements View.OnClickListener
{
	final BlockSetUpAdapter owner;
	
	SetDownClickListener(BlockSetUpAdapter paramBlockSetUpAdapter)
	{
		this.owner = paramBlockSetUpAdapter;
	}

	public final void onClick(View paramView)
	{
		// Stored first so moveSelectedDown can read the clicked button, whose id is the block id.
		this.owner.owner.clickedView = paramView;
		SlidingBlockSetUp.moveSelectedDown(this.owner.owner);
	}
}
