/*
 * Runs the bank–futures transfer screen as a two-page ViewFlipper that fling gestures switch
 * between: one page sends transfers in either direction, and the other, through the fields with
 * the B suffix, asks for a bank balance. Both actions go through TradeManager. Bank accounts come
 * from TradeManager.transferBanks, which onCreate requests when absent and loadBankAccounts binds
 * into both spinners. Server results arrive as numeric codes in handleMenuCode, and popup-menu
 * positions open other screens in handleMenuItem. Views are bound before listeners are attached,
 * and onConfigurationChanged repeats that order on a freshly inflated layout while carrying typed
 * text across.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.auth.login.AppConfig;
import com.dialog.socket.TradeManager;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.fasttrade.ConditionDealLauncher;

import app.util.CommonUtils;

import java.text.DecimalFormat;

public class JTradeTransferring extends ActivityInterface implements GestureDetector.OnGestureListener{
	
	/**
	 * Assigned only in onCreate, so it refers to the most recently created screen and is never
	 * cleared in this class.
	 */
	public static JTradeTransferring instance = null;
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	private ImageView pageIndicator;
	/**
	 * Once loadBankAccounts runs, both spinners share one adapter, so a position in either spinner
	 * is a row index into TradeManager.transferBanks.
	 */
	Spinner bankSpinner = null;  
	Spinner bankSpinnerB = null;
	/**
	 * Fields without the B suffix feed submitTransfer, and fields with it feed queryBankBalance.
	 */
	EditText depositPwdEdit = null;
	EditText bankPwdEdit = null;
	EditText depositPwdEditB = null;
	EditText bankPwdEditB = null;
	EditText amountEdit = null;
	private Button checkPriceButton;
	private EditText checkPriceEdit;
	private Button backButton;
	private Button nextButton;
	private Button furToBankButton;
	private Button bankToFurButton;
	private Button furToBankButtonSmall;
	private Button bankToFurButtonSmall;
	
	/**
	 * Copies of the field text, taken in onConfigurationChanged just before the layout is inflated
	 * again and written back right after.
	 */
	private String savedCheckPrice;
	private String savedTradeNumber;
	private String savedDepositPwd;
	private String savedDepositPwdB;
	private String savedBankPwd;
	private String savedBankPwdB;
	
	/**
	 * Reset to false in onCreate and set true by loadBankAccounts after the adapters are attached.
	 */
	boolean spinnerReady = false;
	TradeManager tradeManager = null;
	private String[] priceInfo;
	
	PopupWindow menuPopup;
	private LayoutInflater layoutInflater;	
	private View menuView;
	private GridView menuGrid; 
	TransferringMenuAdapter menuAdapter = new TransferringMenuAdapter(this, this);
	
	/**
	 * Which ViewFlipper page is showing. onFling toggles it, and onConfigurationChanged uses it to
	 * reopen the same page.
	 */
	boolean showingSecondPage = false;
	
	/**
	 * Validates the amount, then sends a transfer of the given type for the bank at bankIndex,
	 * using the non-B password fields. Every invalid case shows the same toast and sends nothing.
	 */
	void submitTransfer(String transferType, int bankIndex) {
		String amount = amountEdit.getText().toString().replaceAll(" ", "");
		DecimalFormat fnum = new DecimalFormat("#.## ");
		if (!CommonUtils.isValidNumber(amount, true)) {
			DialogHelper.showToast(this, "输入的金额不合法！");
		} else if (Double.parseDouble(fnum.format(Double.parseDouble(amount))) > Integer.MAX_VALUE) {
			DialogHelper.showToast(this, "输入的金额不合法！");
		} else if (amount.equals("")) {
			DialogHelper.showToast(this, "输入的金额不合法！");
		} else {
			Notifier.showMessageRes(86);
			// Sends the amount field's raw text, not the space-stripped copy that was checked
			// above.
			TradeManager.getInstance().transferFunds(transferType, bankIndex, bankPwdEdit.getText().toString(),
					depositPwdEdit.getText().toString(), amountEdit.getText().toString());
			// All four password fields are wiped and unfocused after the request, including the B
			// fields that this request did not use.
			bankPwdEdit.setText("");
			bankPwdEditB.setText("");
			depositPwdEdit.setText("");
			depositPwdEditB.setText("");
			bankPwdEdit.clearFocus();
			bankPwdEditB.clearFocus();
			depositPwdEdit.clearFocus();
			depositPwdEditB.clearFocus();
			clearInputFocus();
		}
	}
	
	// Adds a fixed offset of 10000 to the amount
	public static String encodeAmount(String mobileNumber){
		DecimalFormat fnum = new DecimalFormat("#.## ");
		StringBuffer sBuffer=new StringBuffer(mobileNumber.replaceAll(" ", ""));
		int pointIndex=-1;
		int pointCount=0;
		int length=sBuffer.length();
		int pos;
		int i=0;
		for (i=0;i<length;i++){
			if(sBuffer.charAt(i)=='.'){
				pointCount++;
				pos=i;
				pointIndex=pos;
			}
			pos=sBuffer.indexOf(" ");
		}
		// Input with more than one dot, or one that starts with a dot, is returned stripped but
		// otherwise unchanged, for example ".5" or "1.2.3".
		if(pointCount > 1||pointIndex==0){
			return sBuffer.toString();
		}
		if(pointIndex==-1){
			// For whole numbers, "12 3" becomes "123", then 123 + 10000, giving "10123". Values at
			// or above the shown limit give "0".
			return String.valueOf(Double.parseDouble(mobileNumber.replaceAll(" ", ""))<2147473646.0 ?(Integer.parseInt(sBuffer.toString())+10000):0);
		}
		else if((length -1)==pointIndex) return sBuffer.toString();
		else {
			// For decimals, "1.5" becomes 10001.5, which is formatted with at most two decimals
			// plus the pattern's space suffix, giving "10001.5 ".
			return fnum.format(Double.parseDouble(mobileNumber.replaceAll(" ", ""))<2147473646.0 ?(Double.parseDouble(sBuffer.toString())+10000.0):0);	
			}
	}
	
	// Removes the offset of 10000 added by encodeAmount
	public static String decodeAmount(String amount){
		DecimalFormat fnum = new DecimalFormat("#.## ");
		int pointLax=-1;
		int pointCount=0;
		double resultDouble;
		int resultInt;
		int length;
		int pos;
		int i=0;
		length=amount.replaceAll(" ", "").length();
		for(i=0;i<length;i++){
		if(amount.replaceAll(" ", "").charAt(i)=='.'){
			pointCount++;
			pos=i;
			pointLax=pos;
		}
		pos=amount.indexOf(" ");
		}
		if(pointCount > 1||pointLax==0){
			return amount.replaceAll(" ", "");
		}
		// 传入的数字不带小数点
		else if(pointLax==-1){
			// For whole numbers, "10123" gives "123", and "9000" gives "0".
			resultInt=Integer.parseInt(amount.replaceAll(" ", ""));
			if(resultInt>=10000){
				return String.valueOf(resultInt-10000);
			}
			else {
				return String.valueOf(0);
			}	
		}
		// 传入的数字带小数点
		 else if((length -1)!=pointLax){
			 // For decimals above 10000, the integer part before the dot has 10000 subtracted, and
			 // the fraction is formatted separately and appended without its first character.
			 resultDouble = Double.parseDouble(amount);	
			if(resultDouble>10000.0){
				resultInt=Integer.parseInt(amount.replaceAll(" ", "").substring(0, pointLax))-10000;
				String tempAmount = fnum.format(Double.parseDouble(String.valueOf(0) +amount.replaceAll(" ", "").substring(pointLax, amount.replaceAll(" ", "").length())));
				tempAmount = tempAmount.substring(1,tempAmount.length());
			return String.valueOf(resultInt)+ tempAmount;	
			}
			else if(resultDouble==10000.0){
				return	String.valueOf(0);	
			}
			else if(resultDouble<10000.0){
				return	String.valueOf(0);	
			}
		 }
		// Reached for a trailing dot, where the stripped text is returned as is.
		return amount.replaceAll(" ", "");

	}
	
	/**
	 * Sends request type "05" for the bank selected in the B spinner, using the B password fields
	 * and no amount, then clears every password field as submitTransfer does.
	 */
	void queryBankBalance() {
		int selectedPosition = bankSpinnerB.getSelectedItemPosition();
		Notifier.showMessageRes(86);
		TradeManager.getInstance().transferFunds("05", selectedPosition, bankPwdEditB.getText().toString(),
				depositPwdEditB.getText().toString(), null);
		bankPwdEdit.setText("");
		bankPwdEditB.setText("");
		depositPwdEdit.setText("");
		depositPwdEditB.setText("");
		bankPwdEdit.clearFocus();
		bankPwdEditB.clearFocus();
		depositPwdEdit.clearFocus();
		depositPwdEditB.clearFocus();
		clearInputFocus();
	}
	
	/**
	 * Order matters: handleMenuItem switches on these positions, and position 2 is this screen's
	 * own entry, which has no case there.
	 */
	static String[] getMenuTitles() {
		return new String[]{"条件单", "交易设置", "银期转账", "转账流水", "查成交", "查资金", "修改密码", "退出交易"};
	}
	
	/**
	 * Parallel to getMenuTitles, with one icon per title and eight in all.
	 */
	static int[] getMenuIcons() {
		return new int[]{R.drawable.icon_menu_tiaojian,
				R.drawable.icon_menu_deal_setup,
				R.drawable.icon_menu_transfer,
				R.drawable.icon_menu_checktrans,
				R.drawable.icon_menu_chdeal,
				R.drawable.icon_menu_chmoney,
				R.drawable.icon_menu_changepwd,
				R.drawable.icon_menu_exit};
	}
	
    /**
     * Clears focus on each of the four password fields and hides the soft keyboard for its window.
     */
    final void clearInputFocus(){
    	depositPwdEdit.clearFocus();  
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
        inputManager.hideSoftInputFromWindow(depositPwdEdit.getWindowToken(), 0); 
        depositPwdEditB.clearFocus();  
        inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
        inputManager.hideSoftInputFromWindow(depositPwdEditB.getWindowToken(), 0);
        bankPwdEdit.clearFocus();  
        inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
        inputManager.hideSoftInputFromWindow(bankPwdEdit.getWindowToken(), 0);
        bankPwdEditB.clearFocus();  
        inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
        inputManager.hideSoftInputFromWindow(bankPwdEditB.getWindowToken(), 0);
    }
    /**
     * Looks up all views from the current layout, so it must run after setContentView and before
     * bindListeners uses the buttons.
     */
    private void bindViews() {
    	bankSpinner = (Spinner)findViewById(R.id.tradeBankAccount);
    	bankSpinnerB = (Spinner)findViewById(R.id.tradeBankAccount_b);
    	bankPwdEdit = (EditText)findViewById(R.id.tradeBankPwd);
    	bankPwdEditB = (EditText)findViewById(R.id.tradeBankPwd_b);
    	depositPwdEditB = (EditText)findViewById(R.id.tradeDepositPwd_b);
    	depositPwdEdit = (EditText)findViewById(R.id.tradeDepositPwd);
    	amountEdit = (EditText)findViewById(R.id.tradeNumber);
    	checkPriceButton = (Button)findViewById(R.id.btn_checkprice);
    	checkPriceEdit = (EditText)findViewById(R.id.edcheckprice);
    	backButton = (Button)findViewById(R.id.btn_transamountback);
    	nextButton = (Button)findViewById(R.id.btn_transamountnext);
    	furToBankButton = (Button)findViewById(R.id.btn_mfur_bank);
    	bankToFurButton = (Button)findViewById(R.id.btn_mbank_fur);
    	furToBankButtonSmall = (Button)findViewById(R.id.btn_mfur_bank_little);
    	bankToFurButtonSmall = (Button)findViewById(R.id.btn_mbank_fur_little);
    	
    	// The spinners stay disabled until loadBankAccounts has a non-empty list or handleMenuCode
    	// receives code 34836.
    	bankSpinner.setEnabled(false);
    	bankSpinnerB.setEnabled(false);
        
        // Screens at least 320 wide show the large transfer buttons and hide the small ones;
        // narrower screens do the reverse.
        if(QueryConfig.screenWidth>=320){
        	furToBankButton.setVisibility(View.VISIBLE);
        	bankToFurButton.setVisibility(View.VISIBLE);
        	furToBankButtonSmall.setVisibility(View.GONE);
        	bankToFurButtonSmall.setVisibility(View.GONE);
        }
        else
        {
        	furToBankButton.setVisibility(View.GONE);
        	bankToFurButton.setVisibility(View.GONE);
        	furToBankButtonSmall.setVisibility(View.VISIBLE);
        	bankToFurButtonSmall.setVisibility(View.VISIBLE);
        }
        
        pageIndicator = (ImageView)findViewById(R.id.changepage01);
	}

    /**
     * Attaches click and selection handlers to the views found by bindViews and creates the
     * gesture detector that onTouchEvent feeds.
     */
    private void bindListeners() {
       
        bankSpinner.setOnItemSelectedListener(new TradeTransferringSelectionListener(this));
        bankSpinnerB.setOnItemSelectedListener(new TradeTransferringSpinnerSelectionListener(this));

        Button checkBalance = (Button) findViewById(R.id.btnbalance);
        checkBalance.setOnClickListener(new TradeTransferringBankInfoClickListener(this));
        nextButton.setOnClickListener(new TradeTransferringAmountEncodeClickListener(this));
        backButton.setOnClickListener(new TradeTransferringAmountDecodeClickListener(this));
        checkPriceButton.setOnClickListener(new TradeTransferringRefreshClickListener(this));
        // Each direction has one listener instance, shared by its large and small button, so both
        // sizes act the same.
        TradeTransferringSubmitTypeTwoClickListener furToBankListener = new TradeTransferringSubmitTypeTwoClickListener(this);
        TradeTransferringSubmitTypeOneClickListener bankToFurListener = new TradeTransferringSubmitTypeOneClickListener(this);
        furToBankButton.setOnClickListener(furToBankListener);
        bankToFurButton.setOnClickListener(bankToFurListener);
        furToBankButtonSmall.setOnClickListener(furToBankListener);
        bankToFurButtonSmall.setOnClickListener(bankToFurListener);
        
        ((Button) findViewById(R.id.btnQuote06)).setOnClickListener(new TransferringPopupToggleListener(this));
        
        ((Button) findViewById(R.id.btnQuote01)).setOnClickListener(new TradeTransferringOrderClickListener(this));
        ((Button) findViewById(R.id.btnQuote02)).setOnClickListener(new TradeTransferringTypeOneClickListener(this));
        ((Button) findViewById(R.id.btnQuote03)).setOnClickListener(new TradeTransferringTypeTwoClickListener(this));
        ((Button) findViewById(R.id.btnQuote04)).setOnClickListener(new TradeTransferringTypeFourClickListener(this));
        ((Button) findViewById(R.id.btnQuote)).setOnClickListener(new TradeTransferringReturnClickListener(this));
        
        // Passing this makes the activity's onFling and the other gesture methods receive the
        // detected gestures.
        gestureDetector = new GestureDetector(this);
		viewFlipper = (ViewFlipper)findViewById(R.id.ViewFlipper01);
    }
    
	/**
	 * Inflates the menu layout into a new popup each time it is called, and wires the grid's keys
	 * and item clicks.
	 */
	final void initMenu() {
		layoutInflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);
		menuView = layoutInflater.inflate(R.layout.layout_menu, null);
		// -1 and -2 are the layout constants for match_parent width and wrap_content height.
		menuPopup = new PopupWindow(menuView, -1, -2);
		menuPopup.setBackgroundDrawable(super.getResources().getDrawable(R.drawable.moretwobg));
		// Focusable, so the popup takes key events while it is shown.
		menuPopup.setFocusable(true);
		menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnKeyListener(new TradeTransferringKeyListener(this));
		menuGrid.setOnItemClickListener(new TradeTransferringMenuItemClickListener(this));
	}
	
	/**
	 * Requires TradeManager.transferBanks to be non-null, and shows column 2 of each row as that
	 * account's label.
	 */
	private void loadBankAccounts(){
		String[][] tempArr = TradeManager.getInstance().transferBanks;
        int size = tempArr.length;
        String[] strArr = new String[size];
        for(int i=0;i<size;i++){
        	strArr[i] = TradeManager.getInstance().transferBanks[i][2];
        }
         
        ArrayAdapter<String> bankAccountAdapter = new ArrayAdapter<String>(JTradeTransferring.this,  
                android.R.layout.simple_spinner_item);  
  
        for(int i=0;i< strArr.length;i++){  
        	bankAccountAdapter.add(strArr[i]);  
        }  
        bankAccountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        // Enables both spinners only when at least one account exists.
        if(!bankAccountAdapter.isEmpty()){
            bankSpinner.setEnabled(true);
        	bankSpinnerB.setEnabled(true);
        }
        
        // Both spinners get the same adapter, so they list the same accounts in the same order.
        bankSpinner.setAdapter(bankAccountAdapter);  
        bankSpinnerB.setAdapter(bankAccountAdapter);
        
        bankSpinner.invalidate();
        bankSpinnerB.invalidate();
        spinnerReady = true;
	}
	
	
	/**
	 * Called by onFling before showingSecondPage is toggled, so it reads the old value and sets
	 * the header for the page about to appear. For example, when false it shows the balance-query
	 * title.
	 */
	private void updatePageHeader()
	{

		if(showingSecondPage)
		{
			pageIndicator.setImageDrawable(getResources().getDrawable(R.drawable.changepage01));
			setTitle("银期转账");
		}
		else
		{
			pageIndicator.setImageDrawable(getResources().getDrawable(R.drawable.changepage02));
			setTitle("查询余额");
		}
	}

	@Override
	public final void startActivityAndFinish(Class c)
	{
		Notifier.showMessageRes(87);
		
		Intent intent = new Intent();
		intent.setClass( this , c );
		
		startActivity( intent );
		finish();
	}
	
	@Override
	public final void startActivityWithType(Class c, int type)
	{
		Notifier.showMessageRes(87);
		
		Intent intent = new Intent();
		intent.setClass( this , c );
		
		Bundle bundle = new Bundle();
		bundle.putInt("iCurType", type);
		intent.putExtras(bundle);
		
		// Type 2 keeps this screen on the back stack; any other type finishes it before the new
		// screen starts.
		if ( type != 2 )
		{
			finish();	
		}
		
		startActivity( intent );
	}
	
	@Override
	public final void startActivityWithMessage(Class c, String title, String content, int type)
	{
		Notifier.showMessageRes(87);
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", content);
		// The message text goes under the key "context" and the type under "iType"; type 424 keeps
		// this screen open.
		bundle.putInt("iType", type);
		intent.putExtras(bundle);
		intent.setClass(this, c);
		startActivity(intent);
		if ( type != 424 )
		{
			finish();
		}	
	}

	@Override
	public final void handleMenuCode( int code )
	{
		super.handleMenuCode(code);
		
		switch ( code )
		{
		// Enables the spinners and binds the newly available account list.
		case 34836:
			bankSpinner.setEnabled(true);
        	bankSpinnerB.setEnabled(true);
			Notifier.showMessageRes(87);
			loadBankAccounts();
			break;
		case 38:
			Notifier.showMessageRes(87);
    		// Shows element 1 of TradeManager.accountSummary in the price field, and only when the
    		// summary exists.
    		priceInfo = TradeManager.getInstance().accountSummary;
    		if(priceInfo!=null){
    			checkPriceEdit.setText(priceInfo[1]);
    			checkPriceEdit.invalidate();
    		}
			break;
		case 34849: // 密码修改成功返回
			// Drops the cached bank list and login state, so the next visit to this screen queries
			// the banks again.
			TradeManager.getInstance().transferBanks = null;
			TradeManager.getInstance().hasPendingUpdate = false;
			tradeManager.callback.postUpdate();
			GlobalConfig.isNewsEnabled = false;
			tradeManager.isLoggedIn = false;
			
			// This exact message gets a confirm dialog whose listener handles the move to login.
			// Any other message opens JTradeLogin directly with type -100, which also finishes
			// this screen.
			if(pendingTitle.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")){
				new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle("交易服务器提示")
				.setMessage(pendingTitle)
				.setNegativeButton("确定", new TradeTransferringLoginDialogListener(this))
				.show();
			}else{
				startActivityWithMessage(JTradeLogin.class,"", pendingTitle, -100);
			}
			break;
		case 34848: // 交易断开后返回
			// Acts only when deferUntilReadyWithCode returns false.
			if ( !this.deferUntilReadyWithCode(code) )
			{
				TradeManager.getInstance().refreshing = true;
				DialogHelper.showDisconnectRetryDialog(this);
			}
			break;
		case 34853:
			if ( !this.deferUntilReadyWithCode(code) )
			{
				DialogHelper.showTradeServerAlert(this, "操作失败！");
			}
			break;
		case 1110:
			// Shows the inherited pendingTitle text in an alert.
			DialogHelper.showAlert(this, "温馨提示", pendingTitle);
			break;
		}
	}
	


	/**
	 * Maps a popup-menu position to its screen or action. Position 2 falls through with no action.
	 */
	protected final void handleMenuItem(int position) {
		switch(position){
		case 0: // 条件单委托
			ConditionDealLauncher helper = new ConditionDealLauncher(this);
			helper.openConditionDeal(true);
			break;
		case 1: // 交易设置
			startActivityWithType(JTradeSetUp.class,8);
			break;
		case 3: // 转账流水
			this.startActivityAndFinish(QueryTranTable.class);
			break;
		case 4: // 历史交易记录查询
			if ( !DialogHelper.checkQueryTooFrequent() )
				this.startActivityWithType(ListViewTable.class, 3);
			break;
		case 5: // 资金流水
			startActivityWithType(JTradeFunds.class,5);
			break;
		case 6: // 密码修改
			ChangePwdDialog.showChangePwdDialog(this, tradeManager);
			break;
		case 7: // 注销
			// Logging out clears the same cached state as the password-change path, also ends the
			// client session, and closes this screen.
			TradeManager.getInstance().transferBanks = null;
			TradeManager.getInstance().hasPendingUpdate = false;
			AppConfig.ClientSession.logout();
			tradeManager.callback.postUpdate();
			GlobalConfig.isNewsEnabled = false;
			tradeManager.isLoggedIn = false;
			
			finish();
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		clearInputFocus();
		int selectID = bankSpinner.getSelectedItemPosition();
		savedCheckPrice = checkPriceEdit.getText().toString();
		savedTradeNumber = amountEdit.getText().toString();
		savedDepositPwd = depositPwdEdit.getText().toString();
		savedDepositPwdB = depositPwdEditB.getText().toString();
		savedBankPwd = bankPwdEdit.getText().toString();
		savedBankPwdB = bankPwdEditB.getText().toString();
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.layout_transferring);
		computeLayoutMetrics();
		tradeManager = TradeManager.getInstance();
		bindViews();
		bindListeners();
        if(TradeManager.getInstance().transferBanks!=null){
        	loadBankAccounts();
        }
        // The new ViewFlipper starts on its first page, so one showNext returns to the second page
        // when it was showing.
        if(showingSecondPage){
        	viewFlipper.showNext();
        }
        amountEdit.setText(savedTradeNumber);
        depositPwdEdit.setText(savedDepositPwd);
        depositPwdEditB.setText(savedDepositPwdB);
        bankPwdEdit.setText(savedBankPwd);
        bankPwdEditB.setText(savedBankPwdB);
        checkPriceEdit.setText(savedCheckPrice);
        
        bankSpinner.setSelection(selectID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_transferring);
		setTitle("银期转账");
	
		instance = this;
		GlobalConfig.selectedIndex = 18;
		spinnerReady=false;

		tradeManager = TradeManager.getInstance();
		bindViews();
		bindListeners();
		
		if(TradeManager.getInstance().transferBanks==null){
			Notifier.showMessageRes(86);
			TradeManager.getInstance().transferMode = 1;
			TradeManager.getInstance().queryTransferBanks(); // 查询银行列表
		}else{
			loadBankAccounts();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		initMenu();
		menuAdapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("golf", "fling…");
		if(e1.getX() - e2.getX() > 120){
			updatePageHeader();
			viewFlipper.setInAnimation(this.getApplicationContext(), R.anim.push_left_in);
			viewFlipper.setOutAnimation(this.getApplicationContext(), R.anim.push_left_out);
			showingSecondPage = !showingSecondPage;
			viewFlipper.showNext();
			return true;
		}
		else if(e2.getX() - e1.getX() > 120){
			updatePageHeader();
			viewFlipper.setInAnimation(this.getApplicationContext(), R.anim.push_right_in);
			viewFlipper.setOutAnimation(this.getApplicationContext(), R.anim.push_right_out);
			showingSecondPage = !showingSecondPage;
			viewFlipper.showPrevious();
			return true;
		}
		return false;  
	}
	
	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	  if ( KeyEvent.KEYCODE_BACK == keyCode ) {
		  startActivityAndFinish(JTradeOrder.class);
		  return true;
	  }else {    
	    return super.onKeyDown(keyCode, event);    
	  }    
	}
	
	@Override
	public void onLongPress(MotionEvent arg0) {
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		initMenu();
		menuAdapter.notifyDataSetChanged();
		if ( menuPopup != null ) {
			if ( menuPopup.isShowing() )
				menuPopup.dismiss();
			else
				menuPopup.showAtLocation( (View) findViewById(R.id.ViewFlipper01), Gravity.BOTTOM|Gravity.LEFT, 0, QueryConfig.codeSize);
		}
		// Returning false stops the system options menu from showing, so only the popup appears.
		return false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
