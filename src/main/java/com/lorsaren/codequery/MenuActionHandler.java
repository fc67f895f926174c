/*
 * Dispatches menu codes to actions. handleMenuAction switches on the code: most cases start a
 * screen, while others post a message, move the current favourite or open a dialog. It returns
 * false only for codes without a case. The lazily created instance holds the AppConfig session
 * taken when it was built. The password dialog is wired to PasswordChangeListener and
 * DialogDismissListener, both given this handler.
 */
package com.lorsaren.codequery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.AndroidUtils;
import app.util.CommonUtils;

import com.auth.login.AppConfig;
import com.auth.login.QuoteTable;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.ContractInfo;
import com.dialog.socket.TradeManager;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.NewGuideActivity;
import com.lorsaren.market.JQuoteF10;
import com.lorsaren.market.JQuoteKlineNorm;
import com.lorsaren.market.JQuoteMC;
import com.lorsaren.market.JQuoteNewsTitle;
import com.lorsaren.market.JQuoteSelTaxiSetup;
import com.lorsaren.market.update.NewsPanel;
import com.lorsaren.market.warning.QuoteEarlyWarning;
import com.lorsaren.system.JQuoteGoUp;
import com.lorsaren.system.JQuoteSystemState;
import com.lorsaren.trade.JDialog;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.trade.JTradeOrder;

import java.util.Locale;

public final class MenuActionHandler {

    /**
     * Stays null until the first getInstance call.
     */
    public static MenuActionHandler instance;
    /**
     * Captured once when the instance is built; cases 410 and 411 call AppConfig.getInstance()
     * again instead of using this copy.
     */
    private AppConfig session = AppConfig.getInstance();

    private MenuActionHandler() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static MenuActionHandler getInstance() {
        if (instance == null) {
            instance = new MenuActionHandler();
        }
        return instance;
    }

    /**
     * Starts targetClass through an explicit intent carrying no extras.
     */
    public static void launchActivity(Context context, Class targetClass) {
        Intent intent = new Intent();
        intent.setClass(context, targetClass);
        context.startActivity(intent);
    }

    /**
     * Message resource 87 is shown before the intent is built. The int goes only into the extras;
     * startActivity is used, so no result comes back.
     */
    private static void launchActivityWithExtras(Context context, Class targetClass,
                                                   String title, String data, int requestCode) {
        Notifier.showMessageRes(87);
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("\u0074\u0069\u0074\u006c\u0065", title);
        extras.putString("\u0063\u006f\u006e\u0074\u0065\u0078\u0074", data);
        extras.putInt("\u0069\u0054\u0079\u0070\u0065", requestCode);
        intent.putExtras(extras);
        intent.setClass(context, targetClass);
        context.startActivity(intent);
    }

    /**
     * Cases that only show a warning or a message still return true.
     */
    public final boolean handleMenuAction(Context context, int menuCode) {
        boolean handled;

        switch (menuCode) {
            case 400: {
                handled = true;
                // A missing contract ends the case as handled, with no message.
                ContractInfo contract = session.getCurrentContract();
                if (contract == null) {
                    break;
                }
                // The price is set before the checks below, so it is stored even when trading is
                // then refused.
                TradeManager.getInstance().setContractPrice(contract);
                String accountNo = contract.code;
                // Checks run in order: no trade server, then an empty contract code; each shows a
                // message and stops the case.
                if (session.tradeServer == null) {
                    Notifier.showMessage("\u672a\u914d\u7f6e\u4ea4\u6613\u670d\u52a1\u5668\uff01");
                    handled = true;
                } else if (accountNo.length() <= 0) {
                    Notifier.showMessage(String.valueOf(contract.name) + "\u4e0d\u80fd\u8fdb\u884c\u4ea4\u6613!");
                    handled = true;
                } else {
                    // The contract code becomes the single trade account, and the default order
                    // quantity is taken from the saved entrust number before any screen opens.
                    session.tradeAccounts = new String[]{accountNo};
                    TradeManager.getInstance().quantityText = String
                            .valueOf(GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber);
                    // With no holdings data and news disabled, the risk disclosure opens instead
                    // of the trade screens, titled with the riskHint text plus a colon.
                    if (GlobalConfig.holdDataCount == 0 && !GlobalConfig.isNewsEnabled) {
                        String riskTitle = context.getText(R.string.riskHint) + ":";
                        String riskText = GlobalConfig.getRiskDisclosureText();
                        launchActivityWithExtras(context, JDialog.class, riskTitle, riskText, 0);
                        handled = true;
                    } else {
                        session.prepareTrade();
                        if (TradeManager.getInstance().isLoggedIn) {
                            // 0xFFFFFFFF is -1 as an int. This path returns directly, with the
                            // same true value the other paths reach through break.
                            launchActivityWithExtras(context, JTradeOrder.class, "", "", 0xFFFFFFFF);
                            return true;
                        }
                        launchActivityWithExtras(context, JTradeLogin.class, "", "", 0);
                        handled = true;
                    }
                }
                break;
            }

            case 402:
                launchActivity(context, JQuoteSelTaxiSetup.class);
                handled = true;
                break;

            case 403:
                launchActivity(context, JQuoteKlineNorm.class);
                handled = true;
                break;

            case 407:
                Notifier.showMessageRes(1168);
                handled = true;
                break;

            case 410:
                // 410 moves the current favourite by -1 and 411 by +1, each followed by a view
                // refresh.
                AppConfig.getInstance().moveFavorite(-1);
                AppConfig.getInstance().refreshView();
                handled = true;
                break;

            case 411:
                AppConfig.getInstance().moveFavorite(1);
                AppConfig.getInstance().refreshView();
                handled = true;
                break;

            case 415:
                launchActivity(context, JQuoteNewsTitle.class);
                handled = true;
                break;

            case 416:
                launchActivity(context, JQuoteGoUp.class);
                handled = true;
                break;

            case 418:
                launchActivity(context, JQuoteSystemState.class);
                handled = true;
                break;

            case 423: {
                handled = false;
                // With retryAttempts at zero only an alert is shown; otherwise the password dialog
                // opens.
                if (GlobalConfig.retryAttempts == 0) {
                    new AlertDialog.Builder(context)
                            .setIcon(null)
                            .setTitle("\u6e29\u99a8\u63d0\u793a")
                            .setMessage(GlobalConfig.getPasswordChangeUnavailableMsg())
                            .setNegativeButton("\u786e\u5b9a", null)
                            .show();
                    handled = true;
                }
                if (!handled) {
                    // The cast requires context to be an Activity; any other Context throws
                    // ClassCastException here.
                    View dialogView = ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.layout_dialog_changpwd, null);
                    EditText oldPasswordField = (EditText) dialogView.findViewById(R.id.edCurrentPWD);
                    EditText newPasswordField = (EditText) dialogView.findViewById(R.id.edNewPWD);
                    EditText confirmPasswordField = (EditText) dialogView.findViewById(R.id.edCheckedPWD);
                    Button confirmButton = (Button) dialogView.findViewById(R.id.btnpwdmodify);
                    Button cancelButton = (Button) dialogView.findViewById(R.id.btnpwdcancel);
                    Dialog pwdDialog = new Dialog(context, R.style.MyDialog);
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the width is 300 dp in pixels, for
                    // example 600 px at density 2.0; the height -2 is WRAP_CONTENT.
                    int widthPx = (int) TypedValue.applyDimension(1, 300.0f,
                            context.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            widthPx, -2);
                    pwdDialog.setContentView(dialogView, layoutParams);
                    pwdDialog.show();
                    // The confirm listener keeps the three fields and the dialog so it can
                    // validate and close it; cancel only dismisses.
                    confirmButton.setOnClickListener(new PasswordChangeListener(this,
                            oldPasswordField, newPasswordField, confirmPasswordField,
                            context, pwdDialog));
                    cancelButton.setOnClickListener(new DialogDismissListener(this, pwdDialog));
                    handled = true;
                }
                break;
            }

            case 424: {
                // A true result means a warning was shown and nothing else happens; the case still
                // reports handled.
                if (!AndroidUtils.showWarningIfNeeded(context)) {
                    String mcTitle = GlobalConfig.getTradeClient().marketSettings.titleMode == 1
                            ? session.getDefaultTitle() : "";
                    // 0x1A8 is 424, this case's own menu code, passed as the int extra. The title
                    // is the session default only when titleMode is 1.
                    launchActivityWithExtras(context, JQuoteMC.class, mcTitle, "", 0x1A8);
                }
                handled = true;
                break;
            }

            case 426:
                launchActivity(context, NewGuideActivity.class);
                handled = true;
                break;

            case 480: {
                if (!AndroidUtils.showWarningIfNeeded(context)) {
                    // The market number and the code of the contract being shown.
                    PhoneSymbol current = session.getCurrentSymbol();
                    String symbol = String.valueOf(current.code.marketCode);
                    String currentName = CommonUtils.bytesToString(current.code.productCode).trim();
                    QuoteTable quoteTable = session.optionTable;
                    // Masking keeps the high byte, so viewFlags 0x7234 gives 0x7200, the same
                    // group MenuLabels matches. That group, or a loading option table, makes the
                    // table's summary name and code replace the contract's.
                    int sessionMode = session.viewFlags & 0xFF00;
                    if (quoteTable.isLoading() || sessionMode == 0x7200) {
                        symbol = quoteTable.getSummaryName();
                        currentName = quoteTable.getSummaryCode();
                    }
                    // This check covers the values taken from the option table as well as the
                    // contract's own.
                    if (symbol == null || "".equals(symbol)) {
                        Notifier.showMessage("\u5f53\u524d\u6ca1\u6709\u5546\u54c1\uff01");
                        handled = true;
                    } else {
                        NewsPanel.setSessionColor(256);
                        session.resetState();
                        // Both parts are trimmed again, and the code is lowercased with
                        // Locale.CHINA so the result does not depend on the device locale. The
                        // request is sent before F10 opens.
                        String trimmedName = symbol.trim();
                        String trimmedCode = currentName.trim().toLowerCase(Locale.CHINA);
                        String protocolId = "201";
                        session.requestQuote(protocolId, trimmedName, trimmedCode);
                        launchActivity(context, JQuoteF10.class);
                        handled = true;
                    }
                } else {
                    handled = true;
                }
                break;
            }

            case 481:
                if (!AndroidUtils.showWarningIfNeeded(context)) {
                    Notifier.showMessageRes(87);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Same extras key as the int in launchActivityWithExtras, here carrying 5500
                    // with no title or text.
                    bundle.putInt("\u0069\u0054\u0079\u0070\u0065", 5500);
                    intent.putExtras(bundle);
                    intent.setClass(context, QuoteEarlyWarning.class);
                    context.startActivity(intent);
                }
                handled = true;
                break;

            case 500:
                CodeQueryDialog.getInstance(context).showCodeDialog(context);
                handled = true;
                break;

            default:
                // Codes between the listed ones, such as 401 or 404, also land here and return
                // false.
                handled = false;
                break;
        }
        return handled;
    }
}
