/*
 * Lets the user reorder the quote-list header columns for one of six list kinds (0 to 5,
 * self-selected through options) and save them. showTaxiType takes a kind, loads its stored column
 * order and available set into currentOrder and availableOrder, or built-in defaults when nothing
 * is stored, and binds a new BlockSetupAdapter. moveUp and moveDown swap neighbouring entries of
 * currentOrder around the row found from clickedView. saveSetup writes the order back to the
 * global trade client, makes the quote table request its rows again and closes the screen.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.auth.login.AppConfig;
import com.auth.login.QuoteTable2;
import com.lorsaren.codequery.MenuActionHandler;
import com.auth.login.TradeConstants;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;

public class JQuoteTaxisTitleSetUp extends ActivityInterface {
	private ListView taxisListView = null;
	/**
	 * Rebuilt on every showTaxiType call and told to redraw after each successful swap.
	 */
	BlockSetupAdapter adapter = null;
	/**
	 * Kind being edited, read from the "iType" extra; 0 to 5 match the cases in showTaxiType and
	 * saveSetup.
	 */
	int taxiType;
	/**
	 * Column names indexed by the byte ids held in currentOrder, so each id must be a valid index
	 * into this array.
	 */
	String[] titles = null;
	/**
	 * Column ids in display order; index 0 is the fixed first row that neither move method shifts.
	 */
	byte[] currentOrder = null;
	/**
	 * Ids of the columns allowed to show; saveSetup keeps only ids that appear here.
	 */
	byte[] availableOrder = null;
	/**
	 * Counts every move request, including refused ones; reset to 0 in onCreate.
	 */
	int actionCount = 0;
	/**
	 * Row the user last acted on; getCurrentIndex reads its view id, so it must be set before
	 * either move method runs.
	 */
	View clickedView;
	private RadioButton selfTaxiRadio = null;
	private RadioButton futureTaxiRadio = null;
	private RadioButton stockTaxiRadio = null;
	private RadioButton forexTaxiRadio = null;
	private RadioButton indexTaxiRadio = null;
	private RadioButton optionsTaxiRadio = null;

	// 按当前顺序保留可用栏目并保存，然后刷新行情并关闭界面
	static void saveSetup(JQuoteTaxisTitleSetUp activity, int taxiType, String message) {
		int availableLength = activity.availableOrder.length;
		int currentLength = activity.currentOrder.length;
		// visible keeps currentOrder's sequence but only ids also found in availableOrder, and
		// slots past count stay 0. Example: currentOrder {0,3,1,2} with availableOrder {1,0,2}
		// gives visible {0,1,2}, dropping 3.
		byte[] visible = new byte[availableLength];
		int count = 0;
		for (int i = 0; i < currentLength; i++) {
			for (int j = 0; j < availableLength; j++) {
				if (activity.currentOrder[i] == activity.availableOrder[j]) {
					visible[count] = activity.currentOrder[i];
					count++;
				}
			}
		}
		// Each kind writes to its own settings object on the trade client; an unknown kind saves
		// nothing but still refreshes and closes below.
		switch (taxiType) {
		case 0:
			DialogHelper.showToast(activity.getBaseContext(), "自选抬头" + message);
			// The order and visible set are both replaced before save() so the saved settings
			// carry the edited state.
			GlobalConfig.getTradeClient().selfTaxis.columnOrder = activity.currentOrder;
			GlobalConfig.getTradeClient().selfTaxis.availableColumns = visible;
			GlobalConfig.getTradeClient().selfTaxis.save();
			break;
		case 1:
			DialogHelper.showToast(activity.getBaseContext(), "期货抬头" + message);
			GlobalConfig.getTradeClient().futureTaxis.columnOrder = activity.currentOrder;
			GlobalConfig.getTradeClient().futureTaxis.availableColumns = visible;
			GlobalConfig.getTradeClient().futureTaxis.save();
			break;
		case 2:
			DialogHelper.showToast(activity.getBaseContext(), "股票抬头" + message);
			GlobalConfig.getTradeClient().stockTaxis.columnOrder = activity.currentOrder;
			GlobalConfig.getTradeClient().stockTaxis.availableColumns = visible;
			GlobalConfig.getTradeClient().stockTaxis.save();
			break;
		case 3:
			DialogHelper.showToast(activity.getBaseContext(), "外汇抬头" + message);
			GlobalConfig.getTradeClient().forexTaxis.columnOrder = activity.currentOrder;
			GlobalConfig.getTradeClient().forexTaxis.availableColumns = visible;
			GlobalConfig.getTradeClient().forexTaxis.save();
			break;
		case 4:
			DialogHelper.showToast(activity.getBaseContext(), "指数抬头" + message);
			GlobalConfig.getTradeClient().indexTaxis.columnOrder = activity.currentOrder;
			GlobalConfig.getTradeClient().indexTaxis.availableColumns = visible;
			GlobalConfig.getTradeClient().indexTaxis.save();
			break;
		case 5:
			DialogHelper.showToast(activity.getBaseContext(), "期权抬头" + message);
			GlobalConfig.getTradeClient().optionsTaxis.columnOrder = activity.currentOrder;
			GlobalConfig.getTradeClient().optionsTaxis.availableColumns = visible;
			GlobalConfig.getTradeClient().optionsTaxis.save();
			// Only the options case makes its table load the new column types after saving.
			AppConfig.getInstance().optionTable.loadColumnTypes();
			break;
		default:
			break;
		}
		// Marking the list table unfinished and requesting its visible rows again makes the quote
		// view fetch data with the new columns.
		QuoteTable2 requester = AppConfig.getInstance().quoteTable;
		// The list table takes the columns just saved for its kind of list.
		requester.setColumnMode(requester.getMode());
		requester.setFinished(false);
		requester.pushVisible();
		// The caller receives result code 288, and finish closes the screen right after saving.
		activity.setResult(288);
		activity.finish();
	}

	// 第一行固定，不能与其交换
	static void moveUp(JQuoteTaxisTitleSetUp activity) {
		// Counted before the checks, so refused moves count too.
		activity.actionCount++;
		int index = activity.getCurrentIndex();
		// Index 0 is the fixed row and index 1 would swap into it, so both are refused; an
		// unmatched click also yields 0. Example: order {0,5,7} with id 7 clicked gives index 2
		// and becomes {0,7,5}.
		if (index <= 1) {
			DialogHelper.showToast(activity.getBaseContext(),
					activity.titles[activity.currentOrder[0]] + "不提供设置！");
		} else {
			byte current = activity.currentOrder[index];
			byte previous = activity.currentOrder[index - 1];
			activity.currentOrder[index - 1] = current;
			activity.currentOrder[index] = previous;
			activity.adapter.notifyDataSetChanged();
		}
	}

	static void moveDown(JQuoteTaxisTitleSetUp activity) {
		activity.actionCount++;
		int index = activity.getCurrentIndex();
		int length = activity.currentOrder.length;
		// Only the fixed first row, or an unmatched click that yields 0, is refused here; index 1
		// may move down.
		if (index <= 0) {
			DialogHelper.showToast(activity.getBaseContext(),
					activity.titles[activity.currentOrder[0]] + "不提供设置！");
		} else if (index >= length - 1) {
			DialogHelper.showToast(activity.getBaseContext(), "已经是最后一项！");
		} else {
			byte current = activity.currentOrder[index];
			byte next = activity.currentOrder[index + 1];
			activity.currentOrder[index] = next;
			activity.currentOrder[index + 1] = current;
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quotetaxistitlesetup);
		// Starts the move count from zero for each new screen.
		actionCount = 0;
		GlobalConfig.selectedIndex = 8;
		taxisListView = (ListView) findViewById(R.id.listtaxissetup);
		selfTaxiRadio = (RadioButton) findViewById(R.id.seltaxi);
		futureTaxiRadio = (RadioButton) findViewById(R.id.furturetaxi);
		stockTaxiRadio = (RadioButton) findViewById(R.id.stocktaxi);
		forexTaxiRadio = (RadioButton) findViewById(R.id.forextaxi);
		indexTaxiRadio = (RadioButton) findViewById(R.id.indextaxi);
		optionsTaxiRadio = (RadioButton) findViewById(R.id.optionstaxi);
		titles = TradeConstants.columnNames;
		// The launching intent must carry extras; getInt is called on them directly.
		Bundle extras = getIntent().getExtras();
		taxiType = extras.getInt("iType");
		// Loads the arrays and adapter before listeners are attached, so the list is filled as
		// soon as the screen opens.
		showTaxiType(taxiType);
		((Button) findViewById(R.id.btntaxissetupback))
				.setOnClickListener(new FinishClickListener(this));
		selfTaxiRadio.setOnClickListener(new ModeZeroListener(this));
		futureTaxiRadio.setOnClickListener(new ModeOneListener(this));
		stockTaxiRadio.setOnClickListener(new ModeTwoListener(this));
		forexTaxiRadio.setOnClickListener(new ModeThreeListener(this));
		indexTaxiRadio.setOnClickListener(new ModeFourListener(this));
		optionsTaxiRadio.setOnClickListener(new ModeFiveListener(this));
		((Button) findViewById(R.id.btntaxissetupsave))
				.setOnClickListener(new SaveSetupListener(this));
	}

	final void showTaxiType(int promptId) {
		String title = "抬头设置";
		// The first switch sets the title and checks exactly one radio button, or none for an
		// unknown kind; the second switch loads the arrays.
		switch (promptId) {
		case 0:
			title = "自选抬头设置";
			selfTaxiRadio.setChecked(true);
			futureTaxiRadio.setChecked(false);
			stockTaxiRadio.setChecked(false);
			forexTaxiRadio.setChecked(false);
			indexTaxiRadio.setChecked(false);
			optionsTaxiRadio.setChecked(false);
			break;
		case 1:
			title = "期货抬头设置";
			selfTaxiRadio.setChecked(false);
			futureTaxiRadio.setChecked(true);
			stockTaxiRadio.setChecked(false);
			forexTaxiRadio.setChecked(false);
			indexTaxiRadio.setChecked(false);
			optionsTaxiRadio.setChecked(false);
			break;
		case 2:
			title = "股票抬头设置";
			selfTaxiRadio.setChecked(false);
			futureTaxiRadio.setChecked(false);
			stockTaxiRadio.setChecked(true);
			forexTaxiRadio.setChecked(false);
			indexTaxiRadio.setChecked(false);
			optionsTaxiRadio.setChecked(false);
			break;
		case 3:
			title = "外汇抬头设置";
			selfTaxiRadio.setChecked(false);
			futureTaxiRadio.setChecked(false);
			stockTaxiRadio.setChecked(false);
			forexTaxiRadio.setChecked(true);
			indexTaxiRadio.setChecked(false);
			optionsTaxiRadio.setChecked(false);
			break;
		case 4:
			title = "指数抬头设置";
			selfTaxiRadio.setChecked(false);
			futureTaxiRadio.setChecked(false);
			stockTaxiRadio.setChecked(false);
			forexTaxiRadio.setChecked(false);
			indexTaxiRadio.setChecked(true);
			optionsTaxiRadio.setChecked(false);
			break;
		case 5:
			title = "期权抬头设置";
			selfTaxiRadio.setChecked(false);
			futureTaxiRadio.setChecked(false);
			stockTaxiRadio.setChecked(false);
			forexTaxiRadio.setChecked(false);
			indexTaxiRadio.setChecked(false);
			optionsTaxiRadio.setChecked(true);
			break;
		default:
			selfTaxiRadio.setChecked(false);
			futureTaxiRadio.setChecked(false);
			stockTaxiRadio.setChecked(false);
			forexTaxiRadio.setChecked(false);
			indexTaxiRadio.setChecked(false);
			optionsTaxiRadio.setChecked(false);
			break;
		}
		setTitle(title);
		// A kind outside 0 to 5 matches no case here, so currentOrder and availableOrder keep
		// their earlier values, null on the first call, while a new adapter is still built.
		switch (promptId) {
		case 0:
			DialogHelper.showToast(getBaseContext(), "自选抬头设置！");
			// A null stored order means nothing was saved yet, so the default order and default
			// available set come from two separate TradeConstants maps.
			if (GlobalConfig.getTradeClient().selfTaxis.columnOrder == null) {
				currentOrder = TradeConstants.getFieldMap10();
				availableOrder = TradeConstants.getFieldMap5();
			} else {
				currentOrder = GlobalConfig.getTradeClient().selfTaxis.columnOrder;
				availableOrder = GlobalConfig.getTradeClient().selfTaxis.availableColumns;
			}
			break;
		case 1:
			DialogHelper.showToast(getBaseContext(), "期货抬头设置！");
			if (GlobalConfig.getTradeClient().futureTaxis.columnOrder == null) {
				currentOrder = TradeConstants.getFieldMap6();
				availableOrder = TradeConstants.getFieldMap1();
			} else {
				currentOrder = GlobalConfig.getTradeClient().futureTaxis.columnOrder;
				availableOrder = GlobalConfig.getTradeClient().futureTaxis.availableColumns;
			}
			break;
		case 2:
			DialogHelper.showToast(getBaseContext(), "股票抬头设置！");
			if (GlobalConfig.getTradeClient().stockTaxis.columnOrder == null) {
				currentOrder = TradeConstants.getFieldMap7();
				availableOrder = TradeConstants.getFieldMap2();
			} else {
				currentOrder = GlobalConfig.getTradeClient().stockTaxis.columnOrder;
				availableOrder = GlobalConfig.getTradeClient().stockTaxis.availableColumns;
			}
			break;
		case 3:
			DialogHelper.showToast(getBaseContext(), "外汇抬头设置！");
			if (GlobalConfig.getTradeClient().forexTaxis.columnOrder == null) {
				currentOrder = TradeConstants.getFieldMap9();
				availableOrder = TradeConstants.getFieldMap4();
			} else {
				currentOrder = GlobalConfig.getTradeClient().forexTaxis.columnOrder;
				availableOrder = GlobalConfig.getTradeClient().forexTaxis.availableColumns;
			}
			break;
		case 4:
			DialogHelper.showToast(getBaseContext(), "指数抬头设置！");
			if (GlobalConfig.getTradeClient().indexTaxis.columnOrder == null) {
				currentOrder = TradeConstants.getFieldMap8();
				availableOrder = TradeConstants.getFieldMap3();
			} else {
				currentOrder = GlobalConfig.getTradeClient().indexTaxis.columnOrder;
				availableOrder = GlobalConfig.getTradeClient().indexTaxis.availableColumns;
			}
			break;
		case 5:
			DialogHelper.showToast(getBaseContext(), "期权抬头设置！");
			if (GlobalConfig.getTradeClient().optionsTaxis.columnOrder == null) {
				currentOrder = TradeConstants.getFieldMap11();
				availableOrder = TradeConstants.getFieldMap12();
			} else {
				currentOrder = GlobalConfig.getTradeClient().optionsTaxis.columnOrder;
				availableOrder = GlobalConfig.getTradeClient().optionsTaxis.availableColumns;
			}
			break;
		}
		// A fresh adapter is made each time so the list shows the arrays just loaded.
		adapter = new BlockSetupAdapter(this, this);
		taxisListView.setAdapter(adapter);
	}

	// 被点击行在当前顺序中的位置，找不到时返回 0
	final int getCurrentIndex() {
		int selectedRow = clickedView.getId();
		int i = 0;
		int j = currentOrder.length;
		// Linear scan comparing each column id with the clicked view's id; the first match wins.
		// Example: order {0,5,7} and view id 5 give 1.
		while (i < j) {
			if (currentOrder[i] != selectedRow) {
				++i;
			} else {
				return i;
			}
		}
		return 0;
	}

	@Override
	public final void handleMenuCode(int menuId) {
		super.handleMenuCode(menuId);
		// Code 80 shows the kicked dialog only when deferUntilReadyWithCode returns false; code 81
		// goes to MenuActionHandler; other codes get only the superclass handling above.
		switch (menuId) {
		case 80: {
			if (!deferUntilReadyWithCode(menuId)) {
				DialogHelper.showKickedDialog(this);
			}
		}
			break;
		case 81: {
			MenuActionHandler.getInstance().handleMenuAction(this, menuId);
			break;
		}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
