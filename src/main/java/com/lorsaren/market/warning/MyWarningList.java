/*
 * Shows the user's warnings in a table whose rows come from WarningRowStore, with untriggered rows
 * first and triggered rows after them. The host activity calls handleMessage with a code. Codes 1
 * and 16 load the untriggered and triggered tables from AppConfig, 1152 empties both, and 5502
 * schedules two AppConfig messages. Each load rebuilds the adapter's items from the store. The
 * adapter exists only after onCreateView, so data loaded earlier stays in the store and reaches
 * the adapter when the adapter is created.
 */
package com.lorsaren.market.warning;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.log.Log2;
import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.OnItemSelectionListener;
import com.lorsaren.taxis.TaxisTableView;

/**
 * 我的预警清单
 * 
 */
public class MyWarningList extends BasicFragment implements
		OnItemSelectionListener {

	/**
	 * 表格的列标签(未触发的与已触发的一致)
	 */
	private final static String[] columnTitles = { "名称", "时间", "状态",
		"价格上限", "价格下限", "持仓上限", "成交量上限", "触发原因" };

	/**
	 * 表格的列个数
	 */
	public final static int columnCount = columnTitles.length;
	/**
	 * Owns both row lists. refreshList hands the adapter a fresh combined copy each time, never
	 * the store's own lists.
	 */
	private final WarningRowStore rows = new WarningRowStore();

	/**
	 * Created together with the fragment, so it posts to the thread that created it. Both the
	 * delayed retries and the startPolling messages go through it.
	 */
	private Handler handler = new Handler();
	private Drawable evenRowBackground = null;
	private Drawable oddRowBackground = null;
	private MarketListView listView = null;
	private WarningListAdapter adapter = null;
	/**
	 * Counts delayed retries. It is only ever incremented, so at most two retries are posted over
	 * the fragment's whole life.
	 */
	private int retryCount = 0;

	/**
	 * 请求清单
	 */
	private void startPolling() {
		AppConfig dataManager = AppConfig.getInstance();
		// Makes the same two schedule calls as QuoteEarlyWarning.showMyListPage, but aims them at
		// this fragment's own handler: message 2 after 10 ms, then message 1 after 1000 ms.
		dataManager.scheduleMessage(handler, 2, 10L);
		dataManager.scheduleMessage(handler, 1, 1000L);
	}

	/**
	 * 刷新显示
	 */
	private void refreshList(int type) {
		// The adapter stays null until onCreateView has run.
		if (adapter != null) {
			listView.setColumnOffset(-1);
			adapter.setItems(rows.getAllRows());
			adapter.notifyDataSetChanged();
		} else {
			// 适配器尚未创建时延迟重试
			if (retryCount < 2) {
				// Posts a WarningRefreshTask carrying the same message type 2000 ms later. The
				// rows already stay in the store either way.
				handler.postDelayed(new WarningRefreshTask(this, type), 2000L);
				retryCount++;
			}
		}
	}

	/**
	 * 设置背景
	 * 
	 * @param view
	 * @param position
	 *            view所在行数
	 */
	final void setRowBackground(View view, int position) {
		// Even positions get the configured even-row color and odd positions get white; for
		// example, position 3 gives 3 % 2 = 1 and so the white drawable. Both drawables are null
		// before onCreateView.
		view.setBackgroundDrawable((position % 2) == 0 ? evenRowBackground
				: oddRowBackground);
	}

	@Override
	public final void handleMessage(final int messageType) {
		AppConfig dataManager = AppConfig.getInstance();
		// Codes not listed here are ignored.
		switch (messageType) {
		case 1152:
			// Passing null makes buildRows return an empty list, so both tables end up empty
			// before the single refresh.
			rows.setHistoryRows(null);
			rows.setActiveRows(null);
			refreshList(messageType);
			Log2.debugLogger.debugWithTag("MyWarningList", ".handleMessage() 清空预警");
			break;
		case 5502:
			startPolling();
			break;
		case 1:
			rows.setActiveRows(dataManager.activeWarnings);
			refreshList(messageType);
			Log2.debugLogger.debugWithTag("MyWarningList", ".handleMessage() 未触发预警");
			break;
		case 16:
			rows.setHistoryRows(dataManager.historyWarnings);
			refreshList(messageType);
			Log2.debugLogger.debugWithTag("MyWarningList", ".handleMessage() 历史预警");
			break;
		}
	}

	@Override
	public final void onItemSelected(View view, int position) {
		setRowBackground(view, position);
	}

	@Override
	public final void onItemShown(int position) {
		// Positions are logged 1-based here and in onItemHidden.
		Log2.debugLogger.debugWithTag("MyWarningList", "第二次点击了" + (position + 1) + "项");
	}

	@Override
	public final void onItemHidden(int position) {
		Log2.debugLogger.debugWithTag("MyWarningList", "第一次点击了" + (position + 1) + "项");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log2.debugLogger.debugWithTag("MyWarningList", ".onAttach()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log2.debugLogger.debugWithTag("MyWarningList", ".onCreateView()");
		View view = inflater
				.inflate(R.layout.layout_warning_list, null);
		int normalBackgroundColor = 0;
		int evenRowHighlightColor = 0;
		int oddRowHighlightColor = 0;
		// 预警表格控件
		listView = (MarketListView) view
				.findViewById(R.id.warning_listview_id);
		// 表格头
		TaxisTableView headerTable = new TaxisTableView(getActivity(),
				columnTitles);
		LinearLayout headerLayout = headerTable.getRootLayout();
		headerLayout.setBackgroundColor(Color.TRANSPARENT);
		final int defaultPadding = 10;
		// Keeps the header's left and right padding and sets top and bottom to 10 px.
		headerLayout.setPadding(headerLayout.getPaddingLeft(), defaultPadding,
				headerLayout.getPaddingRight(), defaultPadding);
		// 设置表格头
		listView.setHeaderTable(headerTable);
		listView.disableFooterPermanently();
		listView.hidePullHeader();
		// 设置点击背景
		final int colorID = getResources().getColor(
				R.color.warning_query_selected_background);
		normalBackgroundColor = colorID;
		listView.setNormalBackground(new ColorDrawable(normalBackgroundColor));
		// 设置隔行变色
		final int evenRowBcakgroundColor = getResources().getColor(
				R.color.warning_query_even_row_background);
		evenRowHighlightColor = evenRowBcakgroundColor;
		evenRowBackground = new ColorDrawable(evenRowHighlightColor); // 偶数行背景色
		oddRowHighlightColor = Color.WHITE;
		oddRowBackground = new ColorDrawable(oddRowHighlightColor); // 奇数行背景色

		// The highlight uses the same white drawable as the odd rows.
		listView.setHighlightBackground(oddRowBackground);

		// 设置适配器
		adapter = new WarningListAdapter(this, getActivity(),
				listView, headerTable, rows.getAllRows());
		listView.setAdapter(adapter);
		listView.setTableListener(this);
		listView.setColumnOffset(-1);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onDestroyView()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onDetach()");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log2.debugLogger.debugWithTag("MyWarningList", ".onHiddenChanged("
				+ hidden + ")");
		// Becoming visible again repeats the two scheduled messages, so they are sent each time
		// the page is shown again.
		if (!hidden) {
			startPolling();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log2.debugLogger.debugWithTag("MyWarningList", ".onStop()");
	}
}
