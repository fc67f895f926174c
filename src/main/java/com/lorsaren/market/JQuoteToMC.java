/*
 * Receives the extras of a push message and sends the user to the right screen, then closes
 * itself. If extras exist and neither the menu nor the quote screen is active, the extras are
 * forwarded to ViewGroupTestActivity. Otherwise types 1, 3, -2 and -3 open TestQuoteActivity and
 * all other types open JQuoteMC, with the message type and id saved to shared preferences. A
 * count-clearing broadcast is then sent, and when a message dialog is open the message is stored
 * in the database if its id is new.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.log.Log2;
import com.grid.db.DataDbHelper;
import com.auth.login.TradeConstants;
import com.game.net.records.MessageInfo;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ViewGroupTestActivity;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.service.PushBundle;

import java.util.List;

public class JQuoteToMC extends ActivityInterface {
	private String infoId;
	private String infoType;
	private String infoExtra3;
	private String infoPrice;
	private String infoExtra1;
	private String infoExtra2;
	private String infoName;
	/**
	 * Overwritten in onCreate from the push extras; 424 is also the iType sent with the
	 * count-clearing broadcast.
	 */
	public int quoteType = 424;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("JQuoteToMC", "onCreate()");
		TradeConstants.flagA = true;
		TradeConstants.flagB = true;
		TradeConstants.flagC = true;
		Bundle savedData = getIntent().getExtras();
		PushBundle pushData = new PushBundle(savedData);
		quoteType = pushData.getType();
		infoId = pushData.getInfoId();
		infoType = pushData.getInfoType();
		infoPrice = pushData.getCreateTime();
		infoName = pushData.getTitles();
		infoExtra1 = pushData.getContent();
		infoExtra2 = pushData.getMarket();
		infoExtra3 = pushData.getCode();
		Log2.debugLogger.infoWithTag("JQuoteToMc", pushData.toString());

		int flag = 1;
		// When neither screen is active the extras are forwarded unchanged and nothing else below
		// runs.
		if (savedData != null && !DisplayConfig.instance.menuActive && !DisplayConfig.instance.quoteActive) {
			Intent intent_mc = new Intent(this, ViewGroupTestActivity.class);
			intent_mc.putExtras(savedData);
			startActivity(intent_mc);
			this.finish();
		} else {
			if (quoteType == 1
					|| quoteType == 3
					|| quoteType == -2
					|| quoteType == -3) {
				// Types -2 and -3 also set pendingLaunch and store the type as pendingIndex in
				// DisplayConfig.
				if (quoteType == -2
						|| quoteType == -3) {
					DisplayConfig.instance.pendingLaunch = true;
					DisplayConfig.instance.pendingIndex = quoteType;
				}
				Intent infoIntent = new Intent(this, TestQuoteActivity.class);
				Bundle bundle = pushData.getBundle();
				infoIntent.putExtras(bundle);
				startActivity(infoIntent);
				Log.e("JQuoteToMC", "to TestQuoteActivity");
			} else {
				// flag is 2 on this path and 1 on the other; it is passed into the MessageInfo
				// built below.
				flag = 2;
				Intent intent11 = new Intent(this, JQuoteMC.class);
				pushData.setStartFlag("service");
				Bundle bundle = pushData.getBundle();
				intent11.putExtras(bundle);
				startActivity(intent11);
				// Type and id go to the "saveNotifyInfo" preferences with commit(), which writes
				// synchronously.
				SharedPreferences.Editor saveNotifyInfo = getSharedPreferences(
						"saveNotifyInfo", Context.MODE_PRIVATE).edit();
				saveNotifyInfo.putString("pminfo_type", infoType);
				saveNotifyInfo.putString("pminfo_id", infoId);
				saveNotifyInfo.commit();
				Log.e("JQuoteToMC", "to JQuoteMC");
			}
			Intent clearIntent = new Intent(getPackageName() + ".action.CLEAR_COUNT");
			clearIntent.putExtra("iType", 424);
			this.sendBroadcast(clearIntent);
			// A record is stored only when a message dialog instance exists and infoId is
			// non-empty; the dialog first receives a back key press.
			if (JQuoteMessageDialog.instance != null && infoId != null
					&& !infoId.equals("")) {
				JQuoteMessageDialog.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				// A non-numeric infoId makes Integer.valueOf throw NumberFormatException.
				int info_id = Integer.valueOf(infoId);
				MessageInfo pushInfo = new MessageInfo(flag, info_id, infoName, infoExtra1, infoPrice,
						infoType, infoExtra2, infoExtra3);
				List<MessageInfo> pushInfoList = DataDbHelper.getInstance(this).queryByColumn(
						"info_id", info_id);
				int length = pushInfoList.size();
				// Inserted only when no row has this info_id yet, so repeated deliveries store one
				// record.
				if (length == 0) {
					DataDbHelper.getInstance(this).insertInfo(pushInfo);
				}
			}
			this.finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
