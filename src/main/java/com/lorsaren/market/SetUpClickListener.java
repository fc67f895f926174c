/*
 * Records the clicked up button in clickedView before SlidingBlockSetUp.moveSelectedUp runs, so
 * the move can read that button's block id.
 */
package com.lorsaren.market;

import android.view.View;

// Up按钮点击事件类
final class SetUpClickListener
	implements View.OnClickListener
{
	final BlockSetUpAdapter owner;
	
	SetUpClickListener(BlockSetUpAdapter paramBlockSetUpAdapter)
	{
		this.owner = paramBlockSetUpAdapter;
	}

	public final void onClick(View paramView)
	{
		this.owner.owner.clickedView = paramView;
		SlidingBlockSetUp.moveSelectedUp(this.owner.owner);
	}
}
