/*
 * Shows quote rows from the shared QuoteTable2 as a table with a header of sortable columns and a
 * row adapter rebuilt on demand. onCreateView inflates the list and calls requestData, which asks
 * AppConfig for the market of taxisType. Later messages either rebuild the columns and then every
 * row (1281, or 1283 while loading or before setup), or reformat only the rows near the visible
 * window (1280, 1284). The flags needsScrollToTop and loading carry state between these paths:
 * requests and events set them, refreshAdapter consumes the first, and message 1283 reads the
 * second.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.PopupWindow;

import app.log.Log2;
import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.auth.login.QuoteTable2;
import com.auth.login.TradeConstants;
import com.game.net.records.SecurityEntry;
import com.game.net.records.StockCode;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.taxis.ColumnData;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.OnItemSelectionListener;
import com.lorsaren.taxis.OnScrollPositionListener;
import com.lorsaren.taxis.PriceChangeFormatter;
import com.lorsaren.taxis.TaxisTableView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Table of quote rows read from quoteTable. onMessage codes drive reloads, and scroll stops
 * push the visible range back to the table.
 */
public class CommonTaxisFragment extends BaseFragment
{
	/**
	 * Index into AppConfig.securityEntries; -1 means there is no market to request, -2 selects the
	 * fixed title, and -3 makes every column unsortable in loadColumns.
	 */
	protected int taxisType;
	protected String title = "";
	/**
	 * Holds one entry per column including column 0, while columnNames skips column 0, so
	 * sortFlags[i] pairs with columnNames[i - 1].
	 */
	protected int[] sortFlags;
	/**
	 * Header table built from title and columnNames and reused across column rebuilds;
	 * taxisAdapter is the separate row adapter.
	 */
	protected TaxisTableView adapter;
	protected CommonTaxisAdapter taxisAdapter;
	protected MarketListView listView;
	protected String[] columnNames;
	protected int defaultColor = Color.YELLOW;
	/**
	 * Set by requestData and by onTradeResult when a refresh is requested; while true, message
	 * 1283 rebuilds the columns through setupListView before filling rows.
	 */
	protected boolean loading = false;
	/**
	 * Consumed once by refreshAdapter, which then jumps to row 0, resets the column offset and
	 * selects row 0.
	 */
	protected boolean needsScrollToTop = false;
	
	protected AppConfig dataManager = AppConfig.getInstance();
	/**
	 * Captured once at construction, while loadColumns and getTitle read
	 * AppConfig.getInstance().quoteTable afresh on each call.
	 */
	protected QuoteTable2 taxisManager = this.dataManager.quoteTable;
	/**
	 * ColumnData rows, index-aligned with taxisManager.records once refreshAdapter has filled
	 * them.
	 */
	protected ArrayList items = new ArrayList();
	protected int firstVisible;
	protected int visibleCount;
	protected int scrollOffset;
	protected int totalCount;
	Timer timer;
	CommonTaxisRefreshTask timerTask;
	private View rootView;
	private OnItemSelectionListener callback;
	PopupWindow floatBar;
	View.OnClickListener clickListener = new CommonTaxisMenuListener(this);

	  void stopTimer()
	  {
	    if (this.timer != null) {
	      this.timer.cancel();
	      this.timer = null;
	      this.timer = null;
	    }
	  }

	  // Runs the refresh task once, five seconds from now.
	  void startTimer()
	  {
	    if (this.timer == null) {
	      this.timer = new Timer();
	      this.timerTask = new CommonTaxisRefreshTask(this);
	    }
	    this.timer.schedule(this.timerTask, 5000L);
	  }

	  void dismissFloatBar()
	  {
	    if ((this.floatBar != null) && (this.floatBar.isShowing()))
	      this.floatBar.dismiss();
	  }

	  public int getPageId()
	  {
	    // Returns 0 here; onTradeResult's refresh request and showFloatBar's label choice both use
	    // whatever id a subclass returns.
	    return 0;
	  }

	  public void onEvent(int what)
	  {
	    // Only event 3 is handled, deferring a jump to the top until the next refreshAdapter.
	    switch (what)
	    {
	    case 3:
	      this.needsScrollToTop = true;
	    }
	  }

	  protected void onTradeResult(int page, int columnType)
	  {
	    // When selectColumn returns true, nothing is requested and loading is cleared; otherwise a
	    // refresh for this page is requested and loading stays set, so the next message 1283
	    // rebuilds the columns.
	    if (this.taxisManager.selectColumn(page, columnType)) {
	    	this.loading = false;
	    	Notifier.showMessageRes(86);
	    }
	    else {
	    	this.dataManager.requestRefresh(true, getPageId());
	    	this.loading = true;
	    }
	    // In both branches, the next refreshAdapter returns the list to row 0.
	    this.needsScrollToTop = true;
	  }

	  public final void showFloatBar(View anchor)
	  {
	    LayoutInflater inflater = LayoutInflater.from(getActivity());
	    View view = inflater.inflate(R.layout.layout_floatbar, null);
	    int width = getResources().getDisplayMetrics().widthPixels;
	    // Full screen width, wrap-content height (-2), focusable.
	    this.floatBar = new PopupWindow(view, width, -2, true);
	    Button btnQuickBuy = (Button)view.findViewById(R.id.fBtnQuickBuy);
	    Button btnQuickSell = (Button)view.findViewById(R.id.fBtnQuickSell);
	    Button btnWarning = (Button)view.findViewById(R.id.fBtnWarning);
	    Button btnAddDelSel = (Button)view.findViewById(R.id.fBtnAddDelSel);
	    Button btnConditionOrder = (Button)view.findViewById(R.id.fBtnConditionOrder);
	    btnQuickBuy.setOnClickListener(this.clickListener);
	    btnQuickSell.setOnClickListener(this.clickListener);
	    btnWarning.setOnClickListener(this.clickListener);
	    btnAddDelSel.setOnClickListener(this.clickListener);
	    btnConditionOrder.setOnClickListener(this.clickListener);
	    boolean isTradeAvailable = AppConfig.getInstance().isTradeAvailable();
	    btnQuickBuy.setEnabled(isTradeAvailable);
	    btnQuickSell.setEnabled(isTradeAvailable);
	    btnConditionOrder.setEnabled(isTradeAvailable);

	    // The remove label is chosen on page 28672 or when dataManager reports isInFavorites;
	    // otherwise the add label.
	    String abc = (getPageId() == 28672) || (this.dataManager.isInFavorites()) ? "删自选" : "加自选";

	    btnAddDelSel.setText(abc);

	    this.floatBar.setContentView(view);
	    this.floatBar.setBackgroundDrawable(new BitmapDrawable());

	    int customTitleHeight = (int)getResources().getDimension(R.dimen.customTitleHeight);
	    // Example: a custom title of 48, an anchor bottom of 120, a topOffset of 10 and a table
	    // title of 40 put the bar at y = 48 + 130 + 40 = 218 pixels.
	    float topOfBar = customTitleHeight + ((float)anchor.getBottom() + QueryConfig.topOffset) + getTitleHeight();
	    // Gravity 48 is Gravity.TOP, so the y offset counts down from the top of the window
	    // holding the root view.
	    this.floatBar.showAtLocation(getView(), 48, 0, (int)topOfBar);
	  }

	  public void onMessage(String message, int what)
	  {
	    switch (what)
	    {
	    // Reformats only the window of visible rows in place; it does nothing until an adapter
	    // exists.
	    case 1280:
	      if (this.adapter != null) {
	        updateVisibleItems();
	        Notifier.showMessageRes(87);
	      }
	      break;
	    // Column layout changed: the header is updated in place and the row adapter is dropped, so
	    // refreshAdapter builds a new one for the new columns.
	    case 1281:
	      loadColumns();
	      this.adapter.updateColumns(getActivity(), this.columnNames);
	      this.taxisAdapter = null;
	      this.listView.setAdapter(this.taxisAdapter);
	      this.listView.setHeaderTable(this.adapter);
	      this.listView.setColumnTypes(this.sortFlags);
	      refreshAdapter();
	      doRefresh();
	      break;
	    // Same as 1280, but taxisManager.clearNames() runs first.
	    case 1284:
	      if (this.adapter != null) {
	        releaseData();
	        updateVisibleItems();
	        Notifier.showMessageRes(87);
	      }
	      break;
	    // Runs a full setupListView only while a request is pending or before the first setup,
	    // then rebuilds every row.
	    case 1283:
	      if ((this.loading) || (this.adapter == null)) {
	        setupListView();
	      }
	      refreshAdapter();
	      break;
	    default:
	    	
	    }
	    
	  }

	/**
	 * Reuses the row adapter when one exists; otherwise it creates one bound to listView and the
	 * header table and installs it. Callers set taxisAdapter to null after a column change to
	 * force the second branch.
	 */
	protected final void updateAdapter(ArrayList data)
	{
		if (this.taxisAdapter != null) {
			this.taxisAdapter.setItems(data);
			this.taxisAdapter.notifyDataSetChanged();
		} else {
			this.taxisAdapter = new CommonTaxisAdapter(this, getActivity(), this.listView, this.adapter, data);
			this.listView.setAdapter(this.taxisAdapter);
		}
	}

	/**
	 * Only redraws the current items; no new data is read.
	 */
	public final void refresh()
	{
		if (this.taxisAdapter != null)
			this.taxisAdapter.notifyDataSetChanged();
	}

	public int getDisplayMode()
	{
		return 1;
	}

	public final void setTaxisType(int type)
	{
		this.taxisType = type;
	}

	/**
	 * Overrides the base with an empty body, so onResume posts no FragmentRefreshTask for this
	 * table; refreshes come from messages, scroll stops and onHiddenChanged.
	 */
	public final void scheduleRefresh()
	{
	}

	protected void selectItem(int position) {
		taxisManager.setCurrentRow(position);
	}

	public int getItemColor(int position) {
		// -16777216 is 0xFF000000, opaque black, returned for every position.
		return -16777216;
	}

	/**
	 * Sends the offset and limit last stored in taxisManager; always returns true.
	 */
	public boolean doRefresh()
	{
		System.out.println("================刷新==============================");
		this.taxisManager.pushVisible();
		return true;
	}

	/**
	 * Besides building the title, each call sets DisplayConfig.subBlockVisible and shows message
	 * 1105. Precedence is rankingTitle on pageType 2, then the table's symbol when offline, then
	 * the name chosen from taxisType.
	 */
	public String getTitle() {
		short type;
		String str = "";
		if (this.taxisType == -2) {
			str = "主力行情";
			type = -1;
		} else if (this.taxisType != -1) {
			SecurityEntry[] entries = AppConfig.getInstance().securityEntries;
			// A missing array or an index out of range yields an empty title and market type -1.
			if (entries != null && this.taxisType >= 0 && this.taxisType < entries.length) {
				str = entries[this.taxisType].name;
				type = entries[this.taxisType].market;
			} else {
				str = "";
				type = -1;
			}
		} else {
			type = -1;
		}
		// subBlockVisible is true only when the market type is known and AppConfig has items for
		// that market.
		if ((type == -1) || (AppConfig.getInstance().getMarketItems(type).isEmpty()))
			DisplayConfig.instance.subBlockVisible = false;
		else {
			DisplayConfig.instance.subBlockVisible = true;
		}

		Notifier.showMessageRes(1105);

		str = AppConfig.getInstance().quoteTable.offline ? AppConfig.getInstance().quoteTable.getSymbol() : str;

		// Type 2 pages always show the ranking title.
		if (AppConfig.getInstance().quoteTable.pageType == 2)
			str = AppConfig.getInstance().rankingTitle;
		return str;
	}

	public void resetState() {
		this.loading = false;
		this.needsScrollToTop = true;
	}

	public void requestData() {
		this.loading = true;
		this.needsScrollToTop = true;
		// The flags are set even when no request is sent: the request is skipped once
		// connectionState reaches connectTimeoutMillis, or when taxisType is -1.
		if ((GlobalConfig.connectionState >= GlobalConfig.connectTimeoutMillis) || (this.taxisType == -1))
			return;
		this.dataManager.requestMarket(this.taxisType, false);
	}

	protected void onRefreshRequest()
	{
		doRefresh();
	}

	/**
	 * Derives title, columnNames and sortFlags from the table's column types, with column 0 giving
	 * the header title. Example: 4 columns of types a, b, c, d give the title name(a), columnNames
	 * [name(b), name(c), name(d)] and 4 sort flags.
	 */
	protected void loadColumns() {
		QuoteTable2 manager = AppConfig.getInstance().quoteTable;
		this.title = TradeConstants.columnNames[manager.typeAt(0)];
		int count = manager.getColumnCount();
		this.columnNames = new String[count - 1];
		this.sortFlags = new int[count];
		for (int i = 0; i < count; ++i) {
			byte curColumnType = manager.typeAt(i);
			// 0: not sortable, 1: sortable, 2: current sort column
			int flag_bit;
			// taxisType -3 makes every column unsortable; otherwise a column is sortable when
			// sortFieldFor maps its type to anything but -1.
			if (this.taxisType == -3)
				flag_bit = 0;
			else
				flag_bit = (QuoteTable2.sortFieldFor(curColumnType) == -1) ? 0 : 1;
			this.sortFlags[i] = flag_bit;
			
			// On pageType 2, the column whose sort field equals manager.columnType is marked 2,
			// even when taxisType is -3.
			if (manager.pageType == 2)
			{
				if (manager.columnType == QuoteTable2.sortFieldFor(curColumnType)) {
					this.sortFlags[i] = 2;
				}
			}
			if (i <= 0)
				continue;
			this.columnNames[(i - 1)] = TradeConstants.columnNames[curColumnType];
		}
	}

	/**
	 * Full rebuild that recomputes the columns, creates or updates the header, clears the row
	 * adapter and reinstalls icons and listeners. It uses listView, so it must run after
	 * onCreateView.
	 */
	public final void setupListView()
	{
		loadColumns();
		if (this.adapter == null)
			this.adapter = new TaxisTableView(getActivity(), this.title, this.columnNames);
		else
			this.adapter.updateColumns(getActivity(), this.columnNames);
		// Setting a null adapter empties the list until updateAdapter installs a fresh
		// CommonTaxisAdapter against the new header.
		this.taxisAdapter = null;
		this.listView.setAdapter(this.taxisAdapter);
		this.listView.setHeaderTable(this.adapter);

		Resources res = getResources();
		Drawable hotIndicator = res.getDrawable(R.drawable.page_indicator_focused);
		Drawable menuSelect = res.getDrawable(R.drawable.icon_menu_down_press);
		Drawable scrollToTop = res.getDrawable(R.drawable.icon_bottom_goup_press);
		
		Drawable up = res.getDrawable(R.drawable.up);
		Drawable down = res.getDrawable(R.drawable.down);
		this.listView.setDividerHeight(0);
		this.listView.setColumnTypesAndIcons(this.sortFlags, hotIndicator, menuSelect, scrollToTop, up, down);
		this.listView.setPullArrowResource();
		this.listView.resetPullBackground();
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.hidePullHeader();
		this.listView.disableFooterPermanently();
		this.listView.setItemClickCallback(this.moveListener);
		this.listView.setOnItemLongClickListener(new CommonTaxisItemLongClickListener(this));
	}

	protected void releaseData()
	{
		this.taxisManager.clearNames();
	}

	AbsListView.OnScrollListener scrollListener = new CommonTaxisScrollListener(this);

	/**
	 * The limit includes the last visible row: firstVisible 10 with visibleCount 8 gives offset 10
	 * and limit 17.
	 */
	protected void onScrollStopped() {
		this.taxisManager.setOffset(this.firstVisible);
		this.taxisManager.setLimit(this.firstVisible + this.visibleCount - 1);
		System.out.println("Not scrolling!!!!!!!!!!!!!!!!!!!!");
		doRefresh();
	}

	protected void onFling()
	{
		System.out.println("fling or scroll!!!!!!!!!!!!!!!!!!!!");
		AppConfig.getInstance().setSelectedStock((StockCode) null);
	}

	OnScrollPositionListener moveListener = new CommonTaxisChangeListener(this);

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not an OnItemSelectionListener leaves callback null, and
			// attachListener then hands null to setTableListener.
			this.callback = ((OnItemSelectionListener)activity);
		} catch (ClassCastException localClassCastException) {
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onCreate()");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.layout_taxisview, null);
		this.listView = ((MarketListView)this.rootView.findViewById(R.id.listview1));
		// Runs on every view creation, so a recreated view requests the market again and schedules
		// a jump to the top.
		requestData();
		return this.rootView;
	}

	public void onDestroy() {
		super.onDestroy();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onDestroy()");
	}

	public void onDestroyView() {
		super.onDestroyView();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onDestroyView()");
	}

	public void onDetach() {
		super.onDetach();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onDetach()");
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onHiddenChanged(" + hidden + ")");
		// Showing the page marks page 34816 active and pushes the visible window; hiding only
		// closes the float bar.
		if (!(hidden)) {
			subscribeData();
			onRefreshRequest();
		}
		else {
			dismissFloatBar();
		}
	}

	public void onPause() {
		super.onPause();
		dismissFloatBar();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onPause()");
	}

	public void onResume() {
		super.onResume();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onResume()");
	}

	public void onStart() {
		super.onStart();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onStart()");
	}

	public void onStop() {
		super.onStop();
		Log2.debugLogger.debugWithTag("CommonTaxisFragment", "onStop()");
	}

	protected int getTitleHeight() {
		return (int) getResources().getDimension(R.dimen.taxis_title_height);
	}

	public void subscribeData() {
		this.dataManager.setActivePage(34816);
	}

	/**
	 * Rebuilds items from every record: buildRows(0, size) yields one PriceChangeFormatter[] per
	 * record, and each becomes a ColumnData keyed by the record's encoded depth-book name. When
	 * records is null it returns early and leaves items unchanged.
	 */
	protected void refreshAdapter() {
		if (this.taxisManager.records == null)
			return;
		int size = this.taxisManager.records.length;
		this.items.clear();
		ArrayList formattedRows = new ArrayList();
		formattedRows = this.taxisManager.buildRows(0, size);
		for (int j = 0; j < size; j++) {
			String symbol = CommonUtils.encodeCompact(this.taxisManager.records[j].depthBook.name);
			ColumnData item = new ColumnData(symbol, "");
			item.setItems((PriceChangeFormatter[])formattedRows.get(j));
			this.items.add(item);
		}
		updateAdapter(this.items);
		// Runs after updateAdapter so the selection applies to the rows just installed; clearing
		// the flag first lets later refreshes keep the scroll position.
		if (this.needsScrollToTop) {
			this.needsScrollToTop = false;
			this.listView.setSelection(0);
			this.listView.resetColumnOffset();
			selectItem(0);
		}
		attachListener();
		// Two delayed follow-ups on the list's handler, at 100 ms and at 1.5 s after this rebuild.
		this.listView.postDelayed(new CommonTaxisVisibleRunnable(this), 100L);
		this.listView.postDelayed(new CommonTaxisGuideRunnable(this), 1500L);
	}

	protected final void attachListener()
	{
		this.listView.setTableListener(this.callback);
	}

	/**
	 * Reads the current row, moves the list's column offset to it and returns it.
	 */
	protected int syncPosition() {
		int position = this.taxisManager.getCurrentRow();
		this.listView.setColumnOffset(position);
		return position;
	}

	/**
	 * Reformats only the rows around the visible window, starting one row above firstVisible, and
	 * writes the new cells into existing items. Example: firstVisible 5 and visibleCount 8 with 20
	 * records give start 4, total 12 and rows 4 to 11; total is clamped to records.length.
	 */
	protected void updateVisibleItems()
	{
		// Only updates rows that refreshAdapter already created; indices past items.size() are
		// skipped below.
		if ((this.taxisManager == null) || (this.taxisManager.records == null) || (this.items == null) || (this.items.isEmpty()))
			return;
		ArrayList formattedRows = new ArrayList();
		int start = (this.firstVisible > 0) ? this.firstVisible - 1 : 0;
		int total = start + this.visibleCount;
		total = total > this.taxisManager.records.length ? this.taxisManager.records.length : total;
		formattedRows = this.taxisManager.buildRows(start, total);
		int size = total - start;
		int itemsLength = this.items.size();
		for (int i = 0; i < size; ++i) {
			int index = start + i;
			if (index >= itemsLength)
				continue;
			ColumnData item = (ColumnData)this.items.get(index);
			item.setItems((PriceChangeFormatter[])formattedRows.get(i));
			this.items.set(index, item);
		}

		// Same adapter handling as updateAdapter.
		if (this.taxisAdapter != null) {
			this.taxisAdapter.setItems(this.items);
			this.taxisAdapter.notifyDataSetChanged();
		} else {
			this.taxisAdapter = new CommonTaxisAdapter(this, getActivity(), this.listView, this.adapter, this.items);
			this.listView.setAdapter(this.taxisAdapter);
		}
	}
}
