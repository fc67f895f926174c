/*
 * Edits the favorites list held in AppConfig.records; rows can be reordered, and unchecked rows
 * are deleted. Each record gets a selectionPairs entry {original index, keep flag}, plus parallel
 * name and checked entries. moveUp and moveDown swap the clicked row with its neighbour in those
 * arrays. saveChanges turns selectionPairs into a new order and compares it with the original.
 * Only when it differs does it rebuild records, save the favorites and reset the quote table.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.game.net.records.FuturesNowData;
import com.brilaria.config.DialogHelper;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;

public class JQuoteSelTaxiSetup extends ActivityInterface {

	AppConfig dataManager = null;
	int[] itemIds = null;
	String[] itemNames = null;
	/**
	 * Each row is {index in the original records, 1 to keep}. Rows swap as whole arrays, so both
	 * values move together; saveChanges treats any flag other than 1 as delete.
	 */
	int[][] selectionPairs;
	/**
	 * Filled with 0..size-1 and used only to detect whether the order changed.
	 */
	int[] originalOrder;
	private ListView listView = null;
	TaxiSetupAdapter adapter = null;
	/**
	 * Parallel to itemNames and swapped along with it.
	 */
	boolean[] checked;
	/**
	 * getClickedPosition reads this view's id, so it must be set before moveUp, moveDown or
	 * getClickedPosition run.
	 */
	View clickedView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_slidingblocksetup);
		listView = (ListView)findViewById(R.id.listblockssetup);
		if(dataManager == null)dataManager = AppConfig.getInstance();
		// Every array is sized from records; with 0 records they are empty and the title reports 0
		// items.
		int size = dataManager.records.size();
		selectionPairs = new int[size][2];
		originalOrder = new int[size];
		itemIds = new int[size];
		itemNames = new String[size];
		checked = new boolean[size];
		setTitle("删除自选（不选中将被删除）"+"共"+size+"条");
		for(int i = 0 ; i < size ; i ++) {
			FuturesNowData nd = (FuturesNowData)dataManager.records.elementAt(i);
			byte[] name = nd.depthBook.name;
			itemNames[i] = CommonUtils.encodeCompact(name);
			// The id equals the position, so getClickedPosition maps a view id of n to row n.
			itemIds[i] = i;
			selectionPairs[i][0] = i;
			selectionPairs[i][1] = 1;
			originalOrder[i] = i;
			checked[i] = true;
		}
		adapter = new TaxiSetupAdapter(this,this);
		listView.setAdapter(adapter);
		((Button)findViewById(R.id.btnblockssetupback)).setOnClickListener(new TaxiRefreshListener(this));
		((Button)findViewById(R.id.btnblockssetupsave)).setOnClickListener(new TaxiResetListener(this));
	}
	
	 private void moveItem(int id, boolean up) {
	 	// At the first row moving up, or the last row moving down, nothing is swapped.
	 	if(up) {
	 		if(id > 0) {
	 			int[] tmp = selectionPairs[id - 1];
	 			selectionPairs[id - 1] = selectionPairs[id];
	 			selectionPairs[id] = tmp;
	 		}
	 	} else {
	 		if(id < selectionPairs.length - 1) {
	 			int[] tmp = selectionPairs[id + 1];
	 			selectionPairs[id + 1] = selectionPairs[id];
	 			selectionPairs[id] = tmp;
	 		}
	 	}
	 }

	static void moveUp(JQuoteSelTaxiSetup setup) {
		// moveItem has its own edge guard, so calling it before the check here is harmless. For
		// example, position 3 swaps pairs, names and checked flags at 2 and 3; at position 0 only
		// the toast appears.
		setup.moveItem(setup.getClickedPosition(), true);
		int position = setup.getClickedPosition();
		if(position <= 0) {
			DialogHelper.showToast(setup.getBaseContext(), "已经是第一项！");
		} else {
			String current = setup.itemNames[position];
			String previous = setup.itemNames[position - 1];
			setup.itemNames[position - 1] = current;
			setup.itemNames[position] = previous;
			setup.adapter.notifyDataSetChanged();
			boolean tmp = setup.checked[position - 1];
			setup.checked[position - 1] = setup.checked[position];
			setup.checked[position] = tmp;
		}
	}

	static void moveDown(JQuoteSelTaxiSetup setup) {
		setup.moveItem(setup.getClickedPosition(), false);
		int position = setup.getClickedPosition();
		// The last valid index is itemNames.length - 1.
		if(position >= setup.itemNames.length - 1) {
			DialogHelper.showToast(setup.getBaseContext(), "已经是最后一项！");
		} else {
			String current = setup.itemNames[position];
			String next = setup.itemNames[position + 1];
			setup.itemNames[position] = next;
			setup.itemNames[position + 1] = current;
			setup.adapter.notifyDataSetChanged();
			boolean tmp = setup.checked[position + 1];
			setup.checked[position + 1] = setup.checked[position];
			setup.checked[position] = tmp;
		}
	}

	static void close(JQuoteSelTaxiSetup setup) {
		// The references are nulled before finish(), so the activity must not be used after close.
		setup.dataManager = null;
		setup.adapter = null;
		setup.itemNames = null;
		setup.itemIds = null;
		setup.selectionPairs = null;
		setup.originalOrder = null;
		setup.finish();
	}

	/**
	 * 按新的顺序保存选中的自选，未选中的被删除
	 */
	static void saveChanges(JQuoteSelTaxiSetup setup) {
		// order[i] holds the original index, or -1 for a row to delete. For example, pairs
		// {{1,1},{0,1},{2,0}} give {1,0,-1}, which differs from {0,1,2}.
		int length = setup.selectionPairs.length;
		int[] order = new int[length];
		for(int i = 0 ; i < length ; i ++) {
			if(setup.selectionPairs[i][1] == 1) {
				order[i] = setup.selectionPairs[i][0];
			} else {
				order[i] = -1;
			}
		}
		boolean changed = false;
		// When no position differs, nothing is saved or shown.
		for(int i = 0 ; i < length ; i ++) {
			if(setup.originalOrder[i] != order[i]) {
				changed = true;
				break;
			}
		}
		if(changed) {
			// The old records are copied before removeAllElements so the original indices in order
			// still resolve.
			FuturesNowData[] oldItems = new FuturesNowData[length];
			for(int i = 0 ; i < length ; i ++) {
				oldItems[i] = (FuturesNowData)setup.dataManager.records.elementAt(i);
			}
			int oldSize = setup.dataManager.records.size();
			setup.dataManager.records.removeAllElements();
			for(int i = 0 ; i < length ; i ++) {
				if(order[i] != -1) {
					setup.dataManager.records.addElement(oldItems[order[i]]);
				}
			}
			int newSize = setup.dataManager.records.size();
			int current = setup.dataManager.quoteTable.getCurrentRow();
			// The current row goes back to 0 only when the size changed and the row is past the
			// new end. For example, 5 records shrinking to 3 with current row 4 gives 0.
			if(oldSize != newSize && newSize > 0 && current >= newSize) {
				setup.dataManager.quoteTable.setCurrentRow(0);
			}
			setup.dataManager.saveFavorites(true);
			// With an empty list the quote table is reset, skipResume is set, and the method
			// returns before loadLocalData.
			if(newSize <= 0) {
				Notifier.showMessage("您当前自选为空，返回主界面！");
				AppConfig.getInstance().quoteTable.reset(true);
				DisplayConfig.instance.skipResume = true;
				return;
			}
			setup.dataManager.quoteTable.reset(true);
			setup.dataManager.loadLocalData();
			Notifier.showMessage("自选改变成功！");
		}
	}
	
	 final int getClickedPosition() {
		// This is a linear search. When no id matches it returns 0, the same as the first row.
		int id = clickedView.getId();
		int length = itemIds.length;
		for(int i = 0 ; i < length ; i ++  ) {
			if(itemIds[i] == id ) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * 根据不同的消息码展示提示信息给用户
	 */
	@Override
	public final void handleMenuCode(int inCode) {
		super.handleMenuCode(inCode);
		// 80 shows the kicked dialog unless deferUntilReadyWithCode returns true, and 81 goes to
		// the menu action handler.
		switch(inCode) {
			case 80:
				if(!deferUntilReadyWithCode(inCode)) {
					DialogHelper.showKickedDialog(this);
				}
				break;
			case 81:
				MenuActionHandler.getInstance().handleMenuAction(this, inCode);
				break;
		}
	}
}
