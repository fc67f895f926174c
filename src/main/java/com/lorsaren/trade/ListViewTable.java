/*
 * Shows one of four trade tables in a paged grid and routes button, menu and numeric message codes
 * to the shared TradeManager singleton. The table type comes from the "iCurType" extra: 1
 * positions, 2 orders, 3 fills, 4 today's orders. onCreate reads that type and calls initViews,
 * which fetches tradeData and runs updateButtons to relabel and rebind the two type-specific
 * bottom buttons. disableButtons then locks those buttons until handleMenuCode receives code 6.
 * refresh, previousPage and nextPage send pageIndex to the matching TradeManager query, and
 * updateTitle builds the "[first-last]" range from the returned rows.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.fasttrade.ConditionDealLauncher;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.dialog.socket.TradeManager;
import com.auth.login.AppConfig;
import app.log.Log2;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Vector;

public class ListViewTable extends ActivityInterface implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	// 当前页码及页内偏移
	public int pageIndex = 0;
	/**
	 * Added to both ends of the title range when pageIndex > 0; in this class it is only ever
	 * reset to 0, by previousPage.
	 */
	public int pageOffset = 0;

	private JTradeTableInfo tradeTable = null;

	// 存储已选择的进行撤单
	ArrayList checkedList = null;
	private TextView titleView;
	private Button entrustButton, closeButton, queryEntrustButton,
			queryCancelButton, backButton, quickCloseButton, quickLockButton;
	private Button extraButton;
	// 表类型：1持仓 2委托 3成交 4当日委托
	public int tableType = 0;
	// data operator
	private String orderTypeName;
	TradeManager tradeData = null;
	/**
	 * Feeds the popup grid built in initMenu.
	 */
	ListViewTableMenuAdapter adapter = new ListViewTableMenuAdapter(this, this);
	/**
	 * Static reference to the most recently created screen, set in onCreate.
	 */
	public static ListViewTable instance = null;
	// menu

	PopupWindow menuPopup;

	private View menuView;
	private GridView menuGrid;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout installed after
		// it; swapping these steps fails at runtime.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 请求自定义的标题栏
		setContentView(R.layout.layout_tableview);// 设置主体layout
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.layout_table_title); // 把自定义的布局添加进系统的标题栏
		Bundle bd = getIntent().getExtras();
		// The Intent must carry extras. getInt returns 0 for a missing key, and 0 matches no case
		// in updateButtons or refresh, so no query would be sent.
		tableType = bd.getInt("iCurType");
		// 计算控件缩放比例
		computeLayoutMetrics();
		instance = this;

		// initViews must come first, because disableButtons and the posted refresh use the buttons
		// and tradeData it assigns.
		initViews();
		disableButtons();
		tradeData.notifyWaiters();
		// Queued on the table view, so the refresh task runs on the UI thread after onCreate
		// returns.
		tradeTable.post(new ListViewTableRefreshTask(this));
		Log2.debugLogger.infoWithTag("ListViewTable", ".onCreate()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log2.debugLogger.infoWithTag("ListViewTable", ".onResume()");
	}

	// 初始化事件
	private void initViews() {
		// Also called from onConfigurationChanged after a new setContentView, so every lookup and
		// listener here is redone against the fresh views.
		tradeTable = (JTradeTableInfo) findViewById(R.id.mytradetable);
		GlobalConfig.selectedIndex = 12;
		// tradeData must be set before updateButtons, which writes tradeData.currentRow.
		tradeData = TradeManager.getInstance();
		tradeTable.setOnTouchListener(this);
		tradeTable.setLongClickable(true);
		tradeTable.setCallback(tradeData);

		entrustButton = (Button) findViewById(R.id.btnTrade01);
		closeButton = (Button) findViewById(R.id.btnTrade02);
		queryEntrustButton = (Button) findViewById(R.id.btnTrade03);
		queryCancelButton = (Button) findViewById(R.id.btnTrade04);
		backButton = (Button) findViewById(R.id.btnTrade05);
		extraButton = (Button) findViewById(R.id.btnTrade06);
		
		quickCloseButton = (Button) findViewById(R.id.quickclose);
		quickLockButton = (Button) findViewById(R.id.quicklock);

		titleView = (TextView) findViewById(R.id.tabletitle);

		updateButtons(this.tableType);

		// These listeners are the same for every table type; closeButton and queryCancelButton are
		// bound per type in updateButtons.
		entrustButton.setOnClickListener(new ListViewTableOrderOpenListener(
				this));
		quickLockButton
				.setOnClickListener(new ListViewTableConnectCheckListener(this));
		quickCloseButton
				.setOnClickListener(new ListViewTableRetryListener(this));
		queryEntrustButton.setOnClickListener(new ListViewTableTabTwoListener(
				this));
		backButton.setOnClickListener(new ListViewTableOrderOpenAltListener(
				this));
		extraButton.setOnClickListener(new ListViewTablePopupToggleListener(
				this));
	}

	// 对当前行的持仓执行操作，无持仓时给出提示
	static void quickCloseSelected(ListViewTable table) {
		// A null rows array counts as zero rows, so the message is shown instead of selecting
		// anything.
		if ((table.tradeData.rows != null ? table.tradeData.rows.length : 0) <= 0) {
			Notifier.showMessage("当前没有持仓单！");
		} else {
			table.tradeData.selectOrder(table.tradeData.currentRow);
		}
	}

	// 对当前行的持仓执行操作，无持仓时给出提示
	static void quickLockSelected(ListViewTable table) {
		if ((table.tradeData.rows != null ? table.tradeData.rows.length : 0) <= 0) {
			Notifier.showMessage("当前没有持仓单！");
		} else {
			// Same guard as quickCloseSelected; the only difference is selectOrderForCancel
			// instead of selectOrder on the current row.
			table.tradeData.selectOrderForCancel(table.tradeData.currentRow);
		}
	}

	static void stopQueryAndResume(ListViewTable table) {
		// Clears the table only when tradeData exists; message resource 6 is shown either way.
		if (table.tradeData != null) {
			table.tradeData.clearTable();
		}
		Notifier.showMessageRes(6);
	}

	// 菜单项标题
	static String[] menuTitles() {
		// Parallel to menuIcons: position i of each array is one grid entry, and the positions 0
		// to 7 line up with the case numbers in handleMenuAction.
		return new String[] { "条件单", "交易设置", "银期转账", "转账流水", "查成交",
				"查资金", "修改密码", "退出交易" };
	}

	// 菜单项图标
	static int[] menuIcons() {
		return new int[] { R.drawable.icon_menu_tiaojian,
				R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney, R.drawable.icon_menu_changepwd,
				R.drawable.icon_menu_exit };
	}

	// 隐藏快捷按钮
	private void hideQuickButtons() {
		quickCloseButton.setVisibility(View.GONE);
		quickLockButton.setVisibility(View.GONE);
	}

	// 初始化菜单
	final void initMenu() {
		// Runs on every onCreateOptionsMenu and onMenuOpened, so each call inflates a new view and
		// replaces menuPopup.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.layout_menu, null);
		menuPopup = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.moretwobg));
		// 设置窗口是否可获得焦点(能否点击其中的项目)
		menuPopup.setFocusable(true);

		// 自定义布局
		menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange);
		menuGrid.setAdapter(adapter);
		menuGrid.setOnKeyListener(new ListViewTablePopupKeyListener(this));
		menuGrid.setOnItemClickListener(new ListViewTablePopupItemListener(this));

	}

	/**
	 * 重写返回key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back closes this screen and opens JTradeOrder; returning true consumes the key so the
		// default back handling does not also run.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.startActivityAndFinish(JTradeOrder.class);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public final void handleMenuCode(int menucode) {
		// The superclass sees every code first; the cases below add screen-specific reactions.
		super.handleMenuCode(menucode);

		switch (menucode) {
		case 1096:
			// Code 1096 reloads positions only on the positions table; the other types ignore it.
			if(tableType == 1)
			{
				AppConfig.getInstance().refreshPositions();
			}
			break;
		case 54:
			this.tradeTable.redraw();
			break;

		case 80: {
			// The dialog appears only when deferUntilReadyWithCode returns false; cases 34848 and
			// 34853 use the same guard.
			if(!this.deferUntilReadyWithCode(menucode))
			{
				DialogHelper.showKickedDialog(this);
			}
			break;
		}
		case 81: { // 出错
			hideLoading();
			// pendingTitle holds the message text these codes display.
			DialogHelper.showToast(this, this.pendingTitle);
			break;
		}
		// 恢复界面，让所有的button可点击
		case 6: {
			// Undoes disableButtons, after updating the title and redrawing the table for the new
			// data.
			this.updateTitle();
			this.tradeTable.redraw();
			this.closeButton.setClickable(true);
			this.queryEntrustButton.setClickable(true);
			this.queryCancelButton.setClickable(true);
			this.queryCancelButton.setEnabled(true);
			this.queryCancelButton.setEnabled(true);
			this.queryCancelButton.setEnabled(true);
			break;
		}
		// A default placed mid-switch still applies only to unmatched codes; the cases after it
		// are matched normally.
		default: {
			break;
		}
		case 34848: {// 退出并断开连接（用于socket连接失败后提示）
			if(!this.deferUntilReadyWithCode(menucode))
			{
				// Resets the refresh, retry and result state before offering the reconnect dialog.
				TradeManager.getInstance().refreshing = true;
				AppConfig.getInstance().retryCount = 0;
				tradeData.resultType = 0;
				DialogHelper.showDisconnectRetryDialog(this);
			}
			break;
		}

		case 1110: {
			DialogHelper.showAlert(this, "温馨提示", pendingTitle);
			break;
		}
		case 34853: {
			if(!this.deferUntilReadyWithCode(menucode))
			{
				DialogHelper.showTradeServerAlert(this, "操作失败！");
			}
			break;
		}
		case 34849: {

			// 密码修改成功
			TradeManager.getInstance().transferBanks = null;
			TradeManager.getInstance().hasPendingUpdate = false;
			tradeData.callback.postUpdate();
			GlobalConfig.isNewsEnabled = false;
			tradeData.isLoggedIn = false;
			// Only this exact text gets a confirm dialog. Any other text opens JTradeLogin
			// directly with code -100, and because -100 is not 424, this screen finishes.
			if (pendingTitle.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
				new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示")
						.setMessage(pendingTitle)
						.setNegativeButton("确定",
								new ListViewTableLoginRedirectListener(this))
						.show();
			} else {
				this.startActivityWithMessage(JTradeLogin.class, "",
						pendingTitle, -100);
			}
			break;
		}
		// This case has no break, so it falls through into case 34865.
		case 34852: {
			new AlertDialog.Builder(this)
					.setIcon(null)
					.setTitle("交易服务器提示")
					.setMessage(pendingTitle)
					.setNegativeButton("确定",
							new ListViewTableNoticeDismissListener(this))
					.setCancelable(false).show();
			// 提示后继续执行下面的提交委托处理
		}
		// 提交 确认委托
		case 34865:
			// show() does not block, so for code 34852 the order confirm dialog opens right after
			// the notice, not after its button is pressed.
			tradeData.showOrderConfirmDialog(this);
			break;
		case 34835: {// 刷新
			refresh();
			break;
		}
		case 34833: {

			new AlertDialog.Builder(this)
					.setTitle("交易服务器提示")
					.setMessage(pendingTitle)
					.setNegativeButton("确定",
							new ListViewTableClearConfirmListener(this)).show();

			break;
		}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		initMenu();
		adapter.notifyDataSetChanged();
		// A single placeholder item gives the options menu something to open; the real entries
		// come from the popup grid.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This and the gesture callbacks below all return false or do nothing, so touches are
		// never consumed here and reach the table view's own handling.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Saves each row's checkbox state before the layout is rebuilt below.
		if (tradeData.rows != null) {
			int changeRows = tradeData.rows.length;
			// The list is new and empty, so the else loop fills it with changeRows + 1 false
			// entries; for example, 3 rows give indices 0 to 3.
			checkedList = new ArrayList();
			if (checkedList.size() != 0) {
				for (int x = 0; x <= changeRows; x++) {
					checkedList.set(x, false);
				}
			} else {
				for (int x = 0; x <= changeRows; x++) {
					checkedList.add(false);
				}
			}
			// Row z reads its flag from cells[z][0]. If that read throws, the stack trace is
			// printed and the entry stays false.
			for (int z = 0; z < changeRows; z++) {
				try {
					checkedList.set(z,
							tradeData.tradeTable.cells[z][0].style.isChecked());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Rebuilds the whole screen for the new configuration and re-queries page 0; initViews
		// re-runs updateButtons, which also resets currentRow.
		setContentView(R.layout.layout_tableview);// 设置主体layout
		this.computeLayoutMetrics();
		this.pageIndex = 0;
		this.initViews();
		this.refresh();

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initMenu();
		adapter.notifyDataSetChanged();
		// Shown anchored bottom-left on the table view, raised by QueryConfig.codeSize. Returning
		// false stops the system options menu from opening.
		if (menuPopup != null) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAtLocation(
						(View) this.findViewById(R.id.mytradetable),
						Gravity.LEFT | Gravity.BOTTOM, 0,
						QueryConfig.codeSize);
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// tradeData is only assigned in initViews, hence the null check.
		if (tradeData != null)
			tradeData.notifyWaiters();
	}

	// 禁用底部按钮
	final void disableButtons() {
		// Only the two type-specific buttons and queryEntrustButton are locked; entrust, back,
		// extra and the quick buttons stay usable while loading.
		this.closeButton.setClickable(false);
		this.queryEntrustButton.setClickable(false);
		this.queryCancelButton.setClickable(false);
		this.queryCancelButton.setEnabled(false);
		this.queryCancelButton.setEnabled(false);
		this.queryCancelButton.setEnabled(false);
	}

	// 更换按钮结构
	final void updateButtons(int index) {
		tradeData.currentRow = 1;// 确保当前的行回到第一行
		// All four icons are loaded on each call; every case uses two of them.
		Drawable drawable1 = this.getResources().getDrawable(
				R.drawable.icon_bottom_keche);
		Drawable drawable2 = this.getResources().getDrawable(
				R.drawable.icon_bottom_hold);
		Drawable drawable3 = this.getResources().getDrawable(
				R.drawable.icon_bottom_cancelit);
		Drawable drawable4 = this.getResources().getDrawable(
				R.drawable.icon_bottom_closehold);

		// Each type sets the title label, the icon, text and listener of closeButton and
		// queryCancelButton, and the quick buttons' visibility. The other button texts are the
		// same for all types.
		switch (index) {
		case 1: {

			this.orderTypeName = "持仓单";
			// Quick close and quick lock buttons are visible only on the positions table; the
			// other types hide them.
			quickCloseButton.setVisibility(View.VISIBLE);
			quickLockButton.setVisibility(View.VISIBLE);
			this.closeButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable4, null, null);
			this.queryCancelButton.setCompoundDrawablesWithIntrinsicBounds(
					null, drawable1, null, null);
			this.entrustButton.setText("委托");
			this.closeButton.setText("平仓");
			this.queryEntrustButton.setText("查委托");
			this.queryCancelButton.setText("查可撤");
			this.backButton.setText("返回");

			this.closeButton
					.setOnClickListener(new ListViewTableSyncListener(this));
			this.queryCancelButton
					.setOnClickListener(new ListViewTableTabFourAltListener(
							this));
			break;
		}
		case 2: {
			this.orderTypeName = "委托单";
			hideQuickButtons();
			this.closeButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable2, null, null);
			this.queryCancelButton.setCompoundDrawablesWithIntrinsicBounds(
					null, drawable1, null, null);
			this.entrustButton.setText("委托");
			this.closeButton.setText("查持仓");
			this.queryEntrustButton.setText("查委托");
			this.queryCancelButton.setText("查可撤");
			this.backButton.setText("返回");

			this.closeButton
					.setOnClickListener(new ListViewTableTabOneAltListener(
							this));
			this.queryCancelButton
					.setOnClickListener(new ListViewTableTabFourListener(this));
			break;
		}
		case 3: {
			hideQuickButtons();
			this.orderTypeName = "成交单";
			this.closeButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable2, null, null);
			this.queryCancelButton.setCompoundDrawablesWithIntrinsicBounds(
					null, drawable1, null, null);
			this.entrustButton.setText("委托");
			this.closeButton.setText("查持仓");
			this.queryEntrustButton.setText("查委托");
			this.queryCancelButton.setText("查可撤");
			this.backButton.setText("返回");
			this.closeButton
					.setOnClickListener(new ListViewTableTabOneBListener(this));
			this.queryCancelButton
					.setOnClickListener(new ListViewTableTabFiveListener(this));
			break;
		}
		case 4: {
			this.orderTypeName = "委托撤单";
			hideQuickButtons();
			this.closeButton.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable2, null, null);
			this.queryCancelButton.setCompoundDrawablesWithIntrinsicBounds(
					null, drawable3, null, null);
			this.entrustButton.setText("委托");
			this.closeButton.setText("查持仓");
			this.queryEntrustButton.setText("查委托");
			this.queryCancelButton.setText("撤单");
			this.backButton.setText("返回");
			this.closeButton
					.setOnClickListener(new ListViewTableTabOneListener(this));
			this.queryCancelButton
					.setOnClickListener(new ListViewTableReloadListener(this));
			break;
		}

		}
		// Runs last because it reads the orderTypeName set in the switch.
		this.updateTitle();
	}

	// 更换表头
	public final void updateTitle() {
		StringBuffer buf = new StringBuffer();
		int tableRowCount = 0;
		buf.append(this.orderTypeName);
		buf.append(" ");
		if (tradeData.rows != null)
		{
			tableRowCount = tradeData.rows.length;
		}
		// Used here as the number of rows per page: the range start is computed as pageIndex *
		// pageCount.
		int pageCount = tradeData.getPageCount();

		// Caps the row count at one page. For example, 12 rows with a page size of 10 count as 10.
		if (tableRowCount >= pageCount)
			tableRowCount = pageCount;// 正常情况下，所剩余的条数
		buf.append("[");
		if (this.pageIndex == 0) {

			// pageIndex is 0 here, so this reduces to tableRowCount == 0 and gives "[0-0]". With 8
			// rows and a page size of 10 it gives "[1-8]".
			if (pageCount * this.pageIndex + tableRowCount == 0) {
				/*
				 * 标题头 ：全部[0-0]
				 */
				buf.append("0-");
			} else {
				/*
				 * 表体有数据，从第一行开始，即是1
				 */
				buf.append("1-");
			}
			buf.append(tableRowCount);

		} else {
			// Example: pageIndex 2, page size 10, offset 0 and 5 rows give "[21-25]". With 0 rows
			// the end counts as one row, giving "[21-21]".
			buf.append(this.pageOffset + this.pageIndex * pageCount + 1);
			buf.append("-");

			/*
			 * 无数据时末尾按一行计算
			 */
			if (tableRowCount == 0) {
				tableRowCount = 1;

			}
			buf.append(this.pageOffset + tableRowCount + this.pageIndex
					* pageCount);
		}
		buf.append("]");
		this.titleView.setText(buf.toString());

	}

	public final void refresh() {
		Log2.debugLogger.infoWithTag("ListViewTable", ".Refurbish()");
		this.pageIndex = 0;
		// 确保当前的行回到第一行
		tradeData.currentRow = 1;
		// Each known type shows message 86 and then sends its own query for page 0; any other type
		// sends nothing.
		switch (tableType) {
		case 2:
		{
			Notifier.showMessageRes(86);
			tradeData.queryOrderList(this.pageIndex);
			break;
		}
		case 1:
		{
			Notifier.showMessageRes(86);
			tradeData.queryPositions(this.pageIndex);
			break;
		}
		case 3:
		{
			Notifier.showMessageRes(86);
			tradeData.queryTradeList(this.pageIndex);
			break;
		}
		case 4:
		{
			Notifier.showMessageRes(86);
			tradeData.queryTodayOrders(this.pageIndex);
			break;
		}

		}

	}

	public final void previousPage() {
		// Types 1 to 3 return early when checkQueryTooFrequent reports true; type 4 skips this
		// check.
		switch (tableType) {
		case 1: {
			if (DialogHelper.checkQueryTooFrequent())
				return;
			else
				break;
		}
		case 2: {
			if (DialogHelper.checkQueryTooFrequent())
				return;
			else
				break;
		}
		case 3: {
			if (DialogHelper.checkQueryTooFrequent())
				return;
			else
				break;
		}
		default: {
			break;
		}
		}

		if (this.pageIndex >= 0) {

			// On page 0 the index drops to -1 and is clamped back to 0 with the offset cleared, so
			// page 0 is queried again.
			this.pageIndex--;
			if (this.pageIndex < 0) {
				this.pageIndex = 0;
				this.pageOffset = 0;
			}
			// 确保当前的行回到第一行
			tradeData.currentRow = 1;
			switch (this.tableType) {
			case 1: {
				Notifier.showMessageRes(86);
				tradeData.queryPositions(this.pageIndex);
				break;
			}
			case 2: {
				Notifier.showMessageRes(86);
				tradeData.queryOrderList(this.pageIndex);
				break;
			}
			case 3: {
				Notifier.showMessageRes(86);
				tradeData.queryTradeList(this.pageIndex);
				break;
			}
			case 4: {
				Notifier.showMessageRes(86);
				tradeData.queryTodayOrders(this.pageIndex);
				break;
			}
			}
			// Selections refer to rows of the old page, so they are dropped.
			if (checkedList != null) {
				checkedList.clear();
			}
		}
	}

	/*
	 * 下一页事件
	 */
	public final void nextPage() {
		switch (tableType) {
		case 1: {
			if (DialogHelper.checkQueryTooFrequent())
				return;
			else
				break;
		}
		case 2: {
			if (DialogHelper.checkQueryTooFrequent())
				return;
			else
				break;
		}
		case 3: {
			if (DialogHelper.checkQueryTooFrequent())
				return;
			else
				break;
		}
		default: {
			break;
		}
		}
		// Advances only when the current page is full. For example, a page size of 10 with 10 rows
		// gives 0 and moves on; 7 rows give 3, and nothing is sent.
		int diffValue = tradeData.getPageCount()
				- (tradeData.rows != null ? tradeData.rows.length : 0);
		if (diffValue <= 0) {

			this.pageIndex++;
			// 确保当前的行回到第一行
			tradeData.currentRow = 1;
			switch (this.tableType) {
			case 1: {
				Notifier.showMessageRes(86);
				tradeData.queryPositions(this.pageIndex);
				break;
			}
			case 2: {
				Notifier.showMessageRes(86);
				tradeData.queryOrderList(this.pageIndex);
				break;
			}
			case 3: {
				Notifier.showMessageRes(86);
				tradeData.queryTradeList(this.pageIndex);
				break;
			}
			case 4: {
				Notifier.showMessageRes(86);

				tradeData.queryTodayOrders(this.pageIndex);
				break;
			}
			}
			if (checkedList != null) {
				checkedList.clear();
			}
		}

	}

	/*
	 * 提供Menu内各按钮功能的方法调用
	 */
	protected final void handleMenuAction(int menu) {
		switch (menu) {
		case 0:
		{
			ConditionDealLauncher conditiondeal = new ConditionDealLauncher(this);
			conditiondeal.openConditionDeal(true);

			break;
		}
		
		case 1: {
			this
					.startActivityWithType(JTradeSetUp.class,
							8);
			break;
		}
		case 4: {
			// Opens a new table screen as type 3, which finishes this one because 3 is not 2, then
			// queries fills for page 0.
			if (!DialogHelper.checkQueryTooFrequent()) {
				this.startActivityWithType(ListViewTable.class,
						3);
				tradeData.queryTradeList(0);
			}
			break;
		}
		case 3: {// 查询（类）
			this.startActivityAndFinish(QueryTranTable.class);
			break;
		}
		// 银期转账
		case 2: {
			
			// 没有转账权限时给出提示
			if(CommonUtils.containsInt(tradeData.funcArray,602))
			{
				 this.startActivityWithType(JTradeTransferring.class,
							6);
			}
			else{
				DialogHelper.showFuturesTransferDialog(this);
			}
			break;
			
		}
		// 资金查询
		case 5: {
			this
					.startActivityWithType(JTradeFunds.class,
							5);
			break;
		}
		case 6: {// 修改密码
			ChangePwdDialog.showChangePwdDialog(this, tradeData);
			break;
		}
		case 7: {// 退出（注销）

			// Clears the same session fields as message code 34849, calls ClientSession.logout,
			// then closes this screen.
			TradeManager.getInstance().transferBanks = null;
			TradeManager.getInstance().hasPendingUpdate = false;
			AppConfig.ClientSession.logout();
			tradeData.callback.postUpdate();
			GlobalConfig.isNewsEnabled = false;
			tradeData.isLoggedIn = false;
			this.finish();

			break;
		}
		default:
			break;

		}

	}

	/***************************************************************************
	 * 处理撤单
	 */

	public final void cancelSelected()
	{
		// Type 4 cancels the checked orders; type 1 opens the order screen for the current
		// position; other types do nothing.
		switch (this.tableType) {
		case 4: {

			try {
				int changeRows = 0;
				if (tradeData.rows != null)
					changeRows = tradeData.rows.length;

				if (changeRows <= 0) {
					Notifier.showMessage( "没有可撤单");
				} else {
					// The same Vector is reused across calls, so its old entries are removed
					// before collecting.
					if (this.tradeData.cancelOrderIds == null) {
						this.tradeData.cancelOrderIds = new Vector<>();
					} else {
						this.tradeData.cancelOrderIds.removeAllElements();
					}

					for (int idx = 0; idx < changeRows; idx++) {

						// Row idx reads its checkbox from cells[idx + 1][0] and records idx as a
						// string. For example, checking the first and third rows gives "0" and
						// "2".
						if (this.tradeData.tradeTable.cells[idx + 1][0].style
								.isChecked()) {
							this.tradeData.cancelOrderIds.addElement(String
									.valueOf(idx));
						}

					}

					if (this.tradeData.cancelOrderIds.size() <= 0)

					{
						Notifier.showMessage( "请选择需要撤单的委托！");
					} else {
						// The message buffer is emptied before cancelFirstPending starts the
						// cancels.
						this.tradeData.messageBuffer.delete(0,
								this.tradeData.messageBuffer.length());
						this.tradeData.cancelFirstPending();
						// Any exception in this branch is caught with no message shown.
						checkedList.clear();
					}
				}
			} catch (Exception e) {

			}
			break;
		}

		case 1: {
			int rowLen = 0;
			if (tradeData.rows != null)
			{

				rowLen = tradeData.rows.length;

			}
			if (rowLen <= 0) // 当前没有持仓单
			{
				Notifier.showMessage("当前没有持仓单！");
			} else {
				try {
					// Sets restoreButtonPress and selects the current row before opening
					// JTradeOrder; code -1 is not 424, so this screen finishes.
					JTradeOrder.restoreButtonPress = true;
					this.tradeData.selectPosition(this.tradeData.currentRow);
					this.startActivityWithMessage(JTradeOrder.class, "", "", -1);
				} catch (Exception e) {
					Log.e("ListViewTable", "在这里暴力操作时会出现崩溃，原因是数组越界。", e);
				}
			}
			break;
		}

		}
	}

	public final ArrayList stopSuspendService() {
		// Returns the same list object, not a copy. In this class it is only assigned in
		// onConfigurationChanged.
		return checkedList;
	}

	@Override
	protected final int getRowPadding() {
		return 20;
	}

	@Override
	protected final boolean shouldAdjustRows() {
		return false;
	}

	@Override
	public final void startActivityWithType(Class cls, int iType) {

		Notifier.showMessageRes(87);
		Intent intent = new Intent();
		intent.setClass(this, cls);
		Bundle bundle = new Bundle();
		// Uses the "iCurType" key that onCreate reads, so passing ListViewTable.class opens a
		// table of that type.
		bundle.putInt("iCurType", iType);
		intent.putExtras(bundle);

		// This screen stays open only for type 2; every other type finishes it before the new
		// screen starts.
		if (iType != 2) {
			this.finish();
		}
		this.startActivity(intent);
	}

	@Override
	public final void startActivityWithMessage(Class cls, String title,
			String message, int code) {
		Notifier.showMessageRes(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", message);
		bundle.putInt("iType", code);
		intent.putExtras(bundle);
		intent.setClass(this, cls);
		this.startActivity(intent);
		// The extras use the keys "title", "context" and "iType". This screen is kept only when
		// code is 424.
		if (code != 424) {
			this.finish();
		}
	}
}
