/*
 * Lets the user reorder sliding sectors. The screen loads all sector names and ids and the
 * selected ones from the trade client's tradeStore, moves the tapped row up or down, and writes
 * the order back on save. listTitles and listIds are parallel arrays, and every swap changes both
 * at the same indices so they stay aligned. The move helpers locate the row through clickedView's
 * id, so clickedView must be set before they run.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.MenuActionHandler;

/**
 * 滑动板块设置
 */
public class SlidingBlockSetUp extends ActivityInterface {

	// 列表适配器
	BlockSetUpAdapter adapter = null;
	
	// 列表
	private ListView listView = null;
	
	// 板块名字
	String[] stockTitles = null;
	
	// 列表的名字
	String[] listTitles = null;
	
	// 列表的id
	int[] listIds = null;
	
	// 已选板块的名字
	String[] selectedTitles = null;
	
	// 已选板块的id
	int[] selectedIds = null;
	
	/** 保存按钮按下后调用，保存板块设置并提示 */
	static void saveBlockSettings(SlidingBlockSetUp setUp, String message) {
		// Selected ids are emitted in current list order. With listIds {5,3,9} and selectedIds
		// {9,5}, ids becomes {5,9} and names follows the same order. A selected id that is not in
		// listIds leaves a trailing 0 and a null.
		int length = setUp.selectedIds.length;
		int count = setUp.listIds.length;
		int[] ids = new int[length];
		String[] names = new String[length];
		int index = 0;
		// 按列表当前顺序重排已选板块
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < length; j++) {
				if (setUp.listIds[i] == setUp.selectedIds[j]) {
					ids[index] = setUp.listIds[i];
					names[index] = setUp.listTitles[i];
					index++;
				}
			}
		}

		// All five tradeStore fields are assigned before save() persists them. The toast and
		// finish() then close the screen.
		GlobalConfig.getTradeClient().tradeStore.allLoadNames = setUp.listTitles;
		GlobalConfig.getTradeClient().tradeStore.focusCount = length;
		GlobalConfig.getTradeClient().tradeStore.allLoadSort = setUp.listIds;
		GlobalConfig.getTradeClient().tradeStore.focusSort = ids;
		GlobalConfig.getTradeClient().tradeStore.focusNames = names;
		GlobalConfig.getTradeClient().tradeStore.save();
		DialogHelper.showToast(setUp.getBaseContext(), message);
		setUp.finish();
	}

	/** 将当前点击项上移一位 */
	static void moveSelectedUp(SlidingBlockSetUp setUp) {
		// moveCount counts every attempt, including those refused at an edge.
		setUp.moveCount++;
		int index = setUp.findSelectedIndex();
		// Index 0 is refused with a toast. This includes the fallback when clickedView's id
		// matches no sector.
		if (index <= 0) {
			DialogHelper.showToast(setUp.getBaseContext(), "已经是第一项！");
		} else {
			String title = setUp.listTitles[index];
			String prevTitle = setUp.listTitles[index - 1];
			int id = setUp.listIds[index];
			int prevId = setUp.listIds[index - 1];
			setUp.listTitles[index - 1] = title;
			setUp.listTitles[index] = prevTitle;
			setUp.listIds[index - 1] = id;
			setUp.listIds[index] = prevId;
			setUp.adapter.notifyDataSetChanged();
		}
	}

	/** 将当前点击项下移一位 */
	static void moveSelectedDown(SlidingBlockSetUp setUp) {
		setUp.moveCount++;
		int index = setUp.findSelectedIndex();
		// The last index is refused. Otherwise rows index and index + 1 swap in both arrays, so
		// moving A in {A,B,C} gives {B,A,C}.
		if (index >= setUp.listIds.length - 1) {
			DialogHelper.showToast(setUp.getBaseContext(), "已经是最后一项！");
		} else {
			String title = setUp.listTitles[index];
			String nextTitle = setUp.listTitles[index + 1];
			setUp.listTitles[index] = nextTitle;
			setUp.listTitles[index + 1] = title;
			int id = setUp.listIds[index];
			int nextId = setUp.listIds[index + 1];
			setUp.listIds[index] = nextId;
			setUp.listIds[index + 1] = id;
			setUp.adapter.notifyDataSetChanged();
		}
	}

	// 移动次数
	int moveCount = 0;

	/**
	 * 得到当前点击项在列表中的位置
	 */
	final int findSelectedIndex() {
		// The tapped view's id is compared with the sector ids, so row views must carry their
		// sector id as view id; a miss returns 0.
		int tradeCode = clickedView.getId();
		int i = 0;
		for (int len = listIds.length; i < len; i++) {
			if (listIds[i] == tradeCode) {
				return i;
			}
		}
		return 0;
	}

	// 点击后获得的按钮
	View clickedView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorsaren.ActivityInterface#handleMenuCode(int)
	 */
	@Override
	public final void handleMenuCode(int code) {
		// For code 80, showKickedDialog runs when deferUntilReadyWithCode returns false. Code 81
		// goes to the shared MenuActionHandler, and other codes are ignored.
		switch (code) {
		case 80:
			if (!deferUntilReadyWithCode(code)) {
				DialogHelper.showKickedDialog(this);
			}
			break;
			
		case 81:
				MenuActionHandler.getInstance().handleMenuAction(this, code);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 加载XML布局
		setContentView(R.layout.layout_slidingblocksetup);
		
		// 设置显示标题
		setTitle("滑动板块设置");
		
		GlobalConfig.selectedIndex = 22;

		moveCount = 0;

		listView = (ListView) findViewById(R.id.listblockssetup);
		
		// load() must run before the arrays are read. listTitles and stockTitles hold the same
		// allLoadNames array, and the moves change the tradeStore arrays in place even before
		// saving.
		GlobalConfig.getTradeClient().tradeStore.load();
		listTitles = GlobalConfig.getTradeClient().tradeStore.allLoadNames;
		listIds = GlobalConfig.getTradeClient().tradeStore.allLoadSort;
		selectedIds = GlobalConfig.getTradeClient().tradeStore.focusSort;
		stockTitles = GlobalConfig.getTradeClient().tradeStore.allLoadNames;
		selectedTitles = GlobalConfig.getTradeClient().tradeStore.focusNames;

		// 应用适配器
		adapter = new BlockSetUpAdapter(this, this);

		listView.setAdapter(adapter);

		// 返回按钮
		((Button) findViewById(R.id.btnblockssetupback))
				.setOnClickListener(new FinishClickListener2(this));
		// 保存按钮
		((Button) findViewById(R.id.btnblockssetupsave))
				.setOnClickListener(new SaveClickListener(this));
	}
}
