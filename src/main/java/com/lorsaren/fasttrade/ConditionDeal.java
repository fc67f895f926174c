/*
 * Lets the user build a conditional order (a trigger price with an at-or-above or at-or-below
 * comparison, an order price, an amount, buy or sell, open or close) and send it through the
 * shared trade session. It also shows untriggered and triggered condition orders in two bottom
 * tabs. Contract data comes from the trade session when the page was opened from the trade menu,
 * and from the app config otherwise. onCreate binds views and listeners, fills default values and
 * asks for the valid-open quantity. handleMenuCode reacts to incoming codes by refreshing the
 * price, filling the list for the current mode or showing server text. resetToDefaultMode checks
 * and sends the form in mode 0 and clears it in other modes.
 */
package com.lorsaren.fasttrade;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.game.net.records.DataCache;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.PositionMessage;
import com.game.net.records.SyncSettings;
import com.game.net.records.ContractInfo;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.widget.MyImageButton;

import java.util.ArrayList;

public class ConditionDeal extends CommonTablePage {
	/**
	 * Gives the current symbol and contract info when the page was not opened from the trade menu,
	 * and stores price-warning records through saveRecord.
	 */
	AppConfig tradeHost;//客户端
	/**
	 * The TradeManager singleton: it sends every query and order from this page and holds the
	 * contract used on the trade-menu path.
	 */
	TradeManager tradeSession;

	/**
	 * Set from the stock settings store in onCreate and shown by warnSwitch; when true, code 1113
	 * also saves a price-warning record.
	 */
	private boolean warnEnabled = false;

	/**
	 * Read from the "bTradeMenu" intent extra; each place that needs contract data checks it to
	 * choose between tradeSession.contract and tradeHost.
	 */
	boolean fromTradeMenu = false;
	boolean active = true;

	/**
	 * The form is shown in mode 0; tablePageLayout holds the order list, and historyLayout holds
	 * the delete and refresh buttons, which are only visible on the untriggered tab.
	 */
	private ScrollView scrollView;//添加条件单页面
	private LinearLayout tablePageLayout;
	private LinearLayout historyLayout;

	private TextView commissionView;
	private TextView latestPriceView;
	private TextView validOpenView;

	/**
	 * Its rowsPerPage, pageIndex and selectedRow are used by deleteSelectedOrder to find the
	 * selected row in warnSettingRows.
	 */
	ConditionOrderView conditionList;
	private CheckBox warnSwitch;

	private MyImageButton refreshButton, deleteButton;

	/**
	 * Holds either a typed price or the market-price resource string, which resetOrderPrice puts
	 * back.
	 */
	EditText orderPriceInput;//委托价
	private EditText orderAmountInput;
	/**
	 * Index into comparisonIcons. 0 means trigger at or above the condition price and 1 means at
	 * or below; resetToDefaultMode, order field 6 and warning flags all follow this.
	 */
	int comparisonIndex = 0;
	int[] comparisonIcons = new int[] { R.drawable.icon_greater_equal, R.drawable.icon_less_equal };
	Button comparisonButton;

	private Button opponentPriceButton;
	private EditText conditionPriceInput;//条件单单价

	// 新增窗口
	private RadioButton buyRadio, sellRadio, openRadio, closeStoreRadio, closeTodayRadio;

	/**
	 * 按钮点击事件
	 */
	View.OnClickListener buttonClickListener = new ConditionClickListener(this);

	/**
	 * 条件单列表数据
	 */
	ArrayList warnSettingRows = new ArrayList();
	/**
	 * Rows of the triggered list, filled by code 1112 in mode 2; rows in both lists are String
	 * arrays whose columns deleteSelectedOrder reads.
	 */
	private ArrayList warnRecordRows = new ArrayList();

	/**
	 * Switches the trigger comparison to the next one and updates the button icon.
	 *
	 * @param deal The page to update.
	 */
	static void toggleComparison(ConditionDeal deal) {
		// Steps the index and wraps it: with two icons it goes 0, 1, 0.
		deal.comparisonIndex++;
		if (deal.comparisonIndex >= deal.comparisonIcons.length) {
			deal.comparisonIndex = 0;
		}
		deal.comparisonButton.setBackgroundResource(deal.comparisonIcons[deal.comparisonIndex]);
	}

	/**
	 * Checks if a given string has a valid number of digits after the decimal point.
	 *
	 * @param input The string to validate.
	 * @return true if the string has an acceptable number of decimal places; otherwise, false.
	 */
	private boolean hasValidDecimals(String input) {
		// Counts the digits after the first dot; for "12.345" the dot is at 2, so 6 - (2 + 1) = 3.
		// Input with no dot counts as 0.
		int decimalIndex = 0;
		if (input.contains(".")) {
			int indexOfDecimal = input.indexOf(".");
			decimalIndex = input.length() - (indexOfDecimal + 1);
		}
		int allowedDigits;
		// With no trade symbol zero places are allowed, so "12.5" fails while "12" and "12." pass.
		if (tradeHost.tradeSymbol != null) {
			allowedDigits = tradeHost.tradeSymbol.digits;
		} else {
			allowedDigits =  0;
		}
		return decimalIndex <= allowedDigits;
	}

	/**
	 * Cancels the condition order selected in the list.
	 *
	 * @param deal The page holding the list.
	 */
	static void deleteSelectedOrder(ConditionDeal deal) {
		// Maps the selected row to an absolute row index. A page holds rowsPerPage - 1 rows, the page
		// starts at 0 and the row at 1. For example, rowsPerPage 11, page 1, row 3 gives 10 * 1 + 3 - 1 = 12. Columns 6, 7 and 8 hold
		// the condition order number, system order number and seat number, and column 0 holds the
		// order code.
		String conditionOrderNo = ((String[]) deal.warnSettingRows.get((deal.conditionList.rowsPerPage - 1) * deal.conditionList.pageIndex + deal.conditionList.selectedRow - 1))[6];
		String systemOrderNo = ((String[]) deal.warnSettingRows.get((deal.conditionList.rowsPerPage - 1) * deal.conditionList.pageIndex + deal.conditionList.selectedRow - 1))[7];
		String seatNo = ((String[]) deal.warnSettingRows.get((deal.conditionList.rowsPerPage - 1) * deal.conditionList.pageIndex + deal.conditionList.selectedRow - 1))[8];
		System.out.println("==条件单号==" + conditionOrderNo);
		System.out.println("==系统单号==" + systemOrderNo);
		System.out.println("==交易席位号==" + seatNo);
		String orderCode = ((String[]) deal.warnSettingRows.get((deal.conditionList.rowsPerPage - 1) * deal.conditionList.pageIndex + deal.conditionList.selectedRow - 1))[0];
		// The same message resource 86 is shown before every request this class sends.
		Notifier.showMessageRes(86);
		deal.tradeSession.cancelConditionOrder(orderCode, conditionOrderNo, systemOrderNo, seatNo);
	}

	/**
	 * Updates the text and text color of the latest price view based on the latest price and previous close price.
	 */
	private void updateLatestPrice() {
		String latestPrice;
		String prevClosePrice;
		// Takes both prices from the same source so the colour comparison is not mixed between
		// contracts.
		if (fromTradeMenu) {
			latestPrice = tradeSession.contract.latestPrice;
			prevClosePrice = tradeSession.contract.prevClosePrice;
		} else {
			ContractInfo contractInfo = tradeHost.getContractInfo();
			latestPrice = contractInfo.latestPrice;
			prevClosePrice = contractInfo.prevClosePrice;
		}
		// An empty or "0" latest price is shown as "-".
		String displayPrice = latestPrice.equals("") || latestPrice.equals("0") ? "-" : latestPrice;

		TextView priceView = this.latestPriceView;
		// A price that does not parse leaves 0 here, so the comparisons below still run.
		float prevClose = 0.0F;
		try {
			prevClose = Float.parseFloat(prevClosePrice);
		} catch (Exception e) {}

		// "-" never parses, so currentPrice stays 0 and a positive previous close would colour it;
		// the final check below puts it back to black.
		float currentPrice = 0.0F;
		try {
			currentPrice = Float.parseFloat(displayPrice);
		} catch (Exception e) {}

		priceView.setText(displayPrice);

		// Change color based on price comparison
		if (prevClose < currentPrice) {
			priceView.setTextColor(Color.RED); // Red color for rising price
		} else if (prevClose > currentPrice) {
			priceView.setTextColor(-13067007); // Green color for falling price
		} else {
			priceView.setTextColor(Color.BLACK); // Black color for unchanged price
		}

		// Reset color to black if no valid price is available
		if (displayPrice.equals("-")) {
			priceView.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * Puts the market-price string in the order price field, moves the cursor to its end and drops
	 * focus.
	 */
	final void resetOrderPrice() {
		String marketPrice = this.getResources().getString(R.string.curMarketPrice);
		this.orderPriceInput.setText(marketPrice);
		this.orderPriceInput.setSelection(marketPrice.length());
		this.orderPriceInput.clearFocus();
	}

	/**
	 * Prepares and initializes the condition order list view.
	 * This method sets up the view to be long-clickable and initializes it for use.
	 */
	private void prepareConditionList() {
		// The list is made long-clickable, then initialised, then redrawn, before a query refills
		// it.
		this.conditionList.setLongClickable(true);
		this.conditionList.initView();
		this.conditionList.redraw();
	}
	
	/**
	 * Dispatches the appropriate action based on the current mode.
	 * This method is typically used to trigger actions when a tab is selected or changed.
	 */
	final void dispatchTabAction() {
		// Mode 1 asks again for the untriggered list and mode 2 for the history list; mode 0 sends
		// nothing.
		switch(this.mode) {
			case 1:
				Notifier.showMessageRes(86);
				this.tradeSession.queryCanceledConditions();
				break;
			case 2:
				Notifier.showMessageRes(86);
				this.tradeSession.queryHistoryOrders();//查询历史条件单
			default:
				return;
		}
	}

	/**
	 * Handles menu codes for specific actions and updates the UI accordingly.
	 *
	 * @param param The menu code representing the action to be handled.
	 */
	@Override
	public final void handleMenuCode(int param) {
		// The base class handles the code first; several cases below then read the base's
		// pendingTitle text.
		super.handleMenuCode(param);
		switch(param) {
			// Codes 6 and 34818 both refresh the latest price and its colour.
			case 6:
				this.updateLatestPrice();
				break;
			case 1120:
				this.dispatchTabAction();
				break;
			case 34818:
				this.updateLatestPrice();
				break;
			case 34820:
				// Shows the valid-open answer carried in pendingTitle.
				this.validOpenView.setText( this.pendingTitle );
				break;
			case 34821:
				this.dispatchTabAction();
				break;
			case 34848:
				// Only when deferUntilReadyWithCode returns false is the session marked as
				// refreshing and the retry dialog shown.
				if (!this.deferUntilReadyWithCode(param)) {
					TradeManager.getInstance().refreshing = true;
					DialogHelper.showDisconnectRetryDialog(this);
				}
				break;
			case 34849:
				// Tells the session callback, turns news off, marks the session logged out, shows
				// a message only on the trade-menu path, then closes the page.
				this.tradeSession.callback.postUpdate();
				GlobalConfig.isNewsEnabled = false;
				this.tradeSession.isLoggedIn = false;
				if(this.fromTradeMenu) {
					Notifier.showMessageRes(34849);
				}

				this.finish();
				break;
			case 34852:
				// The dialog cannot be cancelled, so its single button and
				// ConditionDealExitListener are the only way out of it.
				new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle("交易服务器提示")
				.setMessage( this.pendingTitle )
				.setNegativeButton("确定", new ConditionDealExitListener(this))
				.setCancelable(false)
				.show();
				break;
			case 1112:
				// Fresh rows from the session replace the list that matches the current mode; in
				// mode 0 no list changes, but message 87 is still shown.
				if (this.mode == 1) {
					this.warnSettingRows.clear();
					this.warnSettingRows.addAll(this.tradeSession.getConditionOrders());
					this.conditionList.setData( this.warnSettingRows );
				} else if (this.mode == 2) {
					this.warnRecordRows.clear();
					this.warnRecordRows.addAll(this.tradeSession.getConditionOrders());
					this.conditionList.setData( this.warnRecordRows );
				}

				Notifier.showMessageRes(87);
				break;
			case 1113:
				//切换到未触发列表
				this.checkSettingTab();
				Toast.makeText(this, this.pendingTitle, Toast.LENGTH_LONG).show();

				//添加预警消息
				if(this.warnEnabled) {
					//消息基本封装
					PositionMessage posMsg = new PositionMessage();
					// The warning uses the same symbol source as the rest of the page.
					if(this.fromTradeMenu) {
						posMsg.id = this.tradeHost.tradeSymbol.code.marketCode;
						posMsg.payload = this.tradeHost.tradeSymbol.code.productCode;
					} else {
						PhoneSymbol sym = this.tradeHost.getCurrentSymbol();
						posMsg.id = sym.code.marketCode;
						posMsg.payload = sym.code.productCode;
					}

					//设置报价
					if(this.conditionPriceInput.getText().toString().equals("")) {
						Notifier.showMessage("价格输入错误，无法添加预警消息！");
						return;
					}
					// At-or-above sets flags 1 and puts the price in posX; at-or-below sets flags
					// 2 and puts it in posY. For index 1 and "3500" this gives flags 2, posX 0 and
					// posY 3500.0.
					if(this.comparisonIndex == 0) {//大于
						posMsg.flags = 1;

						posMsg.posX = Float.parseFloat( this.conditionPriceInput.getText().toString() );
						posMsg.posY = 0;
					} else {//小于
						posMsg.flags = 2;

						posMsg.posX = 0;
						posMsg.posY = Float.parseFloat( this.conditionPriceInput.getText().toString() );
					}
					posMsg.posZ = 0;
					posMsg.rotX = 0;
					posMsg.rotY = 0;
					posMsg.rotZ = 0;
					posMsg.value = SyncSettings.version;
					posMsg.state = 15;

					//添加预警
					this.tradeHost.saveRecord( posMsg );
				}
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//初始化数据
		this.tradeHost = AppConfig.ClientSession;
		this.tradeSession = TradeManager.getInstance();

		this.fromTradeMenu = this.getIntent().getBooleanExtra("bTradeMenu", false);
		super.onCreate(savedInstanceState);

		// Android requires a window feature to be requested before setContentView; the title
		// layout for it is set right after.
		this.requestWindowFeature(7);
		// The base setContentView binds the bottom tabs and their listener here, because mode is
		// still 0.
		this.setContentView(R.layout.layout_add_conditiondeal);
		this.getWindow().setFeatureInt(7, R.layout.layout_custom_news_title);

		// Binds the title text and the title-bar buttons; it must run before setTitles and
		// setButtonTexts, which write to those views.
		this.stopSuspendService();

		//底部查询tab
		this.tablePageLayout = (LinearLayout) this.findViewById(R.id.llTablePage);

		//添加条件单页面
		this.scrollView = (ScrollView) this.findViewById(R.id.svAddCondition);
		this.historyLayout = (LinearLayout) this.findViewById(R.id.historylinearlayout);
		this.conditionList = (ConditionOrderView) this.findViewById(R.id.ewsList);
		this.comparisonButton = (Button) this.findViewById(R.id.btnOrderPriceSpe);

		this.opponentPriceButton = (Button) this.findViewById(R.id.btnOpponPrice);
		this.commissionView = (TextView) this.findViewById(R.id.tvOrderComm);
		this.latestPriceView = (TextView) this.findViewById(R.id.tvOrderNewPrice);
		this.validOpenView = (TextView) this.findViewById(R.id.tvValidOpen);
		this.conditionPriceInput = (EditText) this.findViewById(R.id.etConditionPrice);
		this.orderPriceInput = (EditText) this.findViewById(R.id.etOrderPrice);
		this.orderAmountInput = (EditText) this.findViewById(R.id.etOrderAmount);
		this.warnSwitch = (CheckBox) this.findViewById(R.id.cbCondWarnSwitch);

		this.buyRadio = (RadioButton) this.findViewById(R.id.rbOrderBuy);
		this.sellRadio = (RadioButton) this.findViewById(R.id.rbOrderSell);
		this.openRadio = (RadioButton) this.findViewById(R.id.rbOrderOpen);
		this.closeStoreRadio = (RadioButton) this.findViewById(R.id.rbOrderCloseStore);
		this.closeTodayRadio = (RadioButton) this.findViewById(R.id.rbOrderCloseToday);

		// Empties the bar so that it holds only the two buttons added below.
		this.historyLayout.removeAllViews();

		//删除、刷新按钮
		this.deleteButton = new MyImageButton(this, R.drawable.warnclear, R.string.delete);
		this.deleteButton.setWeightSum(1);

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		this.deleteButton.setLayoutParams( btnParams );
		// The two buttons get distinct ids 1000 and 1001 and share buttonClickListener.
		this.deleteButton.setId(1000);
		this.deleteButton.setTextColor(-7);

		this.refreshButton = new MyImageButton(this, R.drawable.warnrefresh, R.string.refresh);
		this.refreshButton.setWeightSum(1);
		this.refreshButton.setLayoutParams( btnParams );
		this.refreshButton.setId(1001);
		this.refreshButton.setTextColor(-7);

		//按钮监控
		this.deleteButton.setOnClickListener( this.buttonClickListener );
		this.refreshButton.setOnClickListener( this.buttonClickListener );

		//参加控件
		this.historyLayout.addView( this.deleteButton );
		this.historyLayout.addView( this.refreshButton );

		this.comparisonButton.setOnClickListener( this.buttonClickListener );
		this.opponentPriceButton.setOnClickListener( this.buttonClickListener );

		//委托价失去焦点
		this.orderPriceInput.setOnFocusChangeListener( new ConditionDealFocusListener(this) );

		//预警状态监控
		this.warnSwitch.setOnCheckedChangeListener( new ConditionDealCheckListener(this) );

		//初始化状态
		this.orderAmountInput.setText("1");
		// The saved warning setting sets both the flag and the switch.
		this.warnEnabled = GlobalConfig.getTradeClient().stockSettingsStore.addWarnMsg;
		this.warnSwitch.setChecked(this.warnEnabled);
		short symbolId;
		if (this.fromTradeMenu){
			symbolId = this.tradeHost.tradeSymbol.code.marketCode;
		} else {
			symbolId = this.tradeHost.getCurrentSymbol().code.marketCode;
		}
		byte valueId = DataCache.getInstance().findSlot(symbolId).quality;

		//底部tab标题
		this.setTitles("添加条件单", "条件单列表", "历史条件单");

		//确定按钮标题
		this.setButtonTexts("确定", "添加");

		//条件单列表、已触发、未触发
		this.setTabIcons(R.drawable.warnsetting, R.drawable.warnsettingch
				, R.drawable.warnsetting, R.drawable.warnsettingch);
		this.setTabTexts("未触发", "已触发");
		this.setTabIcons(R.drawable.btn_untrigged_normal, R.drawable.btn_untrigged_pressed
				, R.drawable.btn_trigged_normal, R.drawable.btn_trigged_pressed);

		//合约名称(代码)
		String contractLabel;
		// The label is "name(code)" with the code trimmed, so name "A" and code " B1 " give
		// "A(B1)".
		if (fromTradeMenu){
			contractLabel = this.tradeSession.contract.name + "(" + this.tradeSession.contract.code.trim() + ")";
		} else {
			ContractInfo contractInfo = this.tradeHost.getContractInfo();
			contractLabel = contractInfo.name + "(" + contractInfo.code.trim() + ")";
		}
		this.commissionView.setText(contractLabel);

		//最新价和有效开仓
		this.updateLatestPrice();

		//委托价
		this.resetOrderPrice();

		//请求查询有效开仓
		String contractId = null;
		String price;
		// Uses the upper limit as the price for the valid-open request, falling back to the latest
		// price when the limit is "0" or empty.
		if (fromTradeMenu){
			contractId = this.tradeSession.contract.code;
			price = this.tradeSession.contract.upperLimit;
			if (price.equals("0") || price.equals("")){
				price = this.tradeSession.contract.latestPrice;
			}
		}
		else{
			ContractInfo contractInfo = this.tradeHost.getContractInfo();
			// On this path the contract's prices go into the session and the default exchange is
			// updated before the request is sent.
			this.tradeSession.setContractPrice(contractInfo);
			this.tradeSession.updateDefaultExchange();
			contractId = contractInfo.code;
			price = contractInfo.upperLimit;
			if (price.equals("0") || price.equals("")){
				price = contractInfo.latestPrice;
			}
		}

		// A price that is not a valid number shows "-" and sends nothing; otherwise the answer
		// later reaches validOpenView through code 34820.
		if (!CommonUtils.isValidNumber(price, true)){
			this.validOpenView.setText("-");
		} else{
			this.tradeSession.placeOrder(contractId, price, 0);
		}

		this.computeLayoutMetrics();
	}
	
	@Override
	public final boolean resetToDefaultMode() {
		// Whatever the mode, the form is shown again and the list is hidden.
		this.scrollView.setVisibility(View.VISIBLE);
		this.tablePageLayout.setVisibility(View.GONE);
		// In mode 0 the checks run in order and the first failure shows a message, so nothing is
		// sent.
		if(this.mode == 0) {
			boolean submitted = false;//是否可以执行表单
			String conditionPrice = this.conditionPriceInput.getText().toString();//条件单单价
			String amount = this.orderAmountInput.getText().toString();//委托量
			String orderPrice = this.orderPriceInput.getText().toString();//委托价
			String marketPriceText = this.getResources().getString(R.string.curMarketPrice);//当前市价
			double currentPrice = CommonUtils.parseFourDecimals( this.latestPriceView.getText().toString() );//当前行情
			double conditionPriceValue = CommonUtils.parseFourDecimals(conditionPrice);//条件单价
			boolean conditionPriceValid = CommonUtils.isValidNumber(conditionPrice, true);//条件单单价是否合法
			boolean orderPriceValid = CommonUtils.isValidNumber(orderPrice, true);//委托价是否合法
			if(conditionPrice.equals("") || !conditionPriceValid) {
				Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
			} else if(!this.hasValidDecimals( conditionPrice )) {
				Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
			} else if((this.comparisonIndex == 0 && currentPrice >= conditionPriceValue) || (this.comparisonIndex == 1 && currentPrice <= conditionPriceValue)) {
				this.conditionPriceInput.requestFocus();
				this.conditionPriceInput.setSelection(this.conditionPriceInput.getText().toString().length());
				DialogHelper.showAlert(this, "系统提示", "当前价格已达到触发条件，请重新设置条件价格！");
			} else if(!"".equals(orderPrice) && !marketPriceText.equals(orderPrice) && !orderPriceValid) {
				Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
			} else if(!this.hasValidDecimals( orderPrice )) {
				Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
			} else if(amount.equals("") || amount.equals("0")) {
				Notifier.showMessage("成交量不能为空或为0，请重新输入！");
			} else if(!CommonUtils.isValidNumber(amount, false)) {
				Notifier.showMessage("输入数量不合法，请重新输入！");
			} else {
				// Fields: 0 contract code, 1 price type, 2 order price, 3 amount, 4 side, 5 open
				// or close, 6 comparison, 7 condition price.
				String[] orderFields = new String[8];
				if(this.fromTradeMenu) {
					orderFields[0] = this.tradeSession.contract.code;
				} else {
					ContractInfo contractInfo = this.tradeHost.getContractInfo();
					orderFields[0] = contractInfo.code;
					this.tradeSession.setContractPrice(contractInfo);
					this.tradeSession.updateDefaultExchange();
				}

				if(orderPrice.equals("市价")) {
					orderPrice = "";
				}

				// An empty order price sends type "1" with an empty price; a typed price sends
				// type "0" with that price.
				if(orderPrice.equals("")) {
					orderFields[1] = "1";
					orderFields[2] = "";
				} else {
					orderFields[1] = "0";
					orderFields[2] = orderPrice;
				}

				orderFields[3] = this.orderAmountInput.getText().toString();
				if(this.buyRadio.isChecked()) {
					orderFields[4] = "B";
				} else if(this.sellRadio.isChecked()) {
					orderFields[4] = "S";
				}

				if(this.openRadio.isChecked()) {
					orderFields[5] = "0";
				} else if(this.closeStoreRadio.isChecked()) {
					orderFields[5] = "1";
				} else if(this.closeTodayRadio.isChecked()) {
					orderFields[5] = "2";
				}

				// Index 0 (at or above) is sent as "1" and index 1 as "0".
				if(this.comparisonIndex == 0) {
					orderFields[6] = "1";
				} else {
					orderFields[6] = "0";
				}

				orderFields[7] = this.conditionPriceInput.getText().toString();
				this.tradeSession.placeConditionOrder(orderFields);
				Notifier.showMessageRes(86);
				submitted = true;
			}

			// The keyboard is hidden only after a submission.
			if(submitted) {
				this.hideSoftInput();
			}
		} else {
			// In other modes the form goes back to its defaults: empty condition price, amount 1,
			// market price, buy and open.
			this.conditionPriceInput.setText("");
			this.orderAmountInput.setText("1");
			String marketPrice = this.getResources().getString(R.string.curMarketPrice);
			this.orderPriceInput.setText(marketPrice);
			this.buyRadio.setChecked(true);
			this.sellRadio.setChecked(false);
			this.openRadio.setChecked(true);
			this.closeStoreRadio.setChecked(false);
			this.closeTodayRadio.setChecked(false);
		}

		// The base method then sets mode 0, clears the tab check and shows the default title; it
		// returns true.
		return super.resetToDefaultMode();
	}
	
	@Override
	public final void onSettingSelected() {
		// Shows the list with the delete and refresh bar, unlocks it, rebuilds it and asks for the
		// untriggered orders.
		this.hideSoftInput();
		this.scrollView.setVisibility(View.GONE);
		this.tablePageLayout.setVisibility(View.VISIBLE);
		this.historyLayout.setVisibility(View.VISIBLE);
		this.conditionList.setLocked( false );//启用条件单
		this.prepareConditionList();
		this.tradeSession.queryCanceledConditions();
		Notifier.showMessageRes(86);
	}
	
	@Override
	public final void onRecordSelected() {
		// Same as the untriggered tab, but the button bar is hidden and the list is locked before
		// the history query.
		this.hideSoftInput();
		this.scrollView.setVisibility(View.GONE);
		this.tablePageLayout.setVisibility(View.VISIBLE);
		this.historyLayout.setVisibility(View.GONE);
		this.conditionList.setLocked( true );//锁定条件单
		this.prepareConditionList();
		this.tradeSession.queryHistoryOrders();//查询历史条件单
		Notifier.showMessageRes(86);
	}
}
