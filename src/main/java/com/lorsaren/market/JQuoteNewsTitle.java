/*
 * Shows the news screen through a SymbolNewsPanel that supplies the view, the news fragments and
 * key handling. With intent extras the display mode comes from "iType", and stock news for the
 * current symbol is requested first when the trade selection is above 0. Without extras a fixed
 * mode of 3841 and a single-frame layout are used. On both paths the panel becomes the news
 * manager's update listener. Opening an item reuses or creates a NewsContentFragment and shows it
 * through the panel.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.log.Log2;
import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.auth.login.NewsManager;
import com.game.net.records.PhoneSymbol;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.CodeQueryDialog;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.fragment.NewsContentFragment;
import com.lorsaren.fragment.NewsOpenCallback;
import com.lorsaren.market.update.NewsPanel;
import com.lorsaren.market.update.SymbolNewsPanel;

public class JQuoteNewsTitle extends CommonActivity implements NewsOpenCallback {

	private AppConfig dataManager;
	private NewsPanel pageController = null;
	private int displayMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
	        // 3841 is used when the extra is missing.
	        displayMode = bundle.getInt("iType", 3841);
	        View newsView;
	        dataManager = AppConfig.getInstance();
	        // Called with 28928 both before the panel is built and again after it is registered.
	        NewsPanel.setSessionColor(28928);
			PhoneSymbol ps = dataManager.getCurrentSymbol();
			// Stock news is requested only when a symbol is selected and the trade settings'
			// selected index is above 0 (as in NewsManager).
			if(ps!=null && GlobalConfig.getTradeClient().stockSettingsStore.tradeSel>0){
				// The market code is turned into text, the product code and number are decoded as
				// trimmed UTF-8, and the name goes through encodeCompact. All four are trimmed
				// again for requestStockNews, while setStockCode receives sym without that extra
				// trim.
				String cus = String.valueOf(ps.code.marketCode);
				String sym = CommonUtils.decodeUtf8Trimmed(ps.code.productCode);
				String sn = CommonUtils.encodeCompact(ps.name);
				String snt = CommonUtils.decodeUtf8Trimmed(ps.number);
				NewsManager newsManager = dataManager.newsManager;
				dataManager.requestStockNews(cus.trim(),sym.trim(),sn.trim(),snt.trim());
				newsManager.setStockCode(sym);
			}
			newsView = LayoutInflater.from(this).inflate(R.layout.new_info_layout, null);
			pageController = new SymbolNewsPanel(newsView,this);
			pageController.setLayoutType(displayMode);
			// Data is refreshed before the panel's view is set as the content view.
			pageController.onDataChanged();
	        setContentView(pageController.getView());
	        dataManager.newsManager.setUpdateListener(pageController);
	        NewsPanel.setSessionColor(28928);
	        customTitleNameButton.setText("资讯");
        } else {
        	displayMode = 3841;
        	// This path inflates info_single_frame rather than new_info_layout, and dataManager is
        	// fetched only after the panel is built.
        	View newsView = LayoutInflater.from(this).inflate(R.layout.info_single_frame, null);
            pageController = new SymbolNewsPanel(newsView,this);
        	pageController.setLayoutType(displayMode);
        	pageController.onDataChanged();
	        setContentView(pageController.getView());
	        dataManager = AppConfig.getInstance();
	        dataManager.newsManager.setUpdateListener(pageController);
	        NewsPanel.setSessionColor(28928);
	        customTitleNameButton.setText("资讯");
        }
        // Resource message 86 is shown on both paths.
        Notifier.showMessageRes(86);
	}
	
	@Override
	public final void openNewsContent(Bundle bundle) {
		// An existing fragment is rebound to the new bundle and reloaded. A new fragment only gets
		// the bundle as its arguments here. The default fragment is reloaded in both cases before
		// showing.
		NewsContentFragment fragment = pageController.getNewsFragment();
		if(fragment == null) {
			fragment = new NewsContentFragment();
			fragment.setArguments(bundle);
		} else {
			fragment.bindNews(bundle);
			fragment.loadData();
		}
		//Let's reload the default fragment.
		pageController.getDefaultFragment().loadData();
		//Let's show the newly loaded fragment.
		showFragment(fragment);
		Log2.debugLogger.debugWithTag("JQuoteNewsTitle","在Activity里执行显示内容页+++++++++++++++++");
	}
	
	public final void showFragment(Fragment fragment) {
		pageController.showNewsFragment( getSupportFragmentManager(), fragment );
	}
	
	/**
	 * 根据不同的消息码展示提示信息给用户
	 */
	@Override
	public final void handleMenuCode(int iMsgCode) {
		super.handleMenuCode(iMsgCode);
		// When dispatchKey returns true the panel has consumed the code; the switch runs only when
		// it returns false.
		if(pageController.dispatchKey(iMsgCode, pendingTitle))
			Log.d(JQuoteNewsTitle.class.getSimpleName(),"资讯在"+JQuoteNewsTitle.class.getSimpleName()+"类中被捕捉。");
		else
		switch(iMsgCode) {
			case 21:
				// The network-error and kicked dialogs appear only when deferUntilReadyWithCode
				// returns false. Codes other than 21, 80, 81 and 881 get no handling beyond super.
				if(!deferUntilReadyWithCode(iMsgCode)) {
					DialogHelper.showNetworkError(this);
				}
				break;
			case 80:
				if(!deferUntilReadyWithCode(iMsgCode)) {
					DialogHelper.showKickedDialog(this);
				}
				break;
			case 81:
				runMenuAction(this, iMsgCode);
				break;
			case 881: //Dismiss query dialog
				CodeQueryDialog.getInstance(this).dismissAll();
				break;
		}
	}

	@Override
	public void finish() {
		// Any open popup is closed before the activity finishes.
		if(isPopupShowing()) {
			closePopup();
		}
		super.finish();
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.new_info_layout);
	}

	@Override
	protected final void onTitleTrade() {
		// The title's trade button is routed as menu action 400.
		MenuActionHandler.getInstance().handleMenuAction(this, 400);
	}

	@Override
	protected final boolean handleBack() {
		boolean result = true;
		// Returns false after finishing when the panel cannot show news, and true otherwise.
		if(pageController.canShowNews() == false) {
			finish();
			result = false;
		}
		return result;
	}
	
	@Override
	protected final void onStateRefresh(int iLoggedOn) {
		returnButton.setVisibility(View.VISIBLE);
		customTitleNameButton.setVisibility(View.VISIBLE);
		dropDownButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		systemSetupButton.setVisibility(View.GONE);
		notificationButton.setVisibility(View.GONE);
		longTitleButton.setVisibility(View.GONE);
		// The trade button shows only in mode 3843. Every other mode hides it and shows message
		// 1126 on each refresh.
		if(displayMode == 3843) {
			tradeButton.setVisibility(View.VISIBLE);
		} else {
			tradeButton.setVisibility(View.GONE);
			Notifier.showMessageRes(1126);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
