/*
 * Keeps the owning SlidingBlockSetUp's parallel selectedIds and selectedTitles arrays in step with
 * a block checkbox: checking appends its id and title, and unchecking rebuilds both arrays without
 * that id.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

// Checkbox点击监听类
final class BlockCheckListener2
	implements View.OnClickListener
{
	final BlockSetUpAdapter owner;

	BlockCheckListener2(BlockSetUpAdapter paramBlockSetUpAdapter)
	{
		this.owner = paramBlockSetUpAdapter;
	}

	public final void onClick(View paramView)
	{
		SlidingBlockSetUp localSlidingBlockSetUp = this.owner.owner;
		// 设置变化次数——新增、减少都算
		localSlidingBlockSetUp.moveCount = (1 + localSlidingBlockSetUp.moveCount);
		try
		{
			// The view id is a block id, used here as an index into stockTitles.
			int i = paramView.getId();
			// 取该id对应的标题
			String str = localSlidingBlockSetUp.stockTitles[i];
			// 是否选中
			boolean bool = ((CheckBox)paramView).isChecked();
			int j = localSlidingBlockSetUp.selectedIds.length;
			int k;
			if (bool)
				k = j + 1;
			else
				k = j - 1;
			// Both arrays are rebuilt one slot longer or shorter. For example, selectedIds {3,7,5}
			// becomes {3,7,5,9} when 9 is checked and {3,5} when 7 is unchecked.
			int[] arrayOfInt = new int[k];
			String[] arrayOfString = new String[k];
			// 选中状态、追加；未选中状态、移除
			if (bool)
			{
				for (int m = 0; m < j; m++)
				{
					arrayOfInt[m] = localSlidingBlockSetUp.selectedIds[m];
					arrayOfString[m] = localSlidingBlockSetUp.selectedTitles[m];
				}
				arrayOfInt[(k - 1)] = (byte) i;
				arrayOfString[(k - 1)] = str;
			}
			else
			{
				// The new arrays have j-1 slots, so exactly one entry should match. If none does,
				// the copy overruns and the exception is caught.
				int n = 0;
				for (int i1 = 0; i1 < j; i1++)
				{
					// 找到指定数据项并移除
					if (localSlidingBlockSetUp.selectedIds[i1] != i)
					{
						arrayOfInt[n] = localSlidingBlockSetUp.selectedIds[i1];
						arrayOfString[n] = localSlidingBlockSetUp.selectedTitles[i1];
						n++;
					}
				}
			}
			// Both fields change only after the new arrays are filled. A thrown exception leaves
			// the selection as it was, though moveCount has already grown.
			localSlidingBlockSetUp.selectedIds = arrayOfInt;
			localSlidingBlockSetUp.selectedTitles = arrayOfString;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
