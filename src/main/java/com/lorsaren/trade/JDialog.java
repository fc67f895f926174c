/*
 * Activity that shows a message dialog built from the intent extras title, context and iType, then
 * acts on that type when the user confirms or rejects. Types 0, 100, 101 and 102 store a hint
 * choice in GlobalConfig and lead either to the login screen with a type-specific tag or, once
 * logged in, to the order screen. Type 1 switches the news flag and saves a notice choice. The
 * static handlers take the dialog as a parameter and read its dialogType and resultType, which
 * onCreate and markNoMoreHint set. handleMenuCode reacts to codes sent to the activity.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.auth.login.AppConfig;
import com.dialog.socket.TradeManager;
import com.lorsaren.codequery.Notifier;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;

public class JDialog extends ActivityInterface {
    String settlementTitle;
    private String contentMessage;
    private String dialogTitle;
    private TextView contentText;
    int dialogType;
    CheckBox noMoreHintBox;
    /**
     * Starts at 0 and becomes 1 only through markNoMoreHint; handleConfirm copies it into
     * GlobalConfig, while handleReject stores 0 whatever its value.
     */
    int resultType;
    /**
     * Set in onCreate to the most recently created dialog; nothing in this class clears it.
     */
    public static JDialog instance;


    public JDialog()
    {
        this.contentText = null;
        this.contentMessage = "";
        this.dialogTitle = "";
        this.dialogType = -1;
        this.noMoreHintBox = null;
        this.resultType = 0;
        this.settlementTitle = null;

    }

    static void markNoMoreHint(JDialog dialog)
    {
        dialog.resultType = 1;
    }

    //确认按钮处理
    static void handleConfirm(JDialog dialog)
    {
        switch (dialog.dialogType)
        {
            case 0:
            case 100:
            case 101:
            case 102:
                // The saved value is the dialog's resultType, so confirming without markNoMoreHint
                // stores 0.
                GlobalConfig.holdDataCount = dialog.resultType;
                GlobalConfig.getTradeClient().stockSettingsStore.save();
                // When not logged in, the login screen gets a tag naming the flow, e.g. type 100
                // passes "fastBuy" with iType 121, while type 0 passes empty text with iType 0.
                if (!TradeManager.getInstance().isLoggedIn)
                {
                    dialog.finish();
                    if (dialog.dialogType == 102) {
                        dialog.startActivityWithMessage(JTradeLogin.class, "conditionDeal", "", 121);
                        break;
                    }
                    if (dialog.dialogType == 100) {
                        dialog.startActivityWithMessage(JTradeLogin.class, "fastBuy", "", 121);
                        break;
                    }
                    if (dialog.dialogType == 101) {
                        dialog.startActivityWithMessage(JTradeLogin.class, "fastSell", "", 121);
                        break;
                    }
                    dialog.startActivityWithMessage(JTradeLogin.class, "", "", 0);
                    break;
                }
                dialog.finish();
                // When logged in, each of these types goes straight to the order screen with iType
                // -1.
                dialog.startActivityWithMessage(JTradeOrder.class, "", "", -1);
                break;
            case 1:
                // Type 1 enables news, activates the manager and saves resultType as
                // noticeResultType, but does not finish the dialog.
                GlobalConfig.isNewsEnabled = true;
                TradeManager.getInstance().activate();
                GlobalConfig.noticeResultType = dialog.resultType;
                GlobalConfig.getTradeClient().stockSettingsStore.save();
                break;
            default:
                break;
        }
    }

    //拒绝按钮处理
    static void handleReject(JDialog dialog)
    {
        // Cleared before the switch, so even an unknown type drops the logged-in flag while the
        // dialog stays open.
        TradeManager.getInstance().isLoggedIn = false;
        switch (dialog.dialogType)
        {
            case 0:
            case 100:
            case 101:
            case 102:
                GlobalConfig.holdDataCount = 0;
                GlobalConfig.getTradeClient().stockSettingsStore.save();
                dialog.finish();
                break;
            case 1:
                GlobalConfig.isNewsEnabled = false;
                TradeManager.getInstance().transferBanks = null;
                TradeManager.getInstance().hasPendingUpdate = false;
                AppConfig.ClientSession.logout();
                GlobalConfig.noticeResultType = 0;
                GlobalConfig.getTradeClient().stockSettingsStore.save();
                dialog.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires extras with a non-null title; a missing bundle or title throws
        // NullPointerException in this method.
        Bundle bundle = getIntent().getExtras();
        this.dialogTitle = bundle.getString("title");			//获取标题
        this.contentMessage = bundle.getString("context");	//获取内容
        this.dialogType = bundle.getInt("iType");			//获取类型

        if ((!dialogTitle.contains("结算单") || dialogTitle.equals("结算单")) && (this.dialogType != 102))
        {
            int type = this.dialogType;
        }

        //不显示标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature because Android throws if a window feature is requested
        // once content has been set.
        this.setContentView(R.layout.layout_dialog);
        instance = this;
        // Settings are loaded before the checkbox state below is derived from GlobalConfig.
        GlobalConfig.getTradeClient().stockSettingsStore.load();

        GlobalConfig.selectedIndex = 15;
        TextView localTextView = (TextView)findViewById(R.id.dialog_title);
        // A title containing "结算单" is shown as just that word, and the rest is kept in
        // settlementTitle, e.g. "结算单A" leaves "A".
        if (this.dialogTitle.contains("结算单")) {
            this.settlementTitle = this.dialogTitle.replace("结算单", "");
            localTextView.setText("结算单");
        } else{
            localTextView.setText(this.dialogTitle);
        }

        this.contentText = ((TextView)findViewById(R.id.t_newstext));
        this.noMoreHintBox = ((CheckBox)findViewById(R.id.cbnomorehint));
        // Checked when withdrawDataCount is 0 or holdDataCount is non-zero; e.g. withdrawDataCount
        // 3 with holdDataCount 0 leaves it unchecked.
        if ((GlobalConfig.withdrawDataCount ==0) || (GlobalConfig.holdDataCount!=0)) {
            this.noMoreHintBox.setChecked(true);
        } else {
            this.noMoreHintBox.setChecked(false);
        }
        this.contentText.setText(this.contentMessage);
        ((Button)findViewById(R.id.btnDialogOK)).setOnClickListener(new JDialogConfirmListener(this));
        Button localButton = (Button)findViewById(R.id.btnDialogBack);
        // Relabelled for exactly the types that handleReject acts on; other types keep the label
        // from the layout.
        if ((this.dialogType == 0) || (this.dialogType == 1) || (this.dialogType == 102) || (this.dialogType == 100) || (this.dialogType == 101)) {
            localButton.setText("拒绝");
        }
        localButton.setOnClickListener(new DialogCloseClickListener(this));
    }

    protected void onRestart()
    {
        super.onRestart();
    }


    @Override
    public void startActivityWithMessage(Class paramClass, String title, String context, int paramInt)
    {
        Notifier.showMessageRes(87);
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        // Packs the same extra keys that onCreate reads, so a JDialog can be the target.
        localBundle.putString("title", title);
        localBundle.putString("context", context);
        localBundle.putInt("iType", paramInt);
        localIntent.putExtras(localBundle);
        localIntent.setClass(this, paramClass);
        // This activity finishes before the new one starts, unless iType is 424.
        if (paramInt != 424)
        this.finish();
        startActivity(localIntent);
    }


    @Override
    public void handleMenuCode(int pendingCode)
    {
        // The base class handles the code first; codes not listed below get nothing more here.
        super.handleMenuCode(pendingCode);
        switch (pendingCode)
        {
            case 38:
                // Code 38 puts the stored message back into the content view.
                this.contentText.setText(this.contentMessage);
                this.contentText.invalidate();
                break;
            case 1110:
                DialogHelper.showAlert(this, "温馨提示", this.pendingTitle);
                break;
            case 81:
                hideLoading();
                // Code 81 hides the loading indicator before passing the code to handleDisconnect.
                handleDisconnect(this, pendingCode);
                break;
            case 1111:
                this.finish();
                return;
            case 34848:
                // Code 34848 shows the retry dialog only when deferUntilReadyWithCode returns
                // false, and marks the manager as refreshing first.
                if (!deferUntilReadyWithCode(pendingCode))
                {
                    TradeManager.getInstance().refreshing = true;
                    DialogHelper.showDisconnectRetryDialog(this);
                }
                break;
            case 34851:
                // Code 34851 shows pendingTitle in a server prompt whose single button uses
                // DialogNavigationClickListener.
                new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示").setMessage(this.pendingTitle).setNegativeButton("确定", new DialogNavigationClickListener(this)).show();
        }
    }
}
