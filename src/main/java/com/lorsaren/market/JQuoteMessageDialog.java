/*
 * Shows stored messages as swipeable pages, one page per message, split into an information tab
 * and a warning tab. On creation it reads up to 30 database rows of each info_type and turns them
 * into String arrays appended to AppConfig's message lists. It then checks a tab based on the
 * launching intent's "iType" extra, copies that tab's rows into `items`, and builds pages from
 * them with populateList. Listener objects built with this activity handle tab clicks, paging and
 * closing. onMessageReceived pulls newly stored rows for code 2 or 424 and rebuilds the pages when
 * the matching tab is checked.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.game.net.records.MessageInfo;
import com.grid.db.DataDbHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.widget.FriendlyScrollView;
import com.lorsaren.widget.ScrollViewGroup;

import java.util.ArrayList;
import java.util.List;

public class JQuoteMessageDialog extends ActivityInterface{
	
	/**
	 * Set in onCreate and set back to null on destroy and on the back key, so while it is non-null
	 * it points at the dialog currently shown.
	 */
	public static JQuoteMessageDialog instance;
	
	AppConfig dataManager;
	
	List warnList;
	List infoList;
	
	RadioButton tabInfo;
	private RadioButton tabWarn;
	private Button moreButton,closeButton;
	Button prevButton,nextButton;
	GestureDetector gestureDetector;
	ScrollViewGroup msgScrollGroup;
	/**
	 * Stays -1 when the activity is started without extras, which selects the information tab
	 * below.
	 */
	int msgType = -1;
	/**
	 * Page index restored with setCurrentPage after onMessageReceived rebuilds the pages.
	 */
	int currentIndex = 0;
	
	/**
	 * Number of pages built by the last populateList call, taken from items.size() at that moment.
	 */
	public int itemCount = 0;
	String title = "";
	/**
	 * Holds String[] rows with the title at [0] and the content at [1], which is the layout
	 * populateList reads.
	 */
	ArrayList items = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		instance = this;
		dataManager = AppConfig.getInstance();
		getWindow().setBackgroundDrawableResource(R.drawable.window_frame);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_message_dialog);
		tabInfo = (RadioButton)findViewById(R.id.rbMsgTabInfo);
		tabWarn = (RadioButton)findViewById(R.id.rbMsgTabWarn);
		moreButton = (Button)findViewById(R.id.btnMsgDialogMore);
		closeButton = (Button)findViewById(R.id.btnMsgDialogClose);
		prevButton = (Button)findViewById(R.id.btnMsgPre);
		nextButton = (Button)findViewById(R.id.btnMsgNext);
		msgScrollGroup = (ScrollViewGroup)findViewById(R.id.svgMsg);
		// Rows with info_type 2 go into warnList and rows with info_type 1 go into infoList, each
		// limited to 30.
		warnList = DataDbHelper.getInstance(this).queryByColumnWithLimit("info_type", 2, 30);
		infoList = DataDbHelper.getInstance(this).queryByColumnWithLimit("info_type", 1, 30);
		gestureDetector = new GestureDetector(new PageFlingListener(this));
		
		// The same clear-count broadcast with iType 424 is also sent on the back key and in
		// onRestart.
		Intent intent = new Intent(getPackageName()+".action.CLEAR_COUNT");
		intent.putExtra("iType", 424);
		sendBroadcast(intent);
		
		//handle intent message
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			// An iType of 0 is replaced by dataManager.defaultMessageType; for example, a default
			// of 2 then selects the warning tab below.
			msgType = bundle.getInt("iType");
			title = bundle.getString("title");
			if(msgType == 0)
			{
				msgType = dataManager.defaultMessageType;
			}
		}
		// Each warnList row becomes {title, createTime + newline + content, id as text} and is
		// appended to dataManager.infoMessages; the next loop appends each infoList row as {title,
		// content} to dataManager.warnMessages.
		if(warnList.size() > 0)
		{
			for(int i=0;i<warnList.size();i++)
			{
				String[] strWarns = new String[]{((MessageInfo)warnList.get(i)).title,
					((MessageInfo)warnList.get(i)).createTime+"\n"+((MessageInfo)warnList.get(i)).content,
					String.valueOf(((MessageInfo)warnList.get(i)).id)};
				dataManager.infoMessages.add(strWarns);
			}
		}
		
		if(infoList.size()>0)
		{
			for(int i=0;i<infoList.size();i++)
			{
				String[] strInfos = new String[]{((MessageInfo)infoList.get(i)).title,
						((MessageInfo)infoList.get(i)).content};
				dataManager.warnMessages.add(strInfos);
			}
		}
		
		// -1 and 424 select the information tab and 2 selects the warning tab. Any other value
		// checks neither tab and loads nothing, so populateList builds one empty page.
		if(msgType == -1 || msgType == 424)
		{
			//handle info list
			tabInfo.setChecked(true);
			resetInfoBadge();
			loadInfoItems();
		}
		else if(msgType == 2)
		{
			tabWarn.setChecked(true);
			resetWarnBadge();
			loadWarnItems();
		}
		// Runs only after both query results have been copied into the AppConfig lists above.
		DataDbHelper.getInstance(this).clearAll();
		populateList("");
		new LoadDataTask(this, (byte) 0).execute();
		
		tabWarn.setOnClickListener(new ClearWarningListener(this));
		tabInfo.setOnClickListener(new ClearMessageListener(this));
		moreButton.setOnClickListener(new ConfirmClickListener(this));
		closeButton.setOnClickListener(new CloseDialogListener(this));
		prevButton.setOnClickListener(new PrevPageListener(this));
		nextButton.setOnClickListener(new NextPageListener(this));
		msgScrollGroup.setOnPageChangeListener(new PageChangeListener(this));
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance != null)
		{
			instance = null;
		}
	}

	/**
	 * 关闭对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key clears AppConfig's items, drops the static instance, sends two broadcasts,
		// schedules AlertRunnable and finishes. The method returns false for every key, including
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			dataManager.clearItems();
			instance = null;
			
			Intent intent = new Intent(getPackageName()+".action.CLEAR_COUNT");
			intent.putExtra("iType", 424);
			sendBroadcast(intent);
			sendBroadcast(new Intent("com.lorsaren.service.delete.event"));
			// Posted with a 300 ms delay, so it runs after finish() below has already been called.
			getHandler().postDelayed(new AlertRunnable(this),300);
			finish();
		}
		return false;
	}
	
	/**
	 * One listener instance is shared by the scroll view of every page.
	 */
	private View.OnTouchListener touchListener = new DialogTouchListener(this);
	
	/**
	 * Appends without clearing, so callers that rebuild, such as onMessageReceived, clear items
	 * first.
	 */
	public final void loadWarnItems()
	{
		items.addAll(dataManager.getWarnItems());
	}
	
	public final void loadInfoItems()
	{
		items.addAll(dataManager.getInfoItems());
	}

	/**
	 * 动态添加消息
	 * @param strTitle String 消息标题
	 */
	public final void populateList(String strTitle)
	{
		// The buttons are reset as if on the first page: previous hidden, next shown only for two
		// or more items. Pages are added to msgScrollGroup without removing existing ones, so a
		// rebuild must call removeAllViews first.
		itemCount = items.size();
		prevButton.setVisibility(View.INVISIBLE);
		if(itemCount > 1)
		{
			nextButton.setVisibility(View.VISIBLE);
		}
		else
		{
			nextButton.setVisibility(View.INVISIBLE);
		}
		LayoutInflater inflater = this.getLayoutInflater();
		View contentLayout = null;
		int count = 0;
		// With no items a single placeholder page is built, showing strTitle and empty content.
		if(itemCount == 0)
		{
			contentLayout = inflater.inflate(R.layout.layout_msgdialog_content, null,false);
			TextView tvMsgDialogTitle = (TextView)contentLayout.findViewById(R.id.tvMsgDialogTitle);
			TextView tvMsgDialogContent = (TextView)contentLayout.findViewById(R.id.tvMsgDialogContent);
			FriendlyScrollView svTxtContent = (FriendlyScrollView)contentLayout.findViewById(R.id.friendlyScrollView);
			svTxtContent.setOnTouchListener(touchListener);
			svTxtContent.setGestureDetector(gestureDetector);
			tvMsgDialogTitle.setText(strTitle);
			tvMsgDialogContent.setText("");
			msgScrollGroup.addView(contentLayout);
		}
		else
		{
			for(count=0;count<itemCount;count++)
			{
					contentLayout = inflater.inflate(R.layout.layout_msgdialog_content, null,false);
					TextView tvMsgDialogTitle = (TextView)contentLayout.findViewById(R.id.tvMsgDialogTitle);
					TextView tvMsgDialogContent = (TextView)contentLayout.findViewById(R.id.tvMsgDialogContent);
					FriendlyScrollView svTxtContent = (FriendlyScrollView)contentLayout.findViewById(R.id.friendlyScrollView);
					// Sets 20 dp of horizontal padding, converted by dpToPx, and 1 px of vertical
					// padding.
					tvMsgDialogContent.setPadding(dpToPx(20), 1, dpToPx(20), 1);
					svTxtContent.setOnTouchListener(touchListener);
					svTxtContent.setGestureDetector(gestureDetector);
					String title = ((String[])items.get(count))[0];
					String content = ((String[])items.get(count))[1];
					tvMsgDialogTitle.setText(title);
					// Pages built while the warning tab is checked hide their title; INVISIBLE
					// keeps the space the title takes up.
					if(tabWarn.isChecked())
					{
						tvMsgDialogTitle.setVisibility(View.INVISIBLE);
					}
					tvMsgDialogContent.setText(content);
					msgScrollGroup.addView(contentLayout);
			}
		}
	}
	
	@Override
	public final void handleMenuCode(int iMsgCode)
	{
		super.handleMenuCode(iMsgCode);
	}

	@Override
	public final void postArg(int iWhat){
		// The code travels in arg1 and is handled by MessageHandler through the handler field.
		Message msg = new Message();
		msg.arg1 = iWhat;
		handler.sendMessage(msg);
	}
	
	/**
	 * 把信息传值到另一个activity
	 * 关闭此activity
	 * @param clzz  		目标activity
	 * @param args0 		标题
	 * @param args1 		主体内容
	 * @param iMessageType 	消息类型
	 */
	@Override
	public final void startActivityWithMessage(Class clzz, String args0, String args1, int iMessageType)
	{
		// The body goes under the key "context". finish() after startActivity closes this dialog
		// once the target is launched.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", args0);
		bundle.putString("context", args1);
		bundle.putInt("iType", iMessageType);
		intent.putExtras(bundle);
		intent.setClass(this, clzz);
		startActivity(intent);
		finish();
	}
	
	private Handler handler = new MessageHandler(this);
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// This runs only when finishing. getInfoItems is checked before clearItems empties it; in
		// the other order pendingResume would never be set.
		if(isFinishing()){
			if(JQuoteMC.instance!=null && dataManager.getInfoItems().size()>0)
				JQuoteMC.instance.pendingResume = true;
			dataManager.clearItems();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Intent intent = new Intent(getPackageName()+".action.CLEAR_COUNT");
		intent.putExtra("iType", 424);
		sendBroadcast(intent);
	}
	
	/**
	 * Writes and saves only when the flag is 1, so no save happens when it is already 0.
	 * resetWarnBadge does the same for newWarning.
	 */
	static void resetInfoBadge() {	
		if (GlobalConfig.getTradeClient().incomeInfoSettings.newMessage == 1) {
			GlobalConfig.getTradeClient().incomeInfoSettings.newMessage = 0;
			GlobalConfig.getTradeClient().incomeInfoSettings.save();
		}
	}
	
	static void resetWarnBadge() {	
		if (GlobalConfig.getTradeClient().incomeInfoSettings.newWarning == 1) {
			GlobalConfig.getTradeClient().incomeInfoSettings.newWarning = 0;
			GlobalConfig.getTradeClient().incomeInfoSettings.save();
		}
	}
	
	/**
	 * Only codes 2 and 424 are handled; any other code is ignored.
	 */
	public final void onMessageReceived(int iMsgCode) {
		if(iMsgCode == 2) {/*预警*/
			// Reads info_type 1 rows and appends {title, createTime + content} to warnMessages.
			// The table is cleared only when rows were found.
			List warnList = DataDbHelper.getInstance(this).queryByColumnWithLimit("info_type", 1, 30);
			if(warnList.size() > 0)
			{
				for(int i=0;i<warnList.size();i++)
				{
					String[] strWarns = new String[]{((MessageInfo)warnList.get(i)).title,
							((MessageInfo)warnList.get(i)).createTime+""+((MessageInfo)warnList.get(i)).content};
					dataManager.warnMessages.add(strWarns);
				}
				DataDbHelper.getInstance(this).clearAll();
			}
			//Let's refresh this alert corresponding UI.
			if(tabWarn.isChecked()){
				msgScrollGroup.removeAllViews();
				items.clear();
				//Let's read the alerts again.
				loadWarnItems();
				populateList("");
				msgScrollGroup.setCurrentPage(currentIndex);
				if((itemCount-1)>currentIndex){
					nextButton.setVisibility(View.VISIBLE);
				}
			}else{
				tabWarn.performClick();
			}
		}else if(iMsgCode == 424){ /*资讯*/
			// Reads info_type 2 rows as {title, createTime + content, id as text} into
			// infoMessages, clearing the table only when rows were found.
			List infoList = DataDbHelper.getInstance(this).queryByColumnWithLimit("info_type", 2, 30);
			if(infoList.size()>0)
			{
				for(int i=0;i<infoList.size();i++)
				{
					String[] strInfos = new String[]{((MessageInfo)infoList.get(i)).title,
							((MessageInfo)infoList.get(i)).createTime+""+((MessageInfo)infoList.get(i)).content,
							String.valueOf(((MessageInfo)infoList.get(i)).id)};
					dataManager.infoMessages.add(strInfos);
				}
				DataDbHelper.getInstance(this).clearAll();
			}
			//Let's refresh this information corresponding UI.
			if(tabInfo.isChecked()){
				msgScrollGroup.removeAllViews();
				items.clear();
				//Let's read the information again.
				loadInfoItems();
				populateList("");
				msgScrollGroup.setCurrentPage(currentIndex);
				if((itemCount-1)>currentIndex){
					nextButton.setVisibility(View.VISIBLE);
				}
			}else{
				tabInfo.performClick();
			}
		}
	}
}
