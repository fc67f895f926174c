/*
 * Form for one contract's warning. It shows the contract's name, price text, open interest and
 * volume, and lets the user tick and fill four conditions: a price upper bound, a price lower
 * bound, an open-interest upper bound and a volume upper bound. bindRecord fills the display from
 * a FuturesNowData, either the last data when the view is created or the data selected by messages
 * 89 and 1280. validateInput checks the ticked conditions, and buildWarningRequest turns them into
 * a PositionMessage with one bit per condition. Both are static and read the widgets through the
 * fragment passed in, so onCreateView must have run first.
 */
package com.lorsaren.market.warning;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.game.net.records.PositionMessage;
import com.lorsaren.AbstractActivity;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;

public class SetEarlyWarning extends BasicFragment {

	private Button submitButton;
	private LinearLayout settingLayout;
	CheckBox priceUpperCheck;
	CheckBox priceLowerCheck;
	CheckBox holdUpperCheck;
	CheckBox volUpperCheck;
	EditText priceUpperInput;
	EditText priceLowerInput;
	EditText holdUpperInput;
	EditText volUpperInput;
	/**
	 * Lets bindRecord prefill the price inputs only once per fragment instance, on the first data
	 * with a nonzero last price.
	 */
	private boolean needsInitialFill = true;
	// database
	AppConfig dataManager = AppConfig.getInstance();
	/**
	 * Set first in onCreateView, because bindRecord and validateInput find their text views
	 * through it.
	 */
	View rootView;

	/**
	 * 绑定数据
	 * 
	 * @param data
	 */
	private void bindRecord(FuturesNowData data) {
		// A null record leaves the form unchanged, and so does a contract that DataCache has no
		// slot for.
		if (data == null) {
			return;
		}
		final float price = data.lastPrice;
		final long totalDeal = data.totalHand;
		ItemData item = DataCache.getInstance().findSlot(data.depthBook.code.marketCode);
		if (item != null) {
			final short puan = item.option;
			// 价格涨跌
			String priceInfo = null;
			float jiesuan = 0.0F;
			String dealValue = null;
			// Kind 1 compares against the previous settlement, falls back to the previous close
			// when the settlement is 0, and shows volume unformatted. Every other kind prefers the
			// previous close, falls back to the settlement, and formats volume with
			// formatLargeNumber using the slot's option.
			if (AppConfig.getKind(item.quality) == 1) {
				if (data.prevSettle != 0.0F) {
					jiesuan = data.prevSettle;
				} else {
					jiesuan = data.prevClose;
				}
				dealValue = String.valueOf(totalDeal);
			} else {
				if (data.prevClose != 0.0F) {
					jiesuan = data.prevClose;
				} else {
					jiesuan = data.prevSettle;
				}
				// 成交量
				dealValue = CommonUtils.formatLargeNumber(totalDeal,
						0, true, puan);
			}
			
			// 预警名称
			TextView warnSetupTitle = (TextView) rootView.findViewById(R.id.warnSetupTitle);
			// 预警价格
			TextView warnSetupPrice = (TextView) rootView.findViewById(R.id.warnSetupPrice);
			// 持仓量
			TextView warnSetupHold = (TextView) rootView.findViewById(R.id.warnSetupHold);
			// 成交量
			TextView warnSetupDeal = (TextView) rootView.findViewById(R.id.warnSetupDeal);
			
			warnSetupTitle.setText(CommonUtils.encodeCompact(data.depthBook.name));
			priceInfo = CommonUtils.formatSignedDelta(
					price, jiesuan, data.depthBook.digits);
			// 价格变动
			if (priceInfo.length() == 0) {
				priceInfo = "";
			} else {
				char whopper = priceInfo.charAt(0);
				switch (whopper) {
				// 负增长
				case '-':
					warnSetupPrice.setTextColor(-0xff61d1);
					break;
				// 无变化
				case ' ':
					warnSetupPrice.setTextColor(-0x1000000);
					break;
				// 正增长
				case '+':
					warnSetupPrice.setTextColor(-0x430000);
					break;
				default:
					// 其他变化
					warnSetupPrice.setTextColor(-0x100);
					break;
				}
				int len = priceInfo.length();
				priceInfo = priceInfo.substring(1, len);
			}
			warnSetupPrice.setText(priceInfo);
			warnSetupHold.setText(String.valueOf(data.totalOpenInterest));
			warnSetupDeal.setText(dealValue);
			// 初始化一次默认选择
			if ((price!=0 && needsInitialFill)) {
				priceUpperCheck.setChecked(true);
				priceLowerCheck.setChecked(true);
				priceUpperInput.setText(priceInfo);
				priceLowerInput.setText(priceInfo);
				priceUpperInput.setSelection(priceInfo.length());
				priceLowerInput.setSelection(priceInfo.length());
				needsInitialFill = false; 
			}
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param warning
	 */
	static void hideKeyboard(SetEarlyWarning warning) {
		// Any exception, for example when the fragment has no activity or no view has focus, is
		// caught and ignored.
		try {
			Activity activity = warning.getActivity();
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * 校验预警条件输入
	 * 
	 * @param warning
	 * @return 输入有效返回true
	 */
	static boolean validateInput(SetEarlyWarning warning) {
		String priceUpper = warning.priceUpperInput.getText().toString();
		String priceLower = warning.priceLowerInput.getText().toString();
		String volUpper = warning.volUpperInput.getText().toString();
		String holdUpper = warning.holdUpperInput.getText().toString();
		TextView titleView = (TextView) warning.rootView.findViewById(R.id.warnSetupTitle);
		boolean valid;
		// A title of "-" or an empty title counts as no contract bound, and then nothing else is
		// checked.
		if (!titleView.getText().toString().equals("-")
				&& !titleView.getText().toString().equals("")) {
			if (!warning.holdUpperCheck.isChecked() && !warning.priceLowerCheck.isChecked()
					&& !warning.priceUpperCheck.isChecked() && !warning.volUpperCheck.isChecked()) {
				Notifier.showMessage("请设置预警条件！");
				valid = false;
			} else {
				// The checks run in this order and stop at the first failure: upper price, lower
				// price, volume, open interest, and finally the two prices against each other.
				if (warning.priceUpperCheck.isChecked()) {
					if (priceUpper.equals("")) {
						Notifier.showMessage("请设置预警条件！");
						return false;
					}
					// A price must not be just a dot and must pass both CommonUtils checks. A
					// rejected price field is cleared, while rejected volume or open-interest text
					// further down is left in place.
					if (priceUpper.equals(".") || !CommonUtils.hasAtMostFourDecimals(priceUpper)
							|| !CommonUtils.isValidNumber(priceUpper, true)) {
						Notifier.showMessage("请输入正确的数值！");
						warning.priceUpperInput.setText("");
						return false;
					}
				}
				if (warning.priceLowerCheck.isChecked()) {
					if (priceLower.equals("")) {
						Notifier.showMessage("请设置预警条件！");
						return false;
					}
					if (priceLower.equals(".") || !CommonUtils.hasAtMostFourDecimals(priceLower)
							|| !CommonUtils.isValidNumber(priceLower, true)) {
						Notifier.showMessage("请输入正确的数值！");
						warning.priceLowerInput.setText("");
						return false;
					}
				}
				if (warning.volUpperCheck.isChecked()) {
					if (volUpper.equals("")) {
						Notifier.showMessage("请设置预警条件！");
						return false;
					}
					// Volume and open interest use isValidNumber with false and also reject the
					// exact text "0".
					if (!CommonUtils.isValidNumber(volUpper, false) || volUpper.equals("0")) {
						Notifier.showMessage("请输入正确的数值！");
						return false;
					}
				}
				if (warning.holdUpperCheck.isChecked()) {
					if (holdUpper.equals("")) {
						Notifier.showMessage("请设置预警条件！");
						return false;
					}
					if (!CommonUtils.isValidNumber(holdUpper, false) || holdUpper.equals("0")) {
						Notifier.showMessage("请输入正确的数值！");
						return false;
					}
				}
				// With both prices ticked, the lower bound must be strictly below the upper one;
				// for example, upper 10 with lower 10 is rejected and lower 9.5 passes.
				if (warning.priceUpperCheck.isChecked() && warning.priceLowerCheck.isChecked()) {
					float upperValue = Float.parseFloat(priceUpper.equals("") ? "0" : priceUpper);
					if (Float.parseFloat(priceLower.equals("") ? "0" : priceLower) >= upperValue) {
						Notifier.showMessage("价格上限必须大于价格下限！");
						return false;
					}
				}
				valid = true;
			}
		} else {
			Notifier.showMessage("当前没有预警商品，请重新选择商品再添加");
			valid = false;
		}
		return valid;
	}

	/**
	 * 根据输入生成预警请求
	 * 
	 * @param warning
	 * @return
	 */
	static PositionMessage buildWarningRequest(SetEarlyWarning warning) {
		// The contract codes come from getLastData at build time, so a record must be available
		// then.
		FuturesNowData record = warning.dataManager.getLastData();
		String code = String.valueOf(record.depthBook.code.marketCode);
		byte[] codeBytes = record.depthBook.code.productCode;
		String priceUpper = warning.priceUpperInput.getText().toString();
		String priceLower = warning.priceLowerInput.getText().toString();
		String volUpper = warning.volUpperInput.getText().toString();
		String holdUpper = warning.holdUpperInput.getText().toString();
		// The user id is the one the auth server gave at login.
		String userId = String.valueOf(AbstractActivity.getSessionHelper().getChannel().getSession()
				.getUserInfo().id);
		// 预警条件位标志
		int flags = 0;
		// Each ticked condition adds its bit: price upper 1, price lower 2, volume 8, open
		// interest 16, and the equal-to-zero branches give the same result as OR. For example,
		// upper, lower and open interest give 1, then 3, then 3 | 16 = 19, and all four together
		// give 27.
		if (warning.priceUpperCheck.isChecked()) {
			flags = 1;
		}
		if (warning.priceLowerCheck.isChecked()) {
			if (flags == 0) {
				flags = 2;
			} else {
				flags = 3;
			}
		}
		if (warning.volUpperCheck.isChecked()) {
			if (flags == 0) {
				flags = 8;
			} else {
				flags |= 8;
			}
		}
		if (warning.holdUpperCheck.isChecked()) {
			if (flags == 0) {
				flags = 16;
			} else {
				flags |= 0x10;
			}
		}
		// An unticked condition is sent as an empty string even if its field holds text.
		String priceUpperValue = !warning.priceUpperCheck.isChecked() ? "" : priceUpper;
		String priceLowerValue = !warning.priceLowerCheck.isChecked() ? "" : priceLower;
		String volUpperValue = !warning.volUpperCheck.isChecked() ? "" : volUpper;
		String holdUpperValue = !warning.holdUpperCheck.isChecked() ? "" : holdUpper;
		return AppConfig.createWarning(code, codeBytes, priceUpperValue, priceLowerValue, "",
				volUpperValue, holdUpperValue, "", userId, "15", flags);
	}

	@Override
	public final void handleMessage(final int messageType) {
		// Codes other than 89 and 1280 are ignored.
		switch (messageType) {
		/**
		 * 各种查询数据返回
		 */
		case 89:
			bindRecord(dataManager.currentData);
			break;
		case 1280:
			bindRecord(dataManager.getLastData());
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_warnning_setting, null);
		// 价格上限选择
		priceUpperCheck = (CheckBox) rootView.findViewById(R.id.cbPriceUpper);
		priceLowerCheck = (CheckBox) rootView.findViewById(R.id.cbPriceLower);
		holdUpperCheck = (CheckBox) rootView.findViewById(R.id.cbHoldUpper);
		volUpperCheck = (CheckBox) rootView.findViewById(R.id.cbVolUpper);
		priceUpperInput = (EditText) rootView.findViewById(R.id.etPriceUpper);
		priceLowerInput = (EditText) rootView.findViewById(R.id.etPriceLower);
		holdUpperInput = (EditText) rootView.findViewById(R.id.etHoldUpper);
		volUpperInput = (EditText) rootView.findViewById(R.id.etVolUpper);
		submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
		settingLayout = (LinearLayout)rootView.findViewById(R.id.layoutSettingWarn);
		
		SpannableStringBuilder builder;
		final int redColor = 0xffff0000;
		final int greenColor = 0xff00ff00;
		final int flagStartIndex = 3;
		final int flagEndIndex = 4;
		// Colors the character at index 3 of each price checkbox label, red for the upper bound
		// and green for the lower. A label shorter than four characters would make setSpan throw.
		builder = new SpannableStringBuilder(priceUpperCheck.getText().toString());
		builder.setSpan(new ForegroundColorSpan(redColor), flagStartIndex,
				flagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceUpperCheck.setText(builder);
		builder = new SpannableStringBuilder(priceLowerCheck.getText().toString());
		builder.setSpan(new ForegroundColorSpan(greenColor), flagStartIndex,
				flagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceLowerCheck.setText(builder);
		submitButton.setOnClickListener(new SetWarningClickListener(this));
		// Runs only after the inputs are found, because the first fill writes into the price
		// fields and checkboxes.
		bindRecord(dataManager.getLastData());
		settingLayout.setOnTouchListener(new SetWarningTouchListener(this));
		return rootView;
	}
}
