/*
 * Runs the quick buy/sell screen for the contract selected in AppConfig.ClientSession. onCreate
 * fixes the side from the "title" extra and fills in the quotes and default price and amount. It
 * then starts a chain of server queries, tracked by task ids in pendingTasks2. Each reply arrives
 * through handleMenuCode or handleAction, which shows the data, drops the finished id and usually
 * asks for the next piece. Orders go through the shared TradeManager, either at once or after a
 * confirmation dialog when the tradeOk setting is 1. Tapping a list row closes a holding or
 * cancels an open order.
 */
package com.lorsaren.fasttrade;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.packet.ResponseData;
import com.auth.login.AppConfig;
import com.game.net.records.ContractInfo;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.adapter.OrderListAdapter;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快速交易模块
 */
public class FastTrade extends ActivityInterface {
	/**
	 * Side of every new order: 0 for fastBuy, 1 for fastSell, and -1 when the "title" extra is
	 * neither; it is passed as the side string to the order calls.
	 */
	int tradeSide = -1;
	String tradeMode;
	String contractCode;
	/**
	 * Step used by the price buttons; set in onCreate from the tick size, or from the entrustPrice
	 * setting when modifyPrice is 1.
	 */
	float priceStep = 0f;
	ArrayList entrustList;
	/**
	 * Ids of server steps still outstanding; initPendingTasks adds "310", "504", "508" and "503",
	 * and each is removed when its reply is handled.
	 */
	ArrayList pendingTasks2;
	/**
	 * Set after an order or cancel is sent from a list row; cleared by reply 1109 or when task
	 * "301" finishes.
	 */
	boolean pendingRefresh = false;
	/**
	 * Order number of the last cancel request, kept so that reply 34833 can name it in its result
	 * message.
	 */
	private String lastEntrustNo = "";
	/**
	 * Close order built from a holding row in case 1107 and sent by submitPendingOrder; text1 to
	 * text5 hold contract, price, amount, side and close type.
	 */
	private FastTradeState pendingOrder;
	AppConfig tradeContext;
	TradeManager orderService;
	private TextView buySellLabel, productLabel, buyPriceView,
			sellPriceView, interestView, balanceView;
	EditText priceEdit, amountEdit;
	private Button cancelButton, priceUpButton, priceDownButton, amountUpButton,
			amountDownButton, defaultPriceButton, orderButton;
	private ImageButton refreshButton;
	ListView entrustListView;
	RelativeLayout loadingLayout;
	ProgressBar loadingBar2;
	TextView loadingHint;
	OrderListAdapter entrustAdapter;
	private ResponseData responseData;
	View.OnClickListener clickListener = new FastTradeClickListener(this);
	/**
	 * Stops a second confirmation dialog from opening while one is on screen; clearConfirmShowing
	 * resets it.
	 */
	boolean confirmShowing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The session and the extras are read before super.onCreate; requestWindowFeature must run
		// before setContentView, or Android throws.
		tradeContext = AppConfig.ClientSession;
		tradeMode = this.getIntent().getExtras().getString("title");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fasttrade);

		// This label also serves as the placeholder in the price field; submitOrder compares the
		// field text with it to decide whether to use the live quote.
		oppositePriceLabel = getResources().getString(R.string.oppoPrice);

		GlobalConfig.loadDataNames(this);

		// get controls
		entrustListView = (ListView) findViewById(R.id.lvQuickTrade);
		loadingLayout = (RelativeLayout) findViewById(R.id.llDataLoading);
		loadingBar2 = (ProgressBar) findViewById(R.id.pbLoadingEntrust);
		cancelButton = (Button) findViewById(R.id.btnTradeCancel);
		priceUpButton = (Button) findViewById(R.id.btnQPriceInc);
		priceDownButton = (Button) findViewById(R.id.btnQPriceDec);
		amountUpButton = (Button) findViewById(R.id.btnQAmountInc);
		amountDownButton = (Button) findViewById(R.id.btnQAmountDec);
		defaultPriceButton = (Button) findViewById(R.id.btnQDefaultPrice);
		orderButton = (Button) findViewById(R.id.btnQOrder);
		refreshButton = (ImageButton) findViewById(R.id.btnQuickTradeRefresh);
		loadingHint = (TextView) findViewById(R.id.tvLoadingHint);
		buySellLabel = (TextView) findViewById(R.id.tvTradeBuySell);
		productLabel = (TextView) findViewById(R.id.tvTradeProduct);
		buyPriceView = (TextView) findViewById(R.id.tvQBuyPrice);
		sellPriceView = (TextView) findViewById(R.id.tvQSellPrice);
		interestView = (TextView) findViewById(R.id.tvInterest);
		balanceView = (TextView) findViewById(R.id.tvEnableBalance);
		priceEdit = (EditText) findViewById(R.id.etQPrice);
		amountEdit = (EditText) findViewById(R.id.etQAmount);

		cancelButton.setOnClickListener(clickListener);
		priceUpButton.setOnClickListener(clickListener);
		priceDownButton.setOnClickListener(clickListener);
		amountUpButton.setOnClickListener(clickListener);
		amountDownButton.setOnClickListener(clickListener);
		defaultPriceButton.setOnClickListener(clickListener);
		orderButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		priceEdit.setOnClickListener(clickListener);
		// A failure to attach the touch listener is only printed, so the screen still opens.
		try {
			priceEdit.setOnTouchListener(new FastTradePriceTouchListener(this));
		} catch (Exception error) {
			error.printStackTrace();
		}
		productLabel.setOnClickListener(clickListener);

		entrustList = new ArrayList();

		// Any other title, including null or empty, leaves tradeSide at -1 and keeps the layout's
		// default labels.
		if (tradeMode != null && !tradeMode.equals("")) {
			if (tradeMode.equals("fastBuy")) {
				tradeSide = 0;
				buySellLabel.setText("买入");// 交易标签
				orderButton.setText("买入");// 下单按钮
			} else if (tradeMode.equals("fastSell")) {
				tradeSide = 1;
				buySellLabel.setText("卖出");// 交易标签
				orderButton.setText("卖出");// 下单按钮
			}
		}

		// Cancel mode is turned on here and turned off again in finish.
		if (orderService == null) {
			orderService = TradeManager.getInstance();
			orderService.enableCancelMode();
		}

		String productName = tradeContext.getProductName();
		productLabel.setText(productName);

		ContractInfo contract = tradeContext.getContractInfo();
		contractCode = contract.code;
		// 更新界面的合约代码和数据
		updatePriceView();
		priceEdit.setText(oppositePriceLabel);
		amountEdit.setText(GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber + "");
		float tickSize = tradeContext.getTickSize();// 最小变动价位(刻度)
		// A zero or negative tick size would give a useless price step, so 1.0 is used instead.
		if (tickSize <= 0) {
			priceStep = 1.0f;
		} else {
			priceStep = tickSize;
		}
		// Example: with modifyPrice 1 and entrustPrice "5", each price tap moves the price by 5,
		// whatever the contract's tick.
		if (GlobalConfig.getTradeClient().stockSettingsStore.modifyPrice == 1) {
			priceStep = Float.parseFloat(GlobalConfig.getTradeClient().stockSettingsStore.entrustPrice);
		}

		// The task list must be filled before checkOrderPrice runs, because an invalid price there
		// finishes task "310" at once.
		initPendingTasks();

		checkOrderPrice();// 下单前校验价格是否有效

		// set touchlistener
		getWindow().getDecorView().setOnTouchListener(new FastTradeTouchListener(this));
	}

	/**
	 * Full refresh: empties the list and refills the task ids. It spins the refresh button once
	 * over 1000 ms and swaps the list for the loading hint. Then it redraws the quotes and
	 * restarts the query chain from checkOrderPrice.
	 */
	final void reload() {
		if (entrustList != null) {
			entrustList.clear();
		}
		this.initPendingTasks();

		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setFillAfter(true);
		refreshButton.startAnimation(rotateAnimation);

		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar2.setVisibility(View.GONE);
		loadingHint.setText(R.string.loadingEntrustData);
		entrustListView.setVisibility(View.GONE);

		this.updatePriceView();
		checkOrderPrice();// 下单前校验价格是否有效
	}

	/**
	 * 只重新加载委托列表
	 */
	final void reloadWithdrawals() {
		entrustList.clear();
		if (this.pendingTasks2 == null) {
			this.pendingTasks2 = new ArrayList();
		} else {
			this.pendingTasks2.clear();
		}
		// Only tasks "508" and "503" are tracked on this path, and the chain starts at queryHold
		// instead of at the price check.
		this.pendingTasks2.add("508");
		this.pendingTasks2.add("503");
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar2.setVisibility(View.GONE);
		loadingHint.setText(R.string.loadingEntrustData);
		entrustListView.setVisibility(View.GONE);
		queryHold();
	}

	private void updatePriceView() {
		//得到合约信息
		ContractInfo contract = tradeContext.getContractInfo();
		// 从合约对象中得到最新价，买入价，卖出价
		String lastPrice = contract.latestPrice;
		String buyPrice = contract.buyPrice;
		String sellPrice = contract.sellPrice;

		// 更新买卖价
		if(buyPrice.equals("") || buyPrice.equals("0"))buyPrice = "-";
		if(sellPrice.equals("") || sellPrice.equals("0"))sellPrice = "-";
		setColoredPrice(buyPriceView, lastPrice, buyPrice);
		setColoredPrice(sellPriceView, lastPrice, sellPrice);
	}

	/**
	 * 按选中合约的卖出价（没有时用当前价）发送请求，价格无效时直接结束该步骤
	 */
	private void checkOrderPrice() {
		ContractInfo selContract = tradeContext.getContractInfo();// 得到选中的合约信息
		orderService.setContractPrice(selContract);// 设置合约的信息
		this.orderService.updateDefaultExchange();
		String contractId = selContract.code; // 合约代码


		String tmpOrderPrice = selContract.sellPrice;// 从选中的合约对象中得到卖出价
		
		if(tmpOrderPrice.equals("0") || tmpOrderPrice.equals("")) tmpOrderPrice = orderService.contract.latestPrice;
		
		// 验证当前输入合法性，当委托价不为数字有效数据的时候给出提示
		if (!app.util.CommonUtils.isValidNumber(tmpOrderPrice, true)) {
			this.interestView.setText("-");
			onTaskFinished("310");
			return;
		}

		this.orderService.placeOrder(contractId, tmpOrderPrice, 0);
	}
	/**
	 * 请求查询利率信息
	 */
	private void queryInterest() {
		if(this.orderService == null){
			this.orderService = TradeManager.getInstance();
		}
		this.orderService.queryBankTransferStatus();
	}
	/**
	 * 请求查询委托信息
	 */
	private void queryEntrust() {
		if(this.orderService == null){
			this.orderService = TradeManager.getInstance();
		}
		this.orderService.queryStockOrders(this.contractCode);
	}

	final void queryHold() {
		if(this.orderService == null){
			this.orderService = TradeManager.getInstance();
		}
		this.orderService.queryWithdrawableOrders(this.contractCode);
	}

	private void initPendingTasks() {
		if(this.pendingTasks2 == null){
			this.pendingTasks2 = new ArrayList();
		}else{
			this.pendingTasks2.clear();
		}
		// The four ids match the replies that remove them in handleMenuCode: 34820, 38, 1109 and
		// 1108.
		this.pendingTasks2.add("310");
		this.pendingTasks2.add("504");
		this.pendingTasks2.add("508");
		this.pendingTasks2.add("503");
	}
	/**
	 * 确认提交订单
	 */
	final void submitPendingOrder(){
		boolean submitConfirm = true;
		FastTradeState orderState = pendingOrder;
		// If any of the five fields is empty, nothing is sent and no message is shown.
		if(orderState.text1.equals("") || orderState.text2.equals("") || orderState.text3.equals("")|| orderState.text4.equals("")|| orderState.text5.equals("")){
			submitConfirm = false;
		}
		if(submitConfirm){
			String price = pendingOrder.text2;
			String contractid = pendingOrder.text1;
			String amount = pendingOrder.text3;
			String buySell = pendingOrder.text4;
			String openCover = pendingOrder.text5;
			// Note the argument order here: price comes before the contract code.
			this.orderService.placeOrderAdvanced(price, contractid, amount, buySell, openCover);
		}
	}

	/**
	 * 把当前价格填入价格输入框，买入用卖出价，卖出用买入价
	 */
	final void fillQuotePrice() {
		ContractInfo contract = tradeContext.getContractInfo();
		String currentPrice = contract.latestPrice;
		String buyPrice = contract.buyPrice;
		String sellPrice = contract.sellPrice;
		// An empty latest price becomes "0", and one that parses to zero becomes "-". An empty or
		// "0" bid or ask falls back to it. Example: fastSell with latest "3500" and bid "0" fills
		// the field with 3500.
		if (currentPrice.equals("")) {
			currentPrice = "0";
		} else if (Float.parseFloat(currentPrice) == 0.0f) {
			currentPrice = "-";
		}
		if (buyPrice.equals("") || buyPrice.equals("0")) {
			buyPrice = currentPrice;
		}
		if (sellPrice.equals("") || sellPrice.equals("0")) {
			sellPrice = currentPrice;
		}
		priceEdit.setText(currentPrice);
		// A buy fills in the ask and a sell fills in the bid; with any other mode the field keeps
		// the latest price.
		if (tradeMode.equals("fastBuy")) {
			priceEdit.setText(sellPrice);
		} else if (tradeMode.equals("fastSell")) {
			priceEdit.setText(buyPrice);
		}
		// Moves the cursor to the end so the user can edit the filled-in price.
		priceEdit.setSelection(priceEdit.getText().length());
	}

	final String getCurrentPrice() {
		return tradeContext.getContractInfo().latestPrice;
	}

	final void resetPriceToOpposite() {
		// Putting the label back makes the next submit use the live counter-party quote again.
		priceEdit.setText(oppositePriceLabel);
		priceEdit.setSelection(priceEdit.getText().length());
	}

	/**
	 * 校验输入后下单，需要确认时先弹出确认框
	 */
	final void submitOrder() {
		String priceText = priceEdit.getText().toString();
		String amount = amountEdit.getText().toString();
		ContractInfo contract = tradeContext.getContractInfo();
		orderService.setContractPrice(contract);
		orderService.updateDefaultExchange();
		String buyPrice = contract.buyPrice;
		String orderPrice = contract.sellPrice;
		// Example: fastBuy with the label in the field and ask "3520" sends 3520, and fastSell
		// uses the bid. With tradeSide -1 the label text itself is kept, and an empty quote
		// becomes "0".
		if (priceText.equals(oppositePriceLabel)) {
			// 对手价：买入用卖出价，卖出用买入价
			if (tradeSide != 0) {
				if (tradeSide == 1) {
					orderPrice = buyPrice;
				} else {
					orderPrice = priceText;
				}
			}
			if (orderPrice.equals("")) {
				orderPrice = "0";
			}
		} else {
			orderPrice = priceText;
		}
		// Checks run in this order: price not empty or "0", amount not empty or "0", price valid
		// through isValidPrice (which shows its own message), then amount numeric. The first
		// failure stops the submit.
		if (!orderPrice.equals("0") && !"".equals(orderPrice)) {
			if (!amount.equals("") && !amount.equals("0")) {
				if (isValidPrice(orderPrice)) {
					if (!app.util.CommonUtils.isValidNumber(amount, false)) {
						Notifier.showMessage("输入数量不合法，请重新输入！");
					} else {
						orderService.operationType = 0;
						// When confirmation is on, this branch only shows the dialog and sends
						// nothing; confirmShowing then blocks further dialogs until
						// clearConfirmShowing runs.
						if (GlobalConfig.getTradeClient().stockSettingsStore.tradeOk == 1 && !confirmShowing) {
							StringBuffer buffer = new StringBuffer().append("合约：").append(contractCode)
									.append("\n");
							String direction = tradeSide == 0 ? "买入" : "卖出";
							String message = buffer.append("方向：").append(direction).append("  ")
									.append("开仓").append("\n").append("数量：").append(amount)
									.append("\n").append("价格：").append(orderPrice).append("\n")
									.append("确认吗？").toString();
							new AlertDialog.Builder(this).setTitle("委托确认").setMessage(message)
									.setPositiveButton("确定", new FastTradeResetListener(this))
									.setNegativeButton("取消", new FastTradeCancelListener(this)).setCancelable(false).create()
									.show();
							confirmShowing = true;
						} else {
							Notifier.showNotice(86);
							// orderPrice can equal the label only when tradeSide is neither 0 nor
							// 1; in that case price "0" and an extra "1" flag are sent instead of
							// a number.
							if (orderPrice.equals(oppositePriceLabel)) {
								orderService.placeOrderWithProp("0", contractCode, amount, String.valueOf(tradeSide), String.valueOf(0), "1");
							} else {
								orderService.placeOrderAdvanced(orderPrice, contractCode, amount, String.valueOf(tradeSide), String.valueOf(0));
							}
							// With refreshAfterOrder set to 1, AppConfig is asked to refresh after
							// each direct order.
							if (GlobalConfig.getTradeClient().stockSettingsStore.refreshAfterOrder == 1) {
								AppConfig.getInstance().refresh();
							}
						}
					}
				}
			} else {
				Notifier.showMessage("成交量不能为空或为0，请重新输入！");
			}
		} else {
			Notifier.showMessage("价格不能为空或为0，请重新输入！");
		}
	}

	final void hideSoftKeyboard() {
		// Hiding fails when no view has focus; the exception is only printed.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void markPendingRefresh() {
		pendingRefresh = true;
	}

	final void clearConfirmShowing() {
		confirmShowing = false;
	}

	/**
	 * Text that cannot be parsed counts as 0. Example: last "3500" and price "3510" give red,
	 * "3490" gives green, and equal prices or a shown "-" give the color value -7.
	 */
	private static void setColoredPrice(TextView priceView, String lastPriceStr, String currentPriceStr) {
		float lastPrice, currentPrice;
		lastPrice = 0f;
		currentPrice = 0f;
		try {
			lastPrice = Float.parseFloat(lastPriceStr);
		} catch (Exception e) {
		}
		try {
			currentPrice = Float.parseFloat(currentPriceStr);
		} catch (Exception e) {
		}
		priceView.setText(currentPriceStr);
		if (lastPrice < currentPrice) {
			priceView.setTextColor(Color.RED);
		} else if (lastPrice > currentPrice) {
			priceView.setTextColor(Color.GREEN);
		} else {
			priceView.setTextColor(-7);
		}
		if(currentPriceStr.equals("-")){
			priceView.setTextColor(-7);
		}
	}

	/**
	 * Static, so it is shared by all instances and reloaded from resources on every onCreate.
	 */
	static String oppositePriceLabel = "";
	/**
	 * 验证点击的价格的合法性
	 */
	static boolean isValidPrice(String targetPrice){
		// "-" and non-numeric text show the same message; the caller then gets false and shows
		// nothing more.
		boolean priceResult = false;
		boolean numberValid = app.util.CommonUtils.isValidNumber(targetPrice, true);
		if(targetPrice.equals("-")){
			Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
		}else if(!numberValid){
			Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
		}else{
			priceResult = true;
		}
		return priceResult;
	}
	
	private void removePendingTask(String taskName) {
		// An absent id or a null list is ignored, so a repeated or late reply does nothing here.
		if (pendingTasks2 == null || !pendingTasks2.contains(taskName)) {
			return;
		}
		pendingTasks2.remove(taskName);
	}

	/**
	 * Finishing a step starts the next query: "310" leads to interest, "504" to holdings and "508"
	 * to entrusts. "301" only clears pendingRefresh, and "503" or any other id starts nothing.
	 */
	private void onTaskFinished(String taskName) {
		this.removePendingTask(taskName);
		if (taskName.equals("310")) {
			queryInterest();
		} else {
			if (taskName.equals("504")) {
				queryHold();
			} else {
				if (taskName.equals("508")) {
					queryEntrust();
				} else if (!taskName.equals("503") && taskName.equals("301")) {
					this.pendingRefresh = false;
				}
			}
		}
	}

	private void showWithdrawDetail(int index) {
		// The row index comes from case 1107, which has already checked it against the list size.
		HashMap rowData = (HashMap) entrustList.get(index);
		String entrustId = (String) rowData
				.get(GlobalConfig.withdrawDataNames[6]);
		if (entrustId == null || entrustId.equals("")) {
			return;
		}
		if (this.responseData == null) {
			return;
		}
		// The result flag is used as the number of rows in the stored query result.
		int resultCount = this.responseData.getResultFlag();
		// values is filled in this field order and passed to cancelOrder as it is.
		String[] fields = { "entrust_no", "stock_account", "stock_name",
				"stock_code", "entrust_bs", "entrust_price", "entrust_amount",
				"entrust_status", "exchange_type", "eo_flag", "sys_no",
				"entrust_amount", "time", "entrust_status_name" };
		int resultCols = fields.length;
		String[] values = new String[resultCols];
		for (int i = 0; i < resultCount; i++) {
			String entrustNo = this.responseData.getFieldValue("entrust_no", i);
			// Every matching row overwrites values, so the last match wins.
			if (entrustId.equals(entrustNo)) {
				for (int j = 0; j < resultCols; j++) {
					String currentValue = this.responseData.getFieldValue(
							fields[j], i);
					if (currentValue == null) {
						currentValue = "";
					}else if(currentValue.indexOf(".") > 0){
						int h = currentValue.indexOf(".") + 3;
						if(h > currentValue.length()-1){
							h = currentValue.length()-1;
						}
						currentValue.substring(0, h);
					}
					values[j] = currentValue;
				}
			}
		}
		//获取撤单值
		this.lastEntrustNo = entrustId;
		this.orderService.cancelOrder(values);
	}

	@Override
	public final void handleAction(String msg) {
		String strId = "";
		// Example: "done=508" finishes task "508" and shows "done"; without "=" the whole text is
		// shown and no task is finished.
		if (msg.contains("=")) {
			int index = msg.lastIndexOf("=");
			strId = msg.substring(index + 1, msg.length());
			msg = msg.substring(0, index);
			this.onTaskFinished(strId);
		}
		new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle("交易服务器提示")
				.setMessage(msg)
				.setNegativeButton("确定",
						new FastTradeDataListener(this))
				.setCancelable(false).show();
	}

	/**
	 * 交易服务器返回信息值， 用于改UI
	 */
	@Override
	public final void handleMenuCode(int code) {
		int closeType = 2;
		// The base class handles the code first; the switch only adds this screen's handling.
		super.handleMenuCode(code);
		switch (code) {
		case 6: 
			// 获取买入卖出价，用于改UI
			updatePriceView();
			break;
		case 38: {
			//获取可用资金
			String enableBalance = this.orderService.accountSummary[1];
			// A balance longer than eight characters is drawn at size 14.
			if (enableBalance.length() > 8) {
				balanceView.setTextSize(14.0f);
			}
			balanceView.setText(enableBalance);
			// Reply 38 asks for holdings and ends task "504".
			queryHold();
			this.removePendingTask("504");
			break;
		}
		case 81:
			// When deferUntilReadyWithCode returns true, the code is not handled now.
			if (deferUntilReadyWithCode(code)) {
				break;
			}
			// The flag is cleared first, so the disconnect dialog shows only once while showChart
			// stays false.
			if (DisplayConfig.instance.showChart) {
				DisplayConfig.instance.showChart = false;
				DialogHelper.showDisconnectDialog(this);
				tradeContext.reconnectState = 0;
			}
			break;
		case 1107: {
			// 点击列表行：持仓行平仓，委托行撤单
			int index = Integer.parseInt(this.pendingTitle);
			int size = entrustList.size();
			if (size != 0 && index < size) {
				HashMap rowData = (HashMap) entrustList.get(index);
				String rowType = (String) rowData.get(GlobalConfig.holdDataNames[0]);
				if (rowType.equals("HoldData")) {
					pendingOrder = new FastTradeState(this);
					String title = "委托确认";
					ContractInfo contract = tradeContext.getContractInfo();
					orderService.setContractPrice(contract);
					orderService.updateDefaultExchange();
					String holdAmount = (String) rowData.get(GlobalConfig.holdDataNames[2]);
					String closeAmount = (String) rowData.get(GlobalConfig.holdDataNames[3]);
					// Close-today (type 2) is used only when a close-today amount exists and the
					// default exchange applies; otherwise the whole holding is closed with type 1.
					if (!closeAmount.equals("") && !closeAmount.equals("0") && orderService.isDefaultExchange()) {
						title = "委托平今确认";
					} else {
						closeAmount = holdAmount;
						closeType = 1;
					}
					StringBuffer buffer = new StringBuffer().append("合约：").append(contractCode).append("\n");
					String closePrice;
					String direction;
					// Closing reverses the held side: a buy holding sells at the bid (side "1"),
					// and a sell holding buys at the ask (side "0").
					if (((String) rowData.get(GlobalConfig.holdDataNames[1])).equals("买入")) {
						closePrice = contract.buyPrice;
						pendingOrder.text4 = "1";
						direction = "卖出";
					} else {
						closePrice = contract.sellPrice;
						pendingOrder.text4 = "0";
						direction = "买入";
					}
					String closeLabel = closeType == 1 ? "平仓" : "平今";
					StringBuffer message = buffer.append("方向：").append(direction).append("  ")
							.append(closeLabel).append("\n").append("数量：").append(closeAmount).append("\n")
							.append("价格：").append(closePrice).append("\n")
							.append("确认吗？");
					pendingOrder.text1 = contractCode;
					pendingOrder.text2 = closePrice;
					pendingOrder.text3 = closeAmount;
					pendingOrder.text5 = new StringBuilder(String.valueOf(closeType)).toString();
					String holdKey = (String) rowData.get(GlobalConfig.holdDataNames[5]);
					orderService.setShareholderFlag(holdKey);
					// With confirmation on, the order waits for the dialog, and this break leaves
					// pendingRefresh untouched.
					if (GlobalConfig.getTradeClient().stockSettingsStore.tradeOk == 1) {
						String messageText = message.toString();
						new AlertDialog.Builder(this).setTitle(title).setMessage(messageText)
								.setPositiveButton("确定", new FastTradeConfirmListener(this))
								.setNegativeButton("取消", new FastTradeCancelListener(this)).create().show();
						break;
					}
					submitPendingOrder();
					pendingRefresh = true;
					break;
				}
				if (rowType.equals("WithDraw")) {
					showWithdrawDetail(index);
					pendingRefresh = true;
				}
			}
			break;
		}
		case 1108:
			if (orderService != null) {
				// Holdings are appended after any rows already in the list, such as withdrawals
				// added by reply 1109.
				this.entrustList.addAll(orderService.findHoldings(contractCode));
			}
			int holdSize = this.entrustList.size();
			if (holdSize > 0) {
				loadingLayout.setVisibility(View.GONE);
				entrustListView.setVisibility(View.VISIBLE);
				entrustAdapter = new OrderListAdapter(entrustList, this, (int) this.getResources().getDimension(R.dimen.listViewItemHeight));

				entrustListView.setAdapter(entrustAdapter);

			} else {
				loadingBar2.setVisibility(View.GONE);
				loadingHint.setText(R.string.noEntrustData);
			}
			this.removePendingTask("503");
			break;

		case 1109:
			if (this.pendingRefresh) {
				this.pendingRefresh = false;
			}
			// Reply 1109 rebuilds the list from withdrawals and keeps the raw result for
			// showWithdrawDetail, then asks for entrusts and ends task "508".
			entrustList.clear();
			if (orderService != null) {
				this.responseData = orderService.getQueryResult();
				entrustList.addAll(orderService.findWithdrawals(this.contractCode));
			}

			queryEntrust();

			this.removePendingTask("508");

			break;
		case 1136:
		case 34821:
			reload();
			break;
		case 34820:
			// Here pendingTitle is the interest text; showing it ends task "310".
			interestView.setText(this.pendingTitle);
			queryInterest();
			
			this.removePendingTask("310");
			break;
		case 34833:
			// 成功后提示撤单结果
			String strCorder = "委托号" + lastEntrustNo + "，" + "撤单结果："
					+ this.pendingTitle + "\n";
			this.handleAction(strCorder);
			break;
		case 34848:
			if (this.deferUntilReadyWithCode(code)) {
				return;
			} else {
				TradeManager.getInstance().refreshing = true;
				DialogHelper.showDisconnectRetryDialog(this);
				break;
			}
		case 34849:
			// On logout it posts an update, clears the news and login flags, and closes the
			// screen, which also turns off cancel mode.
			this.orderService.callback.postUpdate();
			GlobalConfig.isNewsEnabled = false;
			this.orderService.isLoggedIn = false;
			this.finish();
			break;
		case 34852:
			new AlertDialog.Builder(this)
			.setIcon(null)
			.setTitle("交易服务器提示")
			.setMessage(this.pendingTitle)
			.setNegativeButton("确定",
					new FastTradeExitListener(
							this))
			.setCancelable(false).show();
			break;
		case 34853:
			if (this.deferUntilReadyWithCode(code)) {
				return;
			} else {
				DialogHelper.showTradeServerAlert(this, "操作失败！");
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Keeps the soft keyboard hidden whenever the screen comes back.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 打开Activity时软键盘隐藏起来
	}
	
	@Override
	public void finish() {
		super.finish();
		// Undoes the enableCancelMode call made in onCreate.
		if(this.orderService != null){
			this.orderService.disableCancelMode();
		}
	}

	@Override
	public final void showLoading() {
	}
}
