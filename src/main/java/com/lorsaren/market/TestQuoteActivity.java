/*
 * Hosts the quote screen, in which list pages (market tables, watch list, option table) and
 * per-contract detail pages (trend, K-line, price, news) share one container and only one is shown
 * at a time. Each page is created on first use, kept in a tag-keyed map and brought forward by
 * hiding every other page. The page id of the shown page drives the bottom-button highlight, the
 * title-bar buttons, the page indicator and the back-key route. Menu codes, info codes, push
 * intents, swipes and the title-bar previous/next buttons all end in these show methods. State is
 * shared with the session and with the static DisplayConfig flags, notably busy, which marks a
 * quote opened directly by code.
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.auth.login.AppConfig;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.game.net.records.SecurityEntry;
import com.game.net.records.StockCode;
import com.game.net.records.SyncSettings;
import com.dialog.socket.TradeManager;
import com.grid.db.DataDbHelper;
import com.brilaria.config.DateTime;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.RateLimiter;
import app.log.Log2;
import app.util.AndroidUtils;
import app.util.CommonUtils;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.fasttrade.ConditionDealLauncher;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.InfoFragment;
import com.lorsaren.fragment.KLineFragment;
import com.lorsaren.fragment.LoadingInfoFragment;
import com.lorsaren.fragment.NewsContentFragment;
import com.lorsaren.fragment.NewsOpenCallback;
import com.lorsaren.fragment.NoneInfoFragment;
import com.lorsaren.fragment.OptionTaxisFragment;
import com.lorsaren.fragment.PriceFragment;
import com.lorsaren.fragment.SelGoodsFragment;
import com.lorsaren.fragment.TaxisFragment;
import com.lorsaren.fragment.TrendFragment;
import com.lorsaren.fragment.UpdateCallback;
import com.lorsaren.market.update.ChangePageIndicator;
import com.lorsaren.market.update.GestureProvider;
import com.lorsaren.market.update.GestureSwipeListener;
import com.lorsaren.market.update.TaxisCallback;
import com.lorsaren.market.update.TaxisSubPanel;
import com.lorsaren.market.update.TrendKlinePanel;
import com.lorsaren.adapter.SelectableAdapter;
import com.lorsaren.service.PushBundle;
import com.lorsaren.service.SuspendService;
import com.lorsaren.taxis.OnItemSelectionListener;
import com.lorsaren.trade.JDialog;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.view.ScrollStateListener;
import com.lorsaren.widget.HorizontialListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class TestQuoteActivity extends CommonActivity implements
		UpdateCallback, NewsOpenCallback, TaxisCallback, GestureProvider,
		OnItemSelectionListener, ScrollStateListener {
	/**
	 * Maps each fragment tag to its fragment. showFragment and getCurrentFragment only see
	 * fragments that are in this map, so a fragment must be added through addFragment before it
	 * can be shown.
	 */
	private Map fragmentMap = new HashMap(4);
	private ChangePageIndicator indicatorHelper = null;
	/**
	 * Market index from the "iType" extra; -1 when absent. -3 selects the watch list and -1999 the
	 * option table, here and in showQuoteView, handleBack and onResume.
	 */
	int initialType = -1;
	/**
	 * Position within a directly requested symbol set; setSymbolIndex mirrors it into
	 * DisplayConfig.defaultOptions.currentIndex.
	 */
	private int symbolIndex = 0;
	boolean needRefreshBlocks = false;

	/**
	 * Set when the screen was opened from a push bundle with a market and code, so that the first
	 * back press starts TestMainActivity instead of returning to a list.
	 */
	private boolean returnToMain = false;

	/**
	 * Id of the last list page shown (28672, 34816 or 29184, set in showFragment); 0 until one is
	 * shown. handleBack uses it to choose the list to return to.
	 */
	private int lastPageType = 0;
	/**
	 * Limits the title-bar previous/next buttons, with a 650 ms window.
	 */
	private RateLimiter clickThrottle = new RateLimiter(650L);

	private View pageIndicator;

	private View quickMarketLayout;

	private HorizontialListView blockList;

	private Button slidingButton;

	private Button quoteButton6;
	private Button quoteButton1;
	private Button quoteButton2;
	private Button quoteButton3;
	private Button quoteButton4;
	private int[] blockIds;
	private String[] blockNames;
	SelectableAdapter blockAdapter;
	private PushBundle pushBundle;
	PopupWindow popupWindow;
	ArrayList subItems;
	/**
	 * One listener serves all bottom quote buttons and the sliding button.
	 */
	View.OnClickListener buttonClickListener = new QuoteButtonClickListener(this);

	/**
	 * Returns the market code of the security entry at index i, widened from short, or -1 when i
	 * is negative or no entries are loaded. For example initialType -3 (watch list) gives -1, so
	 * the -1999 checks fall through to the other cases. A non-negative i must be below the entry
	 * count.
	 */
	static int getSymbolCode(int i) {
		short i1 = -1;
		if (i >= 0) {
			SecurityEntry entries[] = AppConfig.getInstance().securityEntries;
			if (entries != null)
				i1 = entries[i].market;
		}
		return i1;
	}

	/**
	 * Registers the fragment under its tag and commits its own transaction. The map entry is
	 * replaced even when the tag exists, but the fragment is attached to the container only when
	 * the manager has no fragment with that tag, which keeps a restored fragment from being added
	 * twice. Null or empty tags and null fragments are ignored.
	 */
	private void addFragment(BaseFragment basefragment, String s) {
		if (s != null && !"".equals(s) && basefragment != null) {
			fragmentMap.put(s, basefragment);
			FragmentManager fragmentmanager = getSupportFragmentManager();
			FragmentTransaction fragmenttransaction = fragmentmanager
					.beginTransaction();
			if (fragmentmanager.findFragmentByTag(s) == null)
				fragmenttransaction.add(R.id.quoteContainer, basefragment, s);
			fragmenttransaction.commit();
		}
	}

	/**
	 * The store is reloaded first so names and sort ids reflect the latest focus blocks. focusSort
	 * must hold at least as many entries as focusNames, since the loop indexes it by name
	 * position. Each block whose id equals initialType is selected and scrolled to; with duplicate
	 * ids the last match stays selected.
	 */
	private void initBlockList() {
		GlobalConfig.getTradeClient().tradeStore.load();
		blockNames = GlobalConfig.getTradeClient().tradeStore.focusNames;
		blockIds = GlobalConfig.getTradeClient().tradeStore.focusSort;
		int[] ids = GlobalConfig.getTradeClient().tradeStore.focusSort;
		blockAdapter = new SelectableAdapter(this, blockNames);
		blockList.setAdapter(blockAdapter);
		blockList.setOnItemClickListener(new StockItemClickListener(this, ids));
		int i = blockNames.length;
		for (int j = 0; j < i; j++)
			if (initialType == blockIds[j]) {
				blockAdapter.select(j);
				blockAdapter.notifyDataSetChanged();
				blockList.setSelection(j);
			}
	}

	private void updateIndicatorOrientation() {
		// 竖屏时显示页面指示器
		if (getResources().getConfiguration().orientation == 1)
			indicatorHelper.show();
		else
			indicatorHelper.hide();
	}

	/**
	 * Unless a quote was opened directly (busy), the contract for the K-line is taken from the
	 * list page being left: the option table's selected quote for 29184, which also turns on auto
	 * refresh, or the quote table's current row for 34816 and 28672. Leaving any other page keeps
	 * session.currentData as it is.
	 */
	final void showKLine() {
		if (!DisplayConfig.defaultOptions.busy) {
			int i1;
			i1 = getCurrentFragment().getPageId();
			if (i1 == 29184) {
				session.currentData = session.optionTable.getSelectedQuote();
				session.autoRefresh = true;
			} else if (i1 == 34816 || i1 == 28672) {
				session.currentData = session.quoteTable.currentRecord();
			}
		}

		// The K-line fragment is created once and reused on later swipes.
		if (fragmentMap.get("kline") == null) {
			KLineFragment klinefragment = new KLineFragment();
			addFragment(klinefragment, "kline");
		}
		BaseFragment basefragment = showFragment("kline");
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
		setTitle(basefragment.getTitle());
		session.onKLineShown();
		Notifier.showMessageRes(89);
	}

	/**
	 * Shown for menu code 898; its fragment is looked up by tag in the manager rather than in the
	 * map.
	 */
	private void showNoNewsPage() {
		if (getSupportFragmentManager().findFragmentByTag("news_none") == null) {
			NoneInfoFragment noneinfofragment = new NoneInfoFragment();
			addFragment(noneinfofragment, "news_none");
		}
		BaseFragment basefragment = showFragment("news_none");
		setTitle(basefragment.getTitle());
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
	}

	private void showNewsLoading() {
		if (getSupportFragmentManager().findFragmentByTag("news_loading") == null) {
			LoadingInfoFragment loadinginfofragment = new LoadingInfoFragment();
			addFragment(loadinginfofragment, "news_loading");
		}
		BaseFragment basefragment = showFragment("news_loading");
		setTitle(basefragment.getTitle());
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
		session.onNewsLoading();
		Notifier.showMessageRes(87);
	}

	/**
	 * Three cases: no news fragment yet, so it is created for the session's news index and loads;
	 * the index changed, so any open article is dropped and the list switches type; or the same
	 * index with an article open, which returns to that article. Otherwise the existing list is
	 * shown again.
	 */
	private void showNews() {
		int i = session.newsManager.getNewsIndex();
		BaseFragment basefragment1 = (BaseFragment) fragmentMap.get("news");
		BaseFragment basefragment;
		if (basefragment1 == null) {
			basefragment = InfoFragment.newInstance(i);
			addFragment(basefragment, "news");
			// The fragment is shown before setType and loadData so that it is the current page
			// when its data arrives.
			showFragment("news");
			((InfoFragment) basefragment).setType(i);
			basefragment.loadData();
		} else if (((InfoFragment) basefragment1).getType() != i) {
			if (fragmentMap.get("news_content") != null)
				removeFragment("news_content");
			basefragment = showFragment("news");
			((InfoFragment) basefragment).setType(i);
		} else if (fragmentMap.get("news_content") != null) {
			basefragment = showFragment("news_content");
		} else {
			basefragment = showFragment("news");
			Notifier.showMessageRes(87);
		}
		setTitle(basefragment.getTitle());
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
	}

	/**
	 * The pages with ids 0x8400 (33792), 0x8900 (35072) and 0x8f00 (36608) stay in place and only
	 * refresh their title; any other page is replaced by the trend page.
	 */
	final void refreshPage() {
		switch (getCurrentFragment().getPageId()) {
		case 0x8400:
		case 0x8900:
		case 0x8f00:
			setTitle(getCurrentFragment().getTitle());
			return;
		default:
			showTrend(true);
			break;
		}
	}

	/**
	 * The tag must exist in both the manager and the map; the map entry is removed only after the
	 * remove transaction is committed.
	 */
	private void removeFragment(String name) {
		if (getSupportFragmentManager().findFragmentByTag(name) != null) {
			getSupportFragmentManager().beginTransaction()
					.remove((Fragment) fragmentMap.get(name)).commit();
			fragmentMap.remove(name);
		}
	}

	/**
	 * All three buttons are cleared first so that at most one stays pressed; pages other than
	 * 28672, 33792 and 35072 leave none pressed.
	 */
	private void highlightButton(BaseFragment fragment) {
		quoteButton1.setBackgroundColor(0);
		quoteButton2.setBackgroundColor(0);
		quoteButton3.setBackgroundColor(0);
		switch (fragment.getPageId()) {
		case 28672:
			quoteButton1.setBackgroundResource(R.drawable.btn_bottom_pressed);
			break;
		case 33792:
			quoteButton2.setBackgroundResource(R.drawable.btn_bottom_pressed);
			break;
		case 35072:
			quoteButton3.setBackgroundResource(R.drawable.btn_bottom_pressed);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides every other mapped fragment and shows this one in a single transaction, then publishes
	 * the page id to session.viewFlags and refreshes the title-bar buttons. For an unknown tag it
	 * returns BaseFragment.EMPTY and changes nothing, so callers can read its id and title without
	 * a null check.
	 */
	private BaseFragment showFragment(String s) {
		BaseFragment basefragment;
		if (fragmentMap.get(s) != null) {
			FragmentTransaction fragmenttransaction = getSupportFragmentManager()
					.beginTransaction();
			Iterator iterator = fragmentMap.keySet().iterator();
			while (iterator.hasNext()) {
				String s1 = (String) iterator.next();
				if (!s1.equals(s)) {
					BaseFragment basefragment1 = (BaseFragment) fragmentMap
							.get(s1);
					if (basefragment1 != null)
						fragmenttransaction.hide(basefragment1);
				}
			}
			basefragment = (BaseFragment) fragmentMap.get(s);
			session.viewFlags = basefragment.getPageId();
			setTitle(basefragment.getTitle());
			fragmenttransaction.show(basefragment);
			fragmenttransaction.commit();
			onStateRefresh(basefragment.getPageId());

			// 0x7000, 0x8800 and 0x7200 are 28672, 34816 and 29184, the list pages that handleBack
			// returns to.
			int orientation = 0;
			orientation = basefragment.getPageId();
			if (orientation == 0x7000 || orientation == 0x8800
					|| orientation == 0x7200) {
				lastPageType = orientation;
			}

			// Page 28929 (the page handleBack treats as an open news article) gets a white
			// container background; every other page uses black2.
			if (basefragment.getPageId() == 28929) {
				customView
						.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				customView.setBackgroundColor(getResources().getColor(
						R.color.black2));

			}
		} else {
			basefragment = BaseFragment.EMPTY;
		}
		return basefragment;
	}

	/**
	 * @param flag
	 *            是否通知会话走势图已显示。
	 */
	final void showTrend(boolean flag) {
		// 将界面切换会“走势图”
		if (!DisplayConfig.defaultOptions.busy) {
			// The contract is picked from the page being left, as in showKLine; while busy the
			// directly requested contract stays current.
			int type = getCurrentFragment().getPageId();
			if (type == 29184) {
				session.currentData = session.optionTable.getSelectedQuote();
				session.autoRefresh = true;
			} else if (type == 34816 || type == 28672) {
				session.currentData = session.quoteTable.currentRecord();
			}
		}
		if (fragmentMap.get("trend") == null) {
			TrendFragment trendfragment = new TrendFragment();
			addFragment(trendfragment, "trend");
		}
		BaseFragment basefragment = showFragment("trend");
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
		setTitle(basefragment.getTitle());
		// requestQuote passes false because it issues its own quote request.
		if (flag)
			session.onTrendShown();
		Notifier.showMessageRes(89);
	}

	/**
	 * The type is applied after showing so that a reused taxis fragment switches to the new
	 * market. The flag asks it to request data now; callers returning from another page pass
	 * false.
	 */
	final void showTaxis(int type, boolean flag) {
		if (fragmentMap.get("taxis") == null) {
			TaxisFragment taxisfragment = new TaxisFragment();
			addFragment(taxisfragment, "taxis");
		}
		BaseFragment basefragment = showFragment("taxis");
		((TaxisFragment) basefragment).setTaxisType(type);
		setTitle(basefragment.getTitle());
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
		if (flag)
			((TaxisFragment) basefragment).requestData();
	}

	/**
	 * Quick-market bar and indicator are hidden first, so pages not listed end with both hidden.
	 * List pages show the quick-market bar and set indicator page 3 without showing the indicator.
	 * Detail pages set their indicator page and show it only in portrait. onConfigurationChanged
	 * calls this again on rotation.
	 */
	private void updateLayoutForFragment(BaseFragment fragment) {
		quickMarketLayout.setVisibility(View.GONE);
		indicatorHelper.hide();
		switch (fragment.getPageId()) {
		default:
			break;
		case 28672:
		case 29184:
		case 34816:
			quickMarketLayout.setVisibility(View.VISIBLE);
			indicatorHelper.setCurrentPage(3);
			break;
		case 28928:
		case 28929:
			indicatorHelper.setCurrentPage(2);
			updateIndicatorOrientation();
			break;
		case 33792:
			indicatorHelper.setCurrentPage(0);
			updateIndicatorOrientation();
			break;
		case 35072:
			indicatorHelper.setCurrentPage(1);
			updateIndicatorOrientation();
			break;
		}

	}

	/**
	 * Returns the first visible mapped fragment in HashMap order, which is unspecified. Because
	 * showFragment hides all others, normally one is visible. With none it returns
	 * BaseFragment.EMPTY, so code that switches on the page id falls to its default case.
	 */
	final BaseFragment getCurrentFragment() {
		Iterator iterator = fragmentMap.keySet().iterator();
		while (iterator.hasNext()) {
			BaseFragment basefragment = (BaseFragment) fragmentMap
					.get(iterator.next());
			if (basefragment != null && !basefragment.isHidden())
				return basefragment;
		}

		return BaseFragment.EMPTY;
	}

	final void setSymbolIndex(int i) {
		symbolIndex = i;
		DisplayConfig.defaultOptions.currentIndex = i;
	}

	/**
	 * Clears busy, since the option list is a normal browsing state, and publishes 29184 as the
	 * view flag before the fragment exists. The drop-down button is shown only when the option
	 * table has symbols to choose from.
	 */
	final void showOptionTaxis() {
		if (DisplayConfig.defaultOptions.busy)
			DisplayConfig.defaultOptions.busy = false;
		AppConfig.getInstance().viewFlags = 29184;
		boolean flag = session.optionTable.hasSymbols();
		if (fragmentMap.get("option_taxis") == null) {
			OptionTaxisFragment optiontaxisfragment = new OptionTaxisFragment();
			addFragment(optiontaxisfragment, "option_taxis");
		}
		BaseFragment basefragment = showFragment("option_taxis");
		setTitle(basefragment.getTitle());
		setSubBlockVisible(flag);
		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
	}

	private void setSubBlockVisible(boolean flag) {
		if (flag)
			dropDownButton.setVisibility(View.VISIBLE);
		else
			dropDownButton.setVisibility(View.GONE);
	}

	/**
	 * Nothing happens without permission. When held data or news is enabled, the user goes to
	 * login, with request code 121, or straight to fast trade. Otherwise the risk disclosure
	 * dialog opens first, with request code 100 for "fastBuy", 101 for "fastSell" and 0 for any
	 * other script.
	 */
	private void openFastTrade(String script) {
		int i = 0;
		if (AppConfig.getInstance().checkPermission(this)) {
			if ((GlobalConfig.holdDataCount != 0) || GlobalConfig.isNewsEnabled) {
				if (!TradeManager.getInstance().isLoggedIn) {
					// 如果未登录，客户端弹出登陆界面。
					startActivityWithMessage(JTradeLogin.class, script, "", 121);
				} else {
					// 打开快速交易页面
					startActivityWithMessage(FastTrade.class, script, "", 0);
				}

			} else {

				if (script.equals("fastBuy")) {
					i = 100;
				} else if (script.equals("fastSell")) {
					i = 101;
				}

				// 登陆交易前的风险信息告知。
				startActivityWithMessage(JDialog.class,
						this.getText(R.string.riskHint).toString() + ":",
						GlobalConfig.getRiskDisclosureText(), i);
			}

		}
	}

	@Override
	protected final boolean handleBack() {
		// A back press handled by the base class stops here.
		if (super.handleBack())
			return true;
		// Set by requestQuote: the quote-table row saved before a direct quote is put back.
		if (DisplayConfig.instance.pendingReset) {
			DisplayConfig.instance.pendingReset = false;
			session.quoteTable.setCurrentRow(DisplayConfig.instance.restoreValue);
		}
		if (returnToMain) {
			returnToMain = false;
			Intent intent = new Intent(this, TestMainActivity.class);
			// The start flag is cleared so that TestMainActivity does not treat the forwarded push
			// extras as a new launch.
			pushBundle.setStartFlag(null);
			intent.putExtras(pushBundle.getBundle());
			startActivity(intent);
			finish();
		} else {
			int currentType = getCurrentFragment().getPageId();

			// On a list page back leaves the screen. On an open news article it returns to the
			// news list. On any other detail page it returns to the list recorded in lastPageType
			// and then drops the detail page's contract state.
			if (currentType != 34816
					&& currentType != 29184
					&& currentType != 28672
					&& currentType != 4122) {
				if (currentType == 28929) {
					removeFragment("news_content");
					BaseFragment basefragment = showFragment("news");
					updateLayoutForFragment(basefragment);

				} else {
					// With lastPageType still 0, no list was shown, so the option table is chosen
					// when it has no symbols and the market table otherwise.
					if (lastPageType == 34816) {
						this.showTaxis(initialType, false);
						if (session.hasSubMarkets())
							setSubBlockVisible(DisplayConfig.instance.subBlockVisible);
					} else if (lastPageType == 28672) {
						// A false result means the watch list is empty, so the screen closes
						// instead of showing an empty page.
						if (!this.showSelfSelect(false)) {
							session.activeItems = null;

							session.autoRefresh = false;

							if (DisplayConfig.defaultOptions.busy) {
								DisplayConfig.defaultOptions.busy = false;

							}
							finish();
						}
					} else if (lastPageType == 29184) {
						showOptionTaxis();
					} else if (!session.optionTable.hasSymbols()) {
						showOptionTaxis();
					} else {
						showTaxis(initialType, false);
						if (session.hasSubMarkets())
							setSubBlockVisible(DisplayConfig.instance.subBlockVisible);
					}

					session.activeItems = null;

					session.autoRefresh = false;
				}
			} else {
				session.quoteTable.setPending(false);
				finish();
			}
			// busy is cleared in every non-push branch so later page switches again take their
			// contract from the list.
			if (DisplayConfig.defaultOptions.busy)
				DisplayConfig.defaultOptions.busy = false;
		}

		return true;
	}

	/**
	 * Row selected in the title drop-down; reset whenever the watch list or a new block is shown.
	 */
	int popupSelection = 0;

	/**
	 * Resets the quote table's pending flag, selection and auto refresh before showing the watch
	 * list. With no watch list it only shows a message and returns false, which handleBack uses to
	 * finish. reset passes event 2 to the fragment. The block strip's selection is cleared because
	 * the watch list is not a block.
	 */
	public final boolean showSelfSelect(boolean reset) {
		boolean result = false;
		if (DisplayConfig.defaultOptions.busy)
			DisplayConfig.defaultOptions.busy = false;
		AppConfig.getInstance().quoteTable.setPending(false);
		AppConfig.getInstance().quoteTable.clearSelection();
		AppConfig.getInstance().autoRefresh = false;
		AppConfig.getInstance().activeItems = null;
		popupSelection = 0;

		if (!AppConfig.getInstance().hasWatchList()) {
			Notifier.showMessage("当前没有自选！");
		} else {
			if (fragmentMap.get("self_select") == null) {
				SelGoodsFragment selectGoodsFragment = new SelGoodsFragment();
				addFragment(selectGoodsFragment, "self_select");
			}
			BaseFragment selfSelectFragment = showFragment("self_select");
			((SelGoodsFragment) selfSelectFragment).onFragmentShow();
			if (reset)
				selfSelectFragment.onEvent(2);
			setTitle(selfSelectFragment.getTitle());
			updateLayoutForFragment(selfSelectFragment);
			highlightButton(selfSelectFragment);
			if (blockAdapter != null) {
				blockAdapter.select(-1);
				blockAdapter.notifyDataSetChanged();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Drops the per-contract state of a detail page, as handleBack does on its way back to a list.
	 */
	final void resetQuoteView() {
		session.activeItems = null;
		session.autoRefresh = false;
		if (DisplayConfig.defaultOptions.busy)
			DisplayConfig.defaultOptions.busy = false;
	}

	/**
	 * Shows the list of the market this screen was opened with, chosen as in onCreate.
	 */
	final void showQuoteView() {
		// Either check selects the option table: the market code of the entry, or the type itself,
		// equal to -1999.
		if (getSymbolCode(initialType) == -1999 || initialType == -1999) {
			showOptionTaxis();
		} else if (initialType == -3) {
			showSelfSelect(false);
		} else {
			showTaxis(initialType, false);
			if (session.hasSubMarkets())
				setSubBlockVisible(DisplayConfig.instance.subBlockVisible);
		}
	}

	/**
	 * Unlike showTrend, this resets the session's trend state first and does not pick a contract
	 * from the list page.
	 */
	public final void showTrendPage() {
		// 将界面切换会“走势图”

		session.resetTrend();

		if (fragmentMap.get("trend") == null) {
			addFragment(new TrendFragment(), "trend");
		}

		BaseFragment basefragment = showFragment("trend");

		updateLayoutForFragment(basefragment);
		highlightButton(basefragment);
		setTitle(basefragment.getTitle());
		session.onTrendShown();
		Notifier.showMessageRes(89);
	}

	@Override
	public final void onRefreshStart() {
		openFastTrade("fastBuy");
	}

	@Override
	public final void onRefreshEnd() {
		openFastTrade("fastSell");
	}

	@Override
	public final void onDataChanged() {
		MenuActionHandler.getInstance().handleMenuAction(this, 481);
	}

	@Override
	public final void onPageLoaded() {
		new ConditionDealLauncher(this).openConditionDeal(false);
	}

	@Override
	public final void onPageError() {
		if (session.isInFavorites())
			session.setSelfSelect(false);
		else
			session.setSelfSelect(true);
		Notifier.showMessageRes(89);
	}

	@Override
	public final boolean canScrollLeft() {
		switch (getCurrentFragment().getPageId()) {
		default:
			return false;

		case 33792:
			showKLine();
			return false;

		case 35072:
			if (session.isNewsLoading())
				showNewsLoading();
			else
				showNews();
			return false;
		}
	}

	@Override
	public final boolean canScrollRight() {
		switch (getCurrentFragment().getPageId()) {
		case 35072:
			showTrend(true);
			break;
		case 33792:
			if (session.isNewsLoading())
				showNewsLoading();
			else
				showNews();
			return false;

		default:
			return false;
		}

		return false;

	}

	GestureSwipeListener updateListener = new QuoteGestureListener(this);

	@Override
	public final GestureSwipeListener getGestureListener() {
		return updateListener;
	}

	@Override
	public final void openNewsContent(Bundle bundle) {
		NewsContentFragment newscontentfragment = (NewsContentFragment) getSupportFragmentManager()
				.findFragmentByTag("news_content");
		if (newscontentfragment == null) {
			newscontentfragment = new NewsContentFragment();
			newscontentfragment.setArguments(bundle);
		} else {
			newscontentfragment.bindNews(bundle);
			newscontentfragment.loadData();
		}

		// The page still current at this point, normally the news list, reloads before the article
		// is shown over it.
		getCurrentFragment().loadData();

		if (getSupportFragmentManager().findFragmentByTag("news_content") == null) {

			if (newscontentfragment == null)
				newscontentfragment = new NewsContentFragment();
			addFragment(newscontentfragment, "news_content");

		}
		BaseFragment basefragment1 = showFragment("news_content");
		updateLayoutForFragment(basefragment1);
	}

	@Override
	public final void onItemSelected(View view, int i) {
	}

	@Override
	public final void onUpdate(TaxisSubPanel taxissubpanel) {
		try {
			((TrendKlinePanel) taxissubpanel.getSubPanel())
					.setOptionalBackground(session.isInFavorites() ? R.drawable.btn_taxis_sel_delete
							: R.drawable.btn_taxis_sel_add);
		} catch (Exception exception) {

		}

		try {
			FuturesNowData futuresnowdata = new FuturesNowData();

			// Of the overlay packet and the session's pushed data, the newer is copied when both
			// describe the same contract code. On the option page the option summary stands in for
			// the pushed data.
			try {
				// 将最新数据copy出
				if (DisplayConfig.instance.overlay == null)
					throw new NullPointerException("第三方数据包为null。");

				FuturesNowData thirdPartyData = DisplayConfig.instance.overlay;
				FuturesNowData prePushData = session.currentData;
				if ((0xff00 & getStyleFlag()) == 29184)
					prePushData = session.optionTable.getSummary();

				DateTime quoteUpdateTime = new DateTime();
				DateTime quoteUpdateTime2 = new DateTime();
				quoteUpdateTime.setFromPacked(prePushData.updateTime);
				quoteUpdateTime2.setFromPacked(thirdPartyData.updateTime);
				if (prePushData.depthBook
						.equalsCode(thirdPartyData.depthBook)) {
					// Both packed times are formatted and parsed back to milliseconds so they can
					// be compared as numbers. For example 10:15:02 on the overlay against 10:15:00
					// cached picks the overlay; equal times keep the cached data.
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					// 当前缓存行情数据的时间戳
					long curQuoteTime = format.parse(
							quoteUpdateTime.formatDateTime()).getTime();
					// 与第三方行情数据包的时间戳比较
					if (format.parse(quoteUpdateTime2.formatDateTime())
							.getTime() > curQuoteTime) {

						futuresnowdata.copyFrom(thirdPartyData);

					} else {
						futuresnowdata.copyFrom(prePushData);
					}
				} else {
					futuresnowdata.copyFrom(prePushData);
				}
			} catch (Exception e) {
				Log2.errorLogger.errorWithTag("TestQuoteActivity",
						"判断推送包数据是否是最新时出现异常", e);
				futuresnowdata.copyFrom(session.currentData);
				if ((0xff00 & getStyleFlag()) == 29184)
					futuresnowdata.copyFrom(session.optionTable
							.getSummary());
			}

			// Per-market settings for the chosen contract's market supply the option flag and the
			// category passed to the panel.
			ItemData itemdata = DataCache.getInstance().findSlot(
					futuresnowdata.depthBook.code.marketCode);
			taxissubpanel.onTaxisData(futuresnowdata, itemdata.option,
					AndroidUtils.toCategory(itemdata.quality));
		} catch (Exception e1) {
			Log2.debugLogger.debugWithError("TestQuoteActivity", "初始化盘口信息异常，初始化失败。",
					e1);
		}

	}

	@Override
	public final void handleMenuCode(int code) {

		super.handleMenuCode(code);
		switch (code) {

		case 6:
			BaseFragment currentFragment = getCurrentFragment();

			currentFragment.loadData();
			break;

		case 22:
			try {
				Log2.debugLogger.debugWithTag("TestQuoteActivity",
						"-------MESSAGE_REPAINT_LIST------");
			} catch (Exception exception) {
			}
			break;

		case 36:
			startActivityWithType(TestMainActivity.class, -1);
			finish();
			break;

		case 38:
			try {
				Log2.debugLogger.debugWithTag("TestQuoteActivity",
						"-------MESSAGE_REPAINT_TEXT------");
				// Only the news article page accepts the text; on any other page the cast fails
				// and the exception is ignored. pendingTitle is emptied either way, so the page
				// message below carries "".
				if (pendingTitle != null && !"".equals(pendingTitle.trim())) {

						((NewsContentFragment) getCurrentFragment()).setContent(pendingTitle);

				}
				pendingTitle = "";

			} catch (Exception exception1) {

			}

			break;

		case 83:
			// A refresh request marks the quote as directly held, so refreshPage and showTrend
			// keep the session's current contract.
			DisplayConfig.defaultOptions.busy = true;
			session.onRefreshRequest();
			refreshPage();
			break;

		case 84: {
			final String aszMenuInfo[] = session.getMenuItems();
			final String szTitle = session.menuTitle;

			final int iTotalCount = aszMenuInfo.length;
			final StringBuffer sItems = new StringBuffer();
			Notifier.showMessageRes(87);
			// The dialog title shows the menu title with the item count, e.g. "title(共5条)" for
			// five items.
			sItems.append(szTitle + "(共" + iTotalCount + "条)");
			new AlertDialog.Builder(this).setTitle(sItems.toString())
					.setItems(aszMenuInfo, new IndexSelectListener(this))
					.create().show();

			break;
		}

		case 88: {
			// A block was chosen: the drop-down closes, the market table reloads with type -1, and
			// the strip selects the block whose trimmed name equals the current symbol. The last
			// match wins; with none, -1 clears the selection.
			setSubBlockVisible(false);
			popupSelection = 0;
			showTaxis(-1, false);
			String blocks[] = GlobalConfig.getTradeClient().tradeStore.focusNames;
			int k = -1;

			for (int t = 0; t < blocks.length; t++) {
				if (AppConfig.getInstance().currentSymbol.trim().equals(
						blocks[t].trim()))
					k = t;
			}
			blockAdapter.select(k);
			blockAdapter.notifyDataSetChanged();

			Notifier.showMessageRes(86);
			break;
		}

		case 89:
			BaseFragment basefragment1 = getCurrentFragment();
			basefragment1.bindData();
			break;

		case 96:
			try {
				KLineFragment klinefragment = (KLineFragment) getCurrentFragment();
				klinefragment.redraw();
			} catch (Exception exception) {

			}
			break;

		case 97: {
			Intent intent = new Intent();
			intent.setClass(this, JQuoteKlineNorm.class);
			startActivity(intent);
			break;
		}

		case 868:
			if (pendingTitle != null && !"".equals(pendingTitle.trim())) {
				DialogHelper.dismissAndToast(pendingTitle);
			}
			break;

		case 898:
			Log2.debugLogger.debugWithTag("TestQuoteActivity",
					"-------MESSAGE_NO_LEVEL2------");
			showNoNewsPage();
			Notifier.showMessageRes(87);
			break;

		case 1105:
			// With sub-markets the drop-down follows the saved visibility only on page 34816;
			// without them it is hidden on every page.
			if (AppConfig.getInstance().hasSubMarkets()) {
				if (getStyleFlag() == 34816) {
					setSubBlockVisible(DisplayConfig.instance.subBlockVisible);
				}
			} else
				setSubBlockVisible(false);
			break;

		case 1123:
			// The option table's symbol list changed, so the drop-down and the title are
			// refreshed.
			setSubBlockVisible(AppConfig.getInstance().optionTable
					.hasSymbols());
			setTitle(getCurrentFragment().getTitle());

			break;

		case 1126:
			Log2.debugLogger.debugWithTag("TestQuoteActivity",
					"-------MESSAGE_RES_RELATIVE_INFO_INDEX------");
			showNews();
			break;

		case 5000:
			showTrend(true);
			break;

		default:
			break;
		}
		getCurrentFragment().onMessage(pendingTitle, code);
	}

	@Override
	protected final void onInfoChanged(int i) {
		switch (i) {

		case -1999:
			// Not accepted while the option page is shown; otherwise the connection is reset.
			if (getCurrentFragment().getPageId() == 29184) {
				Notifier.showMessage("无法设置期货期权为启动页！");
				break;
			}
			AppConfig.resetConnection();
			break;

		case 401:
			session.reloadData();
			Notifier.showMessageRes(89);
			break;

		case 405: {
			Notifier.showMessageRes(87);
			Intent intent = new Intent();
			intent.setClass(this, JQuoteKLineAverage.class);
			// Request code 263 returns to onActivityResult, where result 295 reloads the current
			// page.
			startActivityForResult(intent, 263);
			break;
		}

		case 408: {
			Notifier.showMessageRes(86);
			session.refreshData(true, getStyleFlag());
			// 当前行情页面全部刷新。
			getCurrentFragment().refresh();
			break;
		}

		case 412: {
			Notifier.showMessageRes(87);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The setup screen receives the session's view type; request code 256 with result 288
			// later sends message 1281 to the page.
			bundle.putInt("iType", session.getViewType());
			intent.putExtras(bundle);
			intent.setClass(this, JQuoteTaxisTitleSetUp.class);
			startActivityForResult(intent, 256);
			break;
		}

		case 4120:
			session.setFilter(getTitleText().toString());
			break;

		case 4121:
			session.toggleSort();
			break;

		case 4122:
			session.toggleOrder();
			break;

		case 36608:
			// The price page takes its contract from the page being left, as showTrend does.
			if (!DisplayConfig.defaultOptions.busy) {
				int j = getCurrentFragment().getPageId();
				if (j == 29184) {
					session.currentData = session.optionTable
							.getSelectedQuote();
					session.autoRefresh = true;
				} else if (j == 34816 || j == 28672) {
					session.currentData = session.quoteTable
							.currentRecord();
				}
			}
			if (fragmentMap.get("price") == null) {
				PriceFragment priceFragment = new PriceFragment();
				addFragment(priceFragment, "price");
			}
			BaseFragment obj = showFragment("price");
			session.loadPriceData();
			setTitle(obj.getTitle());
			updateLayoutForFragment(obj);
			highlightButton(obj);
			break;

		default:

			break;
		}

	}

	@Override
	protected final void onStateRefresh(int i) {

		// Buttons shared by all pages are reset before the per-page choice. The drop-down is
		// hidden here, so callers that want it call setSubBlockVisible after showFragment.
		notificationButton.setVisibility(View.GONE);
		systemSetupButton.setVisibility(View.GONE);
		returnButton.setVisibility(View.VISIBLE);
		tradeButton.setVisibility(View.VISIBLE);
		dropDownButton.setVisibility(View.GONE);
		// The low byte is masked off, so variants of a page share a case; 28929 (0x7101), for
		// example, masks to 28928 and joins the detail group.
		switch (0xff00 & i) {
		case 4122:
		case 28672:
		case 29184:
		case 34816:
		// These list pages show the long title and hide the previous and next buttons and the short
		// title between them. The detail pages below do the opposite.
		case 36608:
			longTitleButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			customTitleNameButton.setVisibility(View.GONE);

			break;

		case 28928:
		case 28929:
		case 33792:
		case 35072:
			longTitleButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			customTitleNameButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	public final void onItemShown(int i) {
		Log2.debugLogger.debug("第二次选中的项：" + i);
		showTrend(true);
	}

	@Override
	public final void onItemHidden(int i) {
		Log2.debugLogger.debug("第一次选中的项：" + i);
		if (getStyleFlag() == 29184)
			session.optionTable.setSymbolIndex(i);
		else
			session.quoteTable.setCurrentRow(i);
		getCurrentFragment().loadData();
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.layout_quote_table);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request codes come from onInfoChanged: 256 from the title setup screen and 263 from the
		// K-line average screen.
		switch (requestCode) {
		case 256:
			if (resultCode == 288) {
				BaseFragment basefragment = getCurrentFragment();
				// 刷新基础页
				basefragment.onMessage("", 1281);
			}
			break;

		case 263:
			if (resultCode == 295) {
				BaseFragment basefragment = getCurrentFragment();
				basefragment.loadData();
			}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before initBlockList and before any page is shown, since both use
		// the block list, quick-market layout and indicator.
		customView = findViewById(R.id.quoteContainer);
		pageIndicator = findViewById(R.id.pageIndicator);
		indicatorHelper = new ChangePageIndicator(pageIndicator, this);

		quickMarketLayout = findViewById(R.id.layoutQuickMarket);
		blockList = (HorizontialListView) findViewById(R.id.listblock);
		slidingButton = (Button) findViewById(R.id.slidingbutton);
		quickMarketLayout.setVisibility(View.VISIBLE);

		quoteButton6 = (Button) findViewById(R.id.quotebutton6);
		quoteButton1 = (Button) findViewById(R.id.quotebutton1);
		quoteButton2 = (Button) findViewById(R.id.quotebutton2);
		quoteButton3 = (Button) findViewById(R.id.quotebutton3);
		quoteButton4 = (Button) findViewById(R.id.quotebutton4);

		quoteButton6.setOnClickListener(buttonClickListener);
		quoteButton1.setOnClickListener(buttonClickListener);
		quoteButton2.setOnClickListener(buttonClickListener);
		quoteButton3.setOnClickListener(buttonClickListener);
		quoteButton4.setOnClickListener(buttonClickListener);
		slidingButton.setOnClickListener(buttonClickListener);

		// Starts as the market-table view; showFragment overwrites it once a page is shown.
		session.viewFlags = 34816;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			initialType = bundle.getInt("iType", -1);

		}
		DisplayConfig.instance.configChanged = false;
		initBlockList();

		pushBundle = new PushBundle(bundle);
		Log2.debugLogger.infoWithTag("TestQuoteActivity", pushBundle.toString());
		// A push with both market and code opens that contract directly; the local data store is
		// cleared unless the push type is 3.
		if (!CommonUtils.isBlank(pushBundle.getMarket())
				&& !CommonUtils.isBlank(pushBundle.getCode())) {
			requestQuote(pushBundle.getMarket(), pushBundle.getCode());
			if (pushBundle.getType() != 3)
				DataDbHelper.getInstance(this).clearAll();
			returnToMain = true;
		} else {

			// Without a push, the first row is selected and the list follows initialType: option
			// table for -1999, watch list for -3, else the market table.
			session.quoteTable.setCurrentRow(0);
			if (getSymbolCode(initialType) == -1999
					|| initialType == -1999) {
				showOptionTaxis();
			} else {
				if (initialType == -3) {
					showSelfSelect(false);
				} else {
					showTaxis(initialType, false);
				}
			}
		}
		// Marks the quote screen as active until onDestroy clears it, and starts the service.
		DisplayConfig.instance.quoteActive = true;
		startService(new Intent(this, SuspendService.class));

		Log2.debugLogger.debugWithTag("TestQuoteActivity", "onCreate()");
	}

	/**
	 * Builds a one-element request for the market and code. The market must parse as a short or
	 * parseShort throws NumberFormatException. busy is set before showTrend so the requested
	 * contract is not overwritten by the list row, and symbolCount 1 makes the title previous/next
	 * buttons only refresh the title.
	 */
	private void requestQuote(String s, String productCode) {
		StockCode[] astockcode = new StockCode[1];
		astockcode[0] = new StockCode();
		astockcode[0].marketCode = Short.parseShort(s);
		astockcode[0].productCode = CommonUtils
				.toUtf8Bytes(productCode);
		session.requestQuotes(astockcode, 0, 5000);
		// handleBack restores the saved quote-table row when this is set.
		DisplayConfig.instance.pendingReset = true;

		// An enter type of 1 is reset to 0 and saved, so it applies only once.
		if (GlobalConfig.getTradeClient().marketSettings.enterType == 1) {
			GlobalConfig.getTradeClient().marketSettings.enterType = 0;
			GlobalConfig.getTradeClient().marketSettings.save();
		}

		DataDbHelper.getInstance(this).clearAll();
		DisplayConfig.defaultOptions.busy = true;
		showTrend(false);

		session.activeItems = null;
		DisplayConfig.defaultOptions.symbolCount = 1;

		Log2.debugLogger.debugWithTag("TestQuoteActivity", "请求(" + s + "," + productCode
				+ ")商品的行情。");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stored fragment and the active flag are cleared with the map so no static points at
		// this screen's pages.
		fragmentMap.clear();
		DisplayConfig.instance.fragment = null;
		DisplayConfig.instance.quoteActive = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Log2.debugLogger.debugWithTag("TestQuoteActivity", "onNewIntent()");
		PushBundle pb = new PushBundle(intent.getExtras());
		Log2.debugLogger.infoWithTag("TestQuoteActivity", pb.toString());
		// Type 5500 only returns to the trend page; 5501 marks the quote as direct. Any push with
		// a market and code requests that contract.
		if (pb.getType() == 5500) {
			this.showTrend(true);
		} else {
			if (pb.getType() == 5501)
				DisplayConfig.defaultOptions.busy = true;
			if (!CommonUtils.isBlank(pb.getMarket())
					&& !CommonUtils.isBlank(pb.getCode())) {
				DisplayConfig.instance.quoteUpdated = true;
				requestQuote(pb.getMarket(), pb.getCode());
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The shown page is saved for code that reads DisplayConfig while this screen is paused.
		DisplayConfig.instance.fragment = getCurrentFragment();
		SyncSettings.apply(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		Log2.debugLogger.debugWithTag("TestQuoteActivity", "onResume()");
		// Both early returns skip the block-list reload at the end until a later resume.
		if (DisplayConfig.instance.skipResume) {
			DisplayConfig.instance.skipResume = false;
			Notifier.showMessageRes(36);
			return;
		} else if (DisplayConfig.instance.pendingLaunch) {
			// A pending launch switches to the requested market, or the watch list for -3, and
			// asks the taxis page to request data at once.
			initialType = DisplayConfig.instance.pendingIndex;
			if (initialType == -3)
				showSelfSelect(false);
			else
				showTaxis(initialType, true);
			DisplayConfig.instance.pendingLaunch = false;
			return;
		} else {
			BaseFragment basefragment = getCurrentFragment();

			AppConfig.getInstance().viewFlags = basefragment.getPageId();
			switch (basefragment.getPageId()) {

			case 0x7000:
				// The watch list may have been changed meanwhile (JQuoteSelTaxiSetup), so its rows
				// are built again (1283), not only their prices refreshed (1280).
				Notifier.showMessageRes(0x503);
				break;

			case 29184:
				setSubBlockVisible(session.optionTable.hasSymbols());
				break;

			// The market table is reset to the screen's market in case another screen changed its
			// type.
			case 34816:
				((TaxisFragment) basefragment).setTaxisType(initialType);
				break;

			case 35072:
				// The page gets message 6, which reloads it, only when a refresh is pending; the
				// flag is cleared either way.
				if (DisplayConfig.instance.pendingRefresh)
					Notifier.showMessageRes(6);
				DisplayConfig.instance.pendingRefresh = false;
				break;

			default:
				break;
			}
			Log2.debugLogger.debugWithTag("TestQuoteActivity", basefragment
					.getClass().getName());
			setTitle(basefragment.getTitle());
		}

		if (needRefreshBlocks) {
			initBlockList();
			needRefreshBlocks = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		DisplayConfig.instance.configChanged = true;
		updateLayoutForFragment(getCurrentFragment());
		Log2.debugLogger.debugWithTag("TestQuoteActivity", "onConfigurationChanged()");
	}

	@Override
	protected final void onTitleNext() {
		// A tap is dropped when the limiter's allow() returns true.
		if (clickThrottle.allow()) {
			Log2.debugLogger.debugWithTag("TestQuoteActivity", ".onNextSymbol() 点击太快");
			return;
		}

		int i1;

		// With one symbol there is nothing to step to, so only the title is refreshed.
		if (DisplayConfig.defaultOptions.symbolCount == 1) {
			setTitle(getCurrentFragment().getTitle());
			return;
		}

		i1 = getCurrentFragment().getPageId();
		if (i1 == 35072)
			session.resetKLine();

		// When busy the index steps through the requested symbols and wraps; with symbolCount 3,
		// index 2 steps to 3 and wraps to 0. Otherwise the session steps its own list.
		if (DisplayConfig.defaultOptions.busy) {

			setSymbolIndex(++symbolIndex);

			if (symbolIndex >= DisplayConfig.defaultOptions.symbolCount)
				setSymbolIndex(0);

			session.selectSymbol(symbolIndex);

		} else {
			session.nextSymbol(DisplayConfig.defaultOptions.symbolCount);

		}
		// The page reloads 200 ms later rather than at once.
		scheduleRefresh();

		setTitle(getCurrentFragment().getTitle());
	}

	private void scheduleRefresh() {
		Handler handler = getHandler();
		handler.postDelayed(new DelayedLoadRunnable(this), 200L);
	}

	@Override
	protected final void onTitleBack() {
		// Same limiter as onTitleNext, shared by both buttons.
		if (clickThrottle.allow()) {
			Log2.debugLogger.debugWithTag("TestQuoteActivity", ".onPreviousSymbol() 点击太快");
			return;
		}

		int i1;

		if (DisplayConfig.defaultOptions.symbolCount == 1) {
			setTitle(getCurrentFragment().getTitle());
			return;
		}

		i1 = getCurrentFragment().getPageId();
		if (i1 == 35072)
			session.resetKLine();

		// Steps back and wraps; with symbolCount 3, index 0 goes to -1 and becomes 2.
		if (DisplayConfig.defaultOptions.busy) {

			setSymbolIndex(--symbolIndex);
			if (symbolIndex < 0)
				setSymbolIndex(DisplayConfig.defaultOptions.symbolCount - 1);
			session.selectSymbol(symbolIndex);

		} else {
			session.prevSymbol(DisplayConfig.defaultOptions.symbolCount);

		}
		scheduleRefresh();
		setTitle(getCurrentFragment().getTitle());
	}

	@Override
	protected final void onTitleName() {
		int i1 = getCurrentFragment().getPageId();
		// The drop-down opens only when its button is visible, i.e. when setSubBlockVisible showed
		// it on the market or option table.
		if (dropDownButton.getVisibility() == View.VISIBLE) {
			if (i1 == 34816) {

				AppConfig appConfig = AppConfig.getInstance();
				// 弹出商品折叠框。
				LayoutInflater mLayoutInflater = LayoutInflater
						.from(getApplicationContext());

				View vM = mLayoutInflater.inflate(R.layout.layout_popsubblock,
						null);

				// -2 is ViewGroup.LayoutParams.WRAP_CONTENT; beyond four items the popup gets one
				// row per item plus one.
				int iWidth = QueryConfig.codeWidth * 5;
				int iHeight = -2;
				int height = getResources().getDimensionPixelSize(
						R.dimen.subMarketItemHeight);

				// initialType must be a valid index into securityEntries here.
				subItems = appConfig
						.getSubItems(appConfig.securityEntries[initialType].market);

				View anchor = getLongTitleButton();
				if (subItems.size() > 4) {
					iHeight = height * (subItems.size() + 1);
					int width = QueryConfig.screenHeight - QueryConfig.statusBarHeight
							- (int) getResources().getDimension(
									R.dimen.customTitleHeight);
					// The height is capped at the screen height minus status and title bars,
					// rounded down to whole rows. With rows of 40 px, 20 items want 840 px; a 725
					// px limit gives 725 / 40 * 40 = 720 px, 18 rows.
					if (iHeight > width)
						iHeight = width / height * height;
				}

				popupWindow = new PopupWindow(vM, iWidth, iHeight, true);
				popupWindow.setContentView(vM);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				// The x offset centres the popup under the long-title button.
				popupWindow.showAsDropDown(anchor,
						(anchor.getRight() - anchor.getLeft()) / 2 - iWidth / 2, 0);

				ListView listview = (ListView) vM.findViewById(R.id.viewba);
				DropdownAdapter2 dropdownadapter2 = new DropdownAdapter2(this,
						subItems, popupSelection);
				listview.setAdapter(dropdownadapter2);
				listview.setCacheColorHint(0);
				listview.setSelection(popupSelection);
				listview.setOnItemClickListener(new DropdownItemClickListener(
						this, dropdownadapter2, appConfig));
			} else if (i1 == 29184) {

				LayoutInflater mLayoutInflater = LayoutInflater
						.from(getApplicationContext());

				View vM = mLayoutInflater.inflate(R.layout.layout_popsubblock,
						null);

				int iWidth = QueryConfig.codeWidth * 5;
				int iHeight = -2;
				int height = getResources().getDimensionPixelSize(
						R.dimen.subMarketItemHeight);

				int len = session.optionTable.getSymbols().size();

				// Same sizing as the market case, but capped at 15 rows; with 40 px rows, 20
				// options want 840 px and get 600 px.
				if (len > 4) {
					iHeight = height * (len + 1);
					int width = height * 15;
					if (iHeight > width)
						iHeight = width / height * height;
				}

				popupWindow = new PopupWindow(vM, iWidth, iHeight, true);
				popupWindow.setContentView(vM);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				View anchor = getLongTitleButton();
				popupWindow.showAsDropDown(anchor,
						(anchor.getRight() - anchor.getLeft()) / 2 - iWidth / 2, 0);

				ListView listview = (ListView) vM.findViewById(R.id.viewba);
				DropdownAdapter dropdownadapter = new DropdownAdapter(this,
						session.optionTable);
				listview.setAdapter(dropdownadapter);
				listview.setCacheColorHint(0);
				listview.setSelection(popupSelection);
				listview.setOnItemClickListener(new PeriodItemClickListener(
						this, dropdownadapter));
			}
		}
	}

	@Override
	protected final void onTitleTrade() {
		MenuActionHandler.getInstance().handleMenuAction(this, 400);
	}

	@Override
	public final int getStyleFlag() {
		return getCurrentFragment().getPageId();
	}
}
