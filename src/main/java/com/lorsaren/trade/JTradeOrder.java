/*
 * Order-entry screen for futures contracts. It shows the contract's quote, lets the user pick
 * open, close or close-today, price and quantity, and sends orders through the shared
 * TradeManager. handleMenuCode drives it: code 34818 copies the latest quote from
 * tradeData.contract into string fields, and refreshDisplay then paints those fields. Price
 * stepping uses the static string helpers on BigDecimal or on single digits. onPause saves the
 * form into the trade client's OrderSettings and onResume restores it, but only when the saved
 * code matches the current contract.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.util.CommonUtils;

import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.auth.login.AppConfig;
import com.auth.login.OrderSettings;
import com.dialog.socket.TradeManager;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.fasttrade.ConditionDealLauncher;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;

import java.math.BigDecimal;

/**
 * The activity reacts to numeric codes in handleMenuCode. Many of its fields are package-visible
 * so the listener classes built with this activity can read and change them.
 */
public class JTradeOrder extends ActivityInterface {
   public static byte unusedByte = 0;
   /**
    * Set to the newest instance in onCreate so other code can reach the live order screen.
    */
   public static JTradeOrder instance = null;
   /**
    * Text kept in the price box to mean "take the quote price". submitOrder compares against the
    * same literal and swaps in buyPrice or sellPrice.
    */
   static String opponentPriceLabel = "对手价";
   /**
    * One-shot flag. When refreshDisplay sees it, it presses the buy or sell price button to match
    * defaultSide, then clears it. The back key also clears it.
    */
   public static boolean restoreButtonPress = false;
   /**
    * Read from the launching intent's "iType" extra. Only -100 is acted on, to show the "context"
    * message.
    */
   private int requestType = 0;
   EditText priceEdit = null;
   EditText quantityEdit = null;
   TextView codeView = null;
   private TextView currentPriceView = null;
   private TextView changeView = null;
   private TextView changePercentView = null;
   private TextView holdPriceView = null;
   private TextView holdAmountView = null;
   private TextView sellPriceView = null;
   private TextView orderSellPriceView = null;
   private TextView buyPriceView = null;
   private TextView orderBuyPriceView = null;
   private Button backButton1;
   TextView bigOpenLabel = null;
   TextView bigNumView;
   String bigOpenNumber = "";
   ToggleButton checkToggle = null;
   RadioButton openRadio;
   RadioButton closeRadio;
   RadioButton closeTodayRadio;
   Button buyPriceButton;
   Button sellPriceButton;
   private Button backButton2;
   private Button backButton3;
   private Button backButton4;
   /**
    * Quote strings from the contract. A "-" value means no price: refreshDisplay paints such views
    * black, and isValidPrice rejects the opponent-price label while currentPrice is "-".
    */
   String currentPrice;
   String buyPrice;
   String sellPrice;
   /**
    * Limit prices, shown as plain text in a fixed color. They do not take part in validation here.
    */
   private String upperLimit;
   private String lowerLimit;
   public String changeText = "";
   public String changePercent = "";
   public String holdProfit = "";
   public String preClose = "";
   public String holdAmountText = "";
   private String bigOpenMessage = "";
   private String titleSuffix;
   String contractCode;
   /**
    * Copy of tradeData.operationType: 0 open, 1 close, 2 close-today, matching the radio buttons.
    */
   private int orderDirection;
   /**
    * Tick added or taken away by price stepping. onCreate overrides it with the tick size
    * or the configured fixed step.
    */
   float priceStep = 1.0F;
   /**
    * Taken from tradeData.buySell. Only refreshDisplay reads it, to choose which price button to
    * press.
    */
   private int defaultSide = 0;
   /**
    * Order side sent to placeOrderAdvanced as "0" or "1". With 0, submitOrder labels the order
    * with the first direction word and takes buyPrice for the opponent price; with 1 it takes
    * sellPrice.
    */
   int sideIndex = 0;
   /**
    * When true, submitOrder skips the confirmation dialog even if tradeOk is 1.
    */
   boolean confirmed = false;
   /**
    * Snapshot of the price and quantity boxes, taken in onConfigurationChanged before views are
    * rebound and restored after.
    */
   String savedPrice;
   String savedQuantity;
   int counter = 0;
   /**
    * Feeds the popup menu grid. Grid positions are passed to onMenuItemSelected.
    */
   TradeOrderMenuAdapter menuAdapter = new TradeOrderMenuAdapter(this, this);
   private LayoutInflater menuInflater;
   private View menuView;
   private GridView menuGrid;
   /**
    * Replaced by initMenu on every onCreateOptionsMenu and onMenuOpened call.
    */
   PopupWindow menuPopup;
   private TableLayout quoteTable;
   private LinearLayout upDownLayout;
   /**
    * Shared by the quote table and the up/down layout, so a tap on either runs the same listener.
    */
   View.OnClickListener clickListener = new OrderRefreshListener(this);
   /**
    * Shared TradeManager singleton, fetched again after a configuration change. Most state that
    * outlives the screen lives here: operationType, quantityText, contract and login flag.
    */
   public TradeManager tradeData = null;
   /**
    * Set by onCreate and code 559108. The next refreshDisplay then applies operationType to the
    * radios and reloads the quantity once, and clears the flag.
    */
   public boolean needsRefresh = false;
   /**
    * When true, onConfigurationChanged hides both big-open views after rebinding.
    */
   boolean hideBigOpen = false;
   /**
    * Set in onCreate when the tick size is positive.
    */
   private boolean hasStep = false;
   /**
    * Tick size read from AppConfig in onCreate, before it decides priceStep.
    */
   private float stepValue = 1.0F;
   String notice = "";
   boolean enabled = true;

   /**
    * Adds step to a decimal price string and drops a decimal part made only of zeros. Example:
    * "3550.5" plus 0.5 gives "3551.0", which becomes "3551". "3550.2" plus 0.2 gives "3550.4",
    * which is kept.
    */
   public static String addPrice(String price, float step) {
      BigDecimal value = new BigDecimal(price);
      // Going through Float.toString gives the short decimal form of the float, e.g. "0.2". new
      // BigDecimal(float) would carry the float's full binary expansion into the sum.
      BigDecimal delta = new BigDecimal(Float.toString(step));
      String sum = (new StringBuilder(String.valueOf(value.add(delta).toPlainString()))).toString();
      int length = sum.length();

      int dotIndex = -1;
      // Finds the first '.' in the sum. dotIndex stays -1 when the sum has no decimal point.
      for(int i = 0; i < length; ++i) {
         if (sum.charAt(i) == '.') {
            dotIndex = i;
            break;
         }
      }

      // Drop the decimal part when it holds only zeros
      return !hasNonZeroDigit(sum.substring(dotIndex + 1, length)) ? (new StringBuilder(String.valueOf(value.add(delta).toPlainString()))).toString().substring(0, dotIndex) : (new StringBuilder(String.valueOf(value.add(delta).toPlainString()))).toString();
   }

   /**
    * Posts a ShowViewRunnable on the container, to run after delay milliseconds. bindBackButtons
    * uses this to stagger the four buttons.
    */
   private void showWithDelay(View container, View button, long delay) {
      container.postDelayed(new ShowViewRunnable(this, button, container), delay);
   }

   /**
    * Red when value is above reference, black when equal, and the other fixed color when below.
    * The reference is the previous close, so a price of 0 from a failed parse is colored against
    * it too.
    */
   private static void setPriceColor(TextView view, Float reference, Float value) {
      if (reference < value) {
         view.setTextColor(Color.RED);
      } else if (reference > value) {
         view.setTextColor(-13067007);
      } else {
         view.setTextColor(Color.BLACK);
      }

   }

   /**
    * Mirror of addPrice with subtraction. Example: "3551" minus 0.5 gives "3550.5", kept. "3550.5"
    * minus 0.5 gives "3550.0", cut to "3550".
    */
   public static String subtractPrice(String price, float step) {
      BigDecimal value = new BigDecimal(price);
      BigDecimal delta = new BigDecimal(Float.toString(step));
      String difference = (new StringBuilder(String.valueOf(value.subtract(delta).toPlainString()))).toString();
      int length = difference.length();

      int dotIndex = -1;
      for(int i = 0; i < length; ++i) {
         if (difference.charAt(i) == '.') {
            dotIndex = i;
            break;
         }
      }

      // Drop the decimal part when it holds only zeros
      return !hasNonZeroDigit(difference.substring(dotIndex + 1, length)) ? (new StringBuilder(String.valueOf(value.subtract(delta).toPlainString()))).toString().substring(0, dotIndex) : (new StringBuilder(String.valueOf(value.subtract(delta).toPlainString()))).toString();
   }

   // Raises the first decimal digit by one, carrying into the integer part after 9
   public static String incrementPrice(String price) {
      // Works only on the first digit after the point, so "12.34" becomes "12.44". A price with no
      // point gains one in its integer part, so "12" becomes "13".
      StringBuffer buffer = new StringBuffer(price);
      int length = buffer.length();
      if (length <= 0) {
         return "0";
      } else {
         int index = 0;

         while(true) {
            if (index >= length) {
               index = -1;
               break;
            }

            if (buffer.charAt(index) == '.') {
               break;
            }

            ++index;
         }

         // index is the position of '.', or -1 when there is none.
         if (index > 0) {
            int digit = buffer.charAt(index + 1) + 1;
            // 58 is the character code after '9', so this branch covers digits 0 to 8.
            if (digit < 58) {
               buffer.setCharAt(index + 1, (char)digit);
            } else {
               // Carry case: "12.9" becomes "13.0". Any further decimals are dropped, so "12.95"
               // also becomes "13.0".
               int integerPart = Integer.parseInt(buffer.toString().substring(0, index)) + 1;
               buffer.delete(0, length);
               buffer.append(integerPart);
               buffer.append('.');
               buffer.append('0');
            }
         } else {
            int integerPart = Integer.parseInt(buffer.toString()) + 1;
            buffer.delete(0, length);
            buffer.append(integerPart);
         }

         return buffer.toString();
      }
   }

   // Lowers the first decimal digit by one, borrowing from the integer part below 0
   public static String decrementPrice(String price) {
      // Counterpart of incrementPrice. "12.3" becomes "12.2", and "12" becomes "11".
      StringBuffer buffer = new StringBuffer(price);
      int length = buffer.length();
      if (length <= 0) {
         return "0";
      } else {
         int index = 0;

         while(true) {
            if (index >= length) {
               index = -1;
               break;
            }

            if (buffer.charAt(index) == '.') {
               break;
            }

            ++index;
         }

         if (index > 0) {
            char digit = buffer.charAt(index + 1);
            // 48 is the character code of '0'. Any first decimal digit above it is lowered in
            // place.
            if (digit > 48) {
               buffer.setCharAt(index + 1, (char)(digit - 1));
            } else {
               // Borrow case: "12.0" becomes "11.9", and later decimals are dropped.
               int integerPart = Integer.parseInt(buffer.toString().substring(0, index)) - 1;
               buffer.delete(0, length);
               buffer.append(integerPart);
               buffer.append('.');
               buffer.append('9');
            }
         } else {
            int integerPart = Integer.parseInt(buffer.toString()) - 1;
            // Only the no-point branch clamps at zero, so "0" stays "0".
            if (integerPart < 0) {
               integerPart = 0;
            }

            buffer.delete(0, length);
            buffer.append(integerPart);
         }

         return buffer.toString();
      }
   }

   /**
    * True when text holds any digit from '1' to '9'. The add and subtract helpers use it to decide
    * whether to cut the decimal part.
    */
   private static boolean hasNonZeroDigit(String text) {
      boolean found = false;

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (c > 48 && c < 58) {
            found = true;
            break;
         }
      }

      return found;
   }

   /**
    * Returns false and shows an input-error message for a bad price. When there is no current
    * price ("-"), the opponent-price label and non-numbers both fail. When there is a price, the
    * empty string and the label pass, so submitOrder's own empty check and its label swap do that
    * work.
    */
   boolean isValidPrice(String price) {
      boolean valid = true;
      boolean isNumber = CommonUtils.isValidNumber(price, true);
      if (this.currentPrice.equals("-")) {
         if (price.equals(opponentPriceLabel)) {
            Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
            valid = false;
         } else if (!isNumber) {
            Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
            valid = false;
         }
      } else if (!isNumber && !price.equals("") && !price.equals(opponentPriceLabel)) {
         Notifier.showMessage("当前没有价格或输入错误，请重新输入！");
         valid = false;
      }

      return valid;
   }

   /**
    * Builds a warning dialog whose text comes from GlobalConfig. Each button gets a listener bound
    * to the order screen; the toggle state is left to those listeners.
    */
   static void showRiskDialog(JTradeOrder order) {
      SpannableStringBuilder title = new SpannableStringBuilder("重要提示：");
      SpannableStringBuilder message = new SpannableStringBuilder(GlobalConfig.getOrderConfirmWarning());
      (new AlertDialog.Builder(order)).setTitle(title).setNegativeButton("否", new CheckOnDialogListener(order)).setPositiveButton("是", new CheckOffDialogListener(order)).setMessage(message).create().show();
   }

   /**
    * Parallel to getMenuIcons. Index i of both arrays names one entry, and position i is
    * dispatched by case i of onMenuItemSelected.
    */
   static String[] getMenuTitles() {
      return new String[]{"条件单", "交易设置", "银期转账", "转账流水", "查成交", "查资金", "修改密码", "退出交易"};
   }

   static int[] getMenuIcons() {
      return new int[]{R.drawable.icon_menu_tiaojian, R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_transfer, R.drawable.icon_menu_checktrans, R.drawable.icon_menu_chdeal, R.drawable.icon_menu_chmoney, R.drawable.icon_menu_changepwd, R.drawable.icon_menu_exit};
   }

   /**
    * Clears focus from both input boxes and hides the soft keyboard for each window token.
    * onConfigurationChanged calls it first, so the boxes are read with no pending input.
    */
   final void hideKeyboard() {
      this.priceEdit.clearFocus();
      ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.priceEdit.getWindowToken(), 0);
      this.quantityEdit.clearFocus();
      ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.quantityEdit.getWindowToken(), 0);
   }

   /**
    * Looks up every view the screen uses. onCreate and onConfigurationChanged each call it, so
    * fields are refreshed after a layout change.
    */
   private void bindViews() {
      this.openRadio = (RadioButton)this.findViewById(R.id.openstore);
      this.closeRadio = (RadioButton)this.findViewById(R.id.closestore);
      this.closeTodayRadio = (RadioButton)this.findViewById(R.id.closetoday);
      this.buyPriceButton = (Button)this.findViewById(R.id.orderbtnBuyPrice);
      // The bid and ask buttons are sized to a third of the screen width and a fifth of its
      // height, using QueryConfig metrics from computeLayoutMetrics.
      this.buyPriceButton.setWidth(QueryConfig.screenWidth / 3);
      this.buyPriceButton.setHeight(QueryConfig.screenHeight / 5);
      this.sellPriceButton = (Button)this.findViewById(R.id.orderbtnSellPrice);
      this.sellPriceButton.setWidth(QueryConfig.screenWidth / 3);
      this.sellPriceButton.setHeight(QueryConfig.screenHeight / 5);
      this.priceEdit = (EditText)this.findViewById(R.id.OrderPrice);
      this.codeView = (TextView)this.findViewById(R.id.orderCode);
      this.currentPriceView = (TextView)this.findViewById(R.id.OrderCurrentPrice);
      this.buyPriceView = (TextView)this.findViewById(R.id.tv_BuyPrice);
      this.sellPriceView = (TextView)this.findViewById(R.id.tv_SellPrice);
      this.orderBuyPriceView = (TextView)this.findViewById(R.id.OrdertxtBuyPrice);
      this.orderSellPriceView = (TextView)this.findViewById(R.id.OrdertxtSellPrice);
      this.changeView = (TextView)this.findViewById(R.id.tv_incdec);
      this.changePercentView = (TextView)this.findViewById(R.id.tv_inc_dec);
      this.holdPriceView = (TextView)this.findViewById(R.id.tv_HoldPrice);
      this.holdAmountView = (TextView)this.findViewById(R.id.tv_OrdertxtHoldPrice);
      this.quantityEdit = (EditText)this.findViewById(R.id.OrderNumber);
      this.bigOpenLabel = (TextView)this.findViewById(R.id.OrdertxtBigOpen);
      this.bigNumView = (TextView)this.findViewById(R.id.openbignum);
      // 8 is View.GONE. The count view stays hidden until a big-open message exists.
      this.bigNumView.setVisibility(8);
      this.checkToggle = (ToggleButton)this.findViewById(R.id.one_toggle);
      // tradeOk == 1 shows the toggle as on. The same setting makes submitOrder ask for
      // confirmation before sending.
      if (GlobalConfig.getTradeClient().stockSettingsStore.tradeOk == 1) {
         this.checkToggle.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.checkon));
         this.checkToggle.setChecked(true);
      } else {
         this.checkToggle.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.checkoff));
         this.checkToggle.setChecked(false);
      }

      this.quoteTable = (TableLayout)this.findViewById(R.id.layout_quotelogintable);
      this.upDownLayout = (LinearLayout)this.findViewById(R.id.layout_upanddown);
      this.quoteTable.setOnClickListener(this.clickListener);
      this.upDownLayout.setOnClickListener(this.clickListener);
   }

   /**
    * The click, key, touch and text-change listeners all act on the price box and keep its
    * opponent-price behavior. The text watcher is added last, so texts set earlier in onCreate do
    * not reach it.
    */
   private void bindPriceListeners() {
      this.priceEdit.setOnClickListener(new ClearOpponentPriceClickListener(this));
      this.priceEdit.setOnKeyListener(new PriceKeyChangeListener(this));

      // Failures while attaching the touch listener are printed and ignored, and the other
      // listeners are still attached.
      try {
         this.priceEdit.setOnTouchListener(new OpponentPriceTouchListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.priceEdit.addTextChangedListener(new PriceTextWatcher(this));
   }

   /**
    * Wires the toggle, the bottom quote buttons, the submit, clear and reset buttons, and the two
    * price buttons. Each listener gets this activity.
    */
   private void bindButtonListeners() {
      this.checkToggle.setOnClickListener(new CheckToggleClickListener(this));
      ((Button)this.findViewById(R.id.btnQuote06)).setOnClickListener(new TradeOrderPopupClickListener(this));
      ((Button)this.findViewById(R.id.btnQuote01)).setOnClickListener(new TradeOrderNoOpClickListener(this));
      ((Button)this.findViewById(R.id.btnQuote02)).setOnClickListener(new TradeOrderQueryClickListener(this));
      ((Button)this.findViewById(R.id.btnQuote03)).setOnClickListener(new OrderBuyListener(this));
      ((Button)this.findViewById(R.id.btnQuote04)).setOnClickListener(new OrderSellListener(this));
      ((Button)this.findViewById(R.id.btnQuote)).setOnClickListener(new OrderExitListener(this));
      ((Button)this.findViewById(R.id.orderbtnCheckBigOpen)).setOnClickListener(new OrderSubmitListener(this));
      ((Button)this.findViewById(R.id.orderbtnPrice)).setOnClickListener(new OrderClearInputListener(this));
      ((Button)this.findViewById(R.id.orderbtnDefault)).setOnClickListener(new OrderResetListener(this));
      // The buy-price button gets the side-0 listener and the sell-price button the side-1
      // listener, matching sideIndex in submitOrder.
      this.buyPriceButton.setOnClickListener(new OrderSideZeroClickListener(this));
      this.sellPriceButton.setOnClickListener(new OrderSideOneClickListener(this));
   }

   /**
    * The four buttons fill the upper price, fill the lower price, and lower or raise the quantity.
    */
   private void bindBackButtons() {
      this.backButton1 = (Button)this.findViewById(R.id.backbtn01);
      this.backButton2 = (Button)this.findViewById(R.id.backbtn02);
      this.backButton3 = (Button)this.findViewById(R.id.backbtn03);
      this.backButton4 = (Button)this.findViewById(R.id.backbtn04);
      this.backButton1.setOnClickListener(new FillUpperPriceClickListener(this));
      this.backButton2.setOnClickListener(new FillLowerPriceClickListener(this));
      this.backButton3.setOnClickListener(new QuantityDecrementClickListener(this));
      this.backButton4.setOnClickListener(new QuantityIncrementClickListener(this));
      // Reveal times are 200, 500, 800 and 1100 ms, so the buttons appear one after another.
      this.showWithDelay(this.findViewById(R.id.backbtn01_layout), this.backButton1, 200L);
      this.showWithDelay(this.findViewById(R.id.backbtn02_layout), this.backButton2, 500L);
      this.showWithDelay(this.findViewById(R.id.backbtn03_layout), this.backButton3, 800L);
      this.showWithDelay(this.findViewById(R.id.backbtn04_layout), this.backButton4, 1100L);
   }

   /**
    * Reads the form, checks it, and either shows the confirmation dialog or sends the order. Each
    * failed check shows one message and stops.
    */
   static void submitOrder(JTradeOrder order) {
      // Saved focus is reset, so a later onResume does not press a price button from before this
      // submit.
      GlobalConfig.getTradeClient().orderSettings.focusButton = 0;
      order.priceEdit.clearFocus();
      order.quantityEdit.clearFocus();
      String price = order.priceEdit.getText().toString();
      String code = order.codeView.getText().toString().trim();
      String quantity = order.quantityEdit.getEditableText().toString();
      // Radio choice maps to 0 open, 1 close, 2 close-today. If no radio is checked, 0 is used.
      int offsetType;
      if (order.openRadio.isChecked()) {
         offsetType = 0;
      } else if (order.closeRadio.isChecked()) {
         offsetType = 1;
      } else if (order.closeTodayRadio.isChecked()) {
         offsetType = 2;
      } else {
         offsetType = 0;
      }

      // The offset type is written to tradeData before validation, so it sticks even when the
      // order is rejected.
      order.tradeData.operationType = offsetType;
      // Example: with sideIndex 1 and the label in the box, price becomes sellPrice. If sellPrice
      // is "-", isValidPrice rejects it.
      if (price.equals("对手价")) {
         if (order.sideIndex == 0) {
            price = order.buyPrice;
         } else {
            price = order.sellPrice;
         }
      }

      if (order.isValidPrice(price)) {
         // Only the exact texts "0" and "" are refused here. "0.0" passes on to the number checks.
         if (!price.equals("0") && !"".equals(price)) {
            if (!quantity.equals("") && !quantity.equals("0")) {
               if (!CommonUtils.isValidNumber(quantity, false)) {
                  Notifier.showMessage("输入数量不合法，请重新输入！");
               } else if (!CommonUtils.hasAtMostFourDecimals(price)) {
                  Notifier.showMessage("输入价格不合法，请重新输入！");
               } else if (GlobalConfig.getTradeClient().stockSettingsStore.tradeOk == 1 && !order.confirmed) {
                  StringBuffer buffer = (new StringBuffer()).append("合约:").append(code).append("\n");
                  String direction = order.sideIndex == 0 ? "买入" : "卖出";
                  String offset = offsetType == 0 ? "开仓" : (offsetType == 1 ? "平仓" : "平今");
                  String message = buffer.append("方向:").append(direction).append("  ").append(offset).append("\n").append("数量:").append(quantity).append("\n").append("价格:").append(price).append("\n").append("确认吗？").toString();
                  (new AlertDialog.Builder(order)).setTitle("委托确认").setMessage(message).setPositiveButton("确定", new ConfirmRefreshDialogListener(order)).setNegativeButton("取消", new ConfirmCloseDialogListener(order)).create().show();
               } else {
                  Notifier.showMessageRes(86);
                  // Side and offset go out as strings, e.g. "0" and "1" for side 0 closing.
                  order.tradeData.placeOrderAdvanced(price, code, quantity, String.valueOf(order.sideIndex), String.valueOf(offsetType));
                  // refreshAfterOrder == 1 asks AppConfig to refresh after every sent order.
                  if (GlobalConfig.getTradeClient().stockSettingsStore.refreshAfterOrder == 1) {
                     AppConfig.getInstance().refresh();
                  }
               }
            } else {
               Notifier.showMessage("成交量不能为空或为0，请重新输入！");
            }
         } else {
            Notifier.showMessage("价格不能为空或为0，请重新输入！");
         }
      }
   }

   /**
    * Inflates the menu layout into a new popup. Its grid uses menuAdapter, its key listener can
    * dismiss it, and item clicks reach onMenuItemSelected.
    */
   final void initMenu() {
      this.menuInflater = (LayoutInflater)this.getSystemService("layout_inflater");
      this.menuView = this.menuInflater.inflate(R.layout.layout_menu, null);
      // Full width, content height (-1 and -2 are the platform's match-parent and wrap-content
      // sizes).
      this.menuPopup = new PopupWindow(this.menuView, -1, -2);
      this.menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.moretwobg));
      // Focusable so the grid gets key events for MenuKeyDismissListener.
      this.menuPopup.setFocusable(true);
      this.menuGrid = (GridView)this.menuView.findViewById(R.id.menuGridChange);
      this.menuGrid.setAdapter(this.menuAdapter);
      this.menuGrid.setOnKeyListener(new MenuKeyDismissListener(this));
      this.menuGrid.setOnItemClickListener(new MenuItemClickListener(this));
   }

   /**
    * Shows tradeData.quantityText. onResume may have replaced that text with the saved quantity,
    * so the next reset shows the saved value.
    */
   private void resetQuantity() {
      this.quantityEdit.setText(this.tradeData.quantityText);
      this.quantityEdit.invalidate();
      Notifier.showMessageRes(87);
   }

   /**
    * Paints all quote views from the string fields, applies pending radio and quantity state when
    * needsRefresh is set, and handles the one-shot button press. It always returns true.
    */
   private boolean refreshDisplay() {
      boolean result = true;
      float preCloseValue = 0.0F;
      float currentValue = 0.0F;
      float buyValue = 0.0F;
      float sellValue = 0.0F;
      StringBuffer title = new StringBuffer();
      title.append("委托下单");
      if (this.titleSuffix != null && !this.titleSuffix.equals("")) {
         title.append("(" + this.titleSuffix + ")");
      }

      this.setTitle(title.toString());
      // Captured before anything changes, so the bid/ask buttons below are only relabelled while
      // the price box still holds the label.
      boolean isOpponentPrice = this.priceEdit.getEditableText().toString().equals(opponentPriceLabel);
      boolean focused = this.priceEdit.isFocused();
      // The label is written back only when a refresh is pending and the user is not editing, so
      // typed input is kept.
      if (isOpponentPrice && this.needsRefresh && !focused) {
         this.priceEdit.setText(opponentPriceLabel);
      }

      this.orderDirection = this.tradeData.operationType;
      // needsRefresh is consumed here, so radios and quantity are reset once per request and not
      // on every quote tick.
      if (this.needsRefresh) {
         if (this.orderDirection == 0) {
            this.openRadio.setChecked(true);
            this.closeRadio.setChecked(false);
            this.closeTodayRadio.setChecked(false);
         } else if (this.orderDirection == 1) {
            this.openRadio.setChecked(false);
            this.closeRadio.setChecked(true);
            this.closeTodayRadio.setChecked(false);
         } else if (this.orderDirection == 2) {
            this.openRadio.setChecked(false);
            this.closeRadio.setChecked(false);
            this.closeTodayRadio.setChecked(true);
         }

         this.resetQuantity();
         this.needsRefresh = false;
      }

      this.codeView.setText(this.contractCode);

      // A failed parse leaves the value at 0, e.g. for "-" or an empty string, and colors are
      // compared with that 0.
      try {
         preCloseValue = Float.parseFloat(this.preClose);
      } catch (Exception e) {
      }

      try {
         currentValue = Float.parseFloat(this.currentPrice);
      } catch (Exception e) {
      }

      try {
         buyValue = Float.parseFloat(this.buyPrice);
      } catch (Exception e) {
      }

      try {
         sellValue = Float.parseFloat(this.sellPrice);
      } catch (Exception e) {
      }

      this.currentPriceView.setText(this.currentPrice);
      setPriceColor(this.currentPriceView, preCloseValue, currentValue);
      // A missing current price overrides the computed color with black.
      if (this.currentPrice.equals("-")) {
         this.currentPriceView.setTextColor(Color.BLACK);
      }

      // sellPriceView shows buyPrice and buyPriceView shows sellPrice. Each is colored against the
      // previous close and turns black when its price is "-".
      this.sellPriceView.setText(this.buyPrice);
      setPriceColor(this.sellPriceView, preCloseValue, buyValue);
      if (this.buyPrice.equals("-")) {
         this.sellPriceView.setTextColor(Color.BLACK);
      }

      this.orderSellPriceView.setText(this.upperLimit);
      this.orderSellPriceView.setTextColor(-26317);
      this.buyPriceView.setText(this.sellPrice);
      setPriceColor(this.buyPriceView, preCloseValue, sellValue);
      if (this.sellPrice.equals("-")) {
         this.buyPriceView.setTextColor(Color.BLACK);
      }

      this.orderBuyPriceView.setText(this.lowerLimit);
      this.orderBuyPriceView.setTextColor(-26317);
      // Case 34818 turns "-" into "", so this block is then skipped and the view keeps its last
      // text. A "-" that still gets here is shown as "0.00".
      if (!this.changeText.equals("")) {
         setPriceColor(this.changeView, preCloseValue, currentValue);
         if (this.changeText.equals("-")) {
            this.changeText = "0.00";
         }

         this.changeView.setText(this.changeText);
      }

      if (!this.changePercent.equals("")) {
         setPriceColor(this.changePercentView, preCloseValue, currentValue);
         if (this.changePercent.equals("-") || this.changePercent.equals(" -")) {
            this.changePercent = "0.00";
         }

         this.changePercentView.setText(String.valueOf(this.changePercent) + "%");
      }

      this.holdPriceView.setTextColor(-26317);
      this.holdPriceView.setText(this.holdProfit);
      this.holdAmountView.setTextColor(-26317);
      this.holdAmountView.setText(this.holdAmountText);
      if (this.currentPrice.equals("-")) {
         this.currentPriceView.setTextColor(Color.BLACK);
         this.changeView.setTextColor(Color.BLACK);
         this.changePercentView.setTextColor(Color.BLACK);
      }

      // While the box holds the label, the two price buttons show the quote prices. Otherwise they
      // keep whatever price was last put on them.
      if (isOpponentPrice) {
         this.buyPriceButton.setText(this.buyPrice);
         this.sellPriceButton.setText(this.sellPrice);
      }

      this.tradeData.operationType = this.orderDirection;
      this.bigOpenLabel.setText(this.bigOpenMessage);
      // focusButton 1 or 2 records which button was pressed, so onPause can save it and onResume
      // can press it again.
      if (restoreButtonPress) {
         if (this.defaultSide == 0) {
            this.buyPriceButton.setPressed(true);
            GlobalConfig.getTradeClient().orderSettings.focusButton = 1;
         } else {
            this.sellPriceButton.setPressed(true);
            GlobalConfig.getTradeClient().orderSettings.focusButton = 2;
         }

         restoreButtonPress = false;
      }

      return result;
   }

   /**
    * Shows message 87, then starts target with "iCurType" set to type. The screen finishes unless
    * type is 2; the menu passes 8, 6, 3 and 5, so those launches close it.
    */
   @Override
   public final void startActivityWithType(Class target, int type) {
      Notifier.showMessageRes(87);
      Intent intent = new Intent();
      intent.setClass(this, target);
      Bundle bundle = new Bundle();
      bundle.putInt("iCurType", type);
      intent.putExtras(bundle);
      this.startActivity(intent);
      // Type 2 leaves this screen on the back stack.
      if (type != 2) {
         this.finish();
      }
   }

   /**
    * Like startActivityWithType, but passes title, context and "iType". The screen finishes unless
    * type is 424. Code 34849 passes -100, the value that onCreate reads to show the context text.
    */
   @Override
   public final void startActivityWithMessage(Class target, String title, String context, int type) {
      Notifier.showMessageRes(87);
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putString("title", title);
      bundle.putString("context", context);
      bundle.putInt("iType", type);
      intent.putExtras(bundle);
      intent.setClass(this, target);
      this.startActivity(intent);
      if (type != 424) {
         this.finish();
      }

   }

   /**
    * position follows the getMenuTitles order. A position outside 0 to 7 does nothing.
    */
   protected final void onMenuItemSelected(int position) {
      switch(position) {
      case 0:
         (new ConditionDealLauncher(this)).openConditionDeal(true);
         break;
      case 1:
         this.startActivityWithType(JTradeSetUp.class, 8);
         break;
      case 2:
         // The transfer screen opens only when funcArray contains 602. Otherwise a dialog is
         // shown.
         if (CommonUtils.containsInt(this.tradeData.funcArray, 602)) {
            this.startActivityWithType(JTradeTransferring.class, 6);
         } else {
            DialogHelper.showFuturesTransferDialog(this);
         }
         break;
      case 3:
         this.startActivityAndFinish(QueryTranTable.class);
         break;
      case 4:
         // Skipped while DialogHelper reports that queries come too often.
         if (!DialogHelper.checkQueryTooFrequent()) {
            this.startActivityWithType(ListViewTable.class, 3);
         }
         break;
      case 5:
         this.startActivityWithType(JTradeFunds.class, 5);
         break;
      case 6:
         ChangePwdDialog.showChangePwdDialog(this, this.tradeData);
         break;
      case 7:
         // Logout clears the transfer banks and the pending-update flag, turns news off, ends the
         // session, posts an update, clears the login flag and closes the screen.
         TradeManager.getInstance().transferBanks = null;
         TradeManager.getInstance().hasPendingUpdate = false;
         GlobalConfig.isNewsEnabled = false;
         AppConfig.ClientSession.logout();
         this.tradeData.callback.postUpdate();
         this.tradeData.isLoggedIn = false;
         this.finish();
      }

   }

   /**
    * Keeps the form across a configuration change. It snapshots the inputs, rebinds views and
    * listeners as onCreate does, then writes the snapshot back.
    */
   @Override
   public void onConfigurationChanged(Configuration configuration) {
      this.hideKeyboard();
      this.savedPrice = this.priceEdit.getText().toString();
      this.savedQuantity = this.quantityEdit.getText().toString();
      boolean openChecked = this.openRadio.isChecked();
      boolean closeChecked = this.closeRadio.isChecked();
      boolean closeTodayChecked = this.closeTodayRadio.isChecked();
      boolean buyPressed;
      // Focused or pressed both count as selected, so the button is pressed again after rebinding.
      if (this.buyPriceButton.isFocused() || this.buyPriceButton.isPressed()) {
         buyPressed = true;
      } else {
         buyPressed = false;
      }

      boolean sellPressed;
      if (this.sellPriceButton.isFocused() || this.sellPriceButton.isPressed()) {
         sellPressed = true;
      } else {
         sellPressed = false;
      }

      // super runs only after the snapshot, so the values come from the views as they were before
      // the change.
      super.onConfigurationChanged(configuration);
      this.computeLayoutMetrics();
      this.bindBackButtons();
      this.bindViews();
      this.tradeData = TradeManager.getInstance();
      this.orderDirection = 0;
      this.setTitle("委托下单");
      this.tradeData.onRequestDone();
      // resetQuantity puts tradeData's quantity in the box; the saved quantity set a few lines
      // below then replaces it.
      this.resetQuantity();
      this.bindPriceListeners();
      this.bindButtonListeners();
      // The saved texts are set after the listeners are bound, so the price text watcher sees the
      // restored price.
      this.priceEdit.setText(this.savedPrice);
      this.quantityEdit.setText(this.savedQuantity);
      if (!"".equals(this.bigOpenMessage)) {
         this.bigNumView.setVisibility(0);
      }

      // A typed price is copied onto both price buttons. The label leaves their quote text as it
      // was.
      if (!this.savedPrice.equals("对手价")) {
         this.buyPriceButton.setText(this.savedPrice);
         this.sellPriceButton.setText(this.savedPrice);
      }

      // hideBigOpen runs after the visibility step above and wins over it.
      if (this.hideBigOpen) {
         this.bigOpenLabel.setVisibility(8);
         this.bigNumView.setVisibility(8);
      }

      this.openRadio.setChecked(openChecked);
      this.closeRadio.setChecked(closeChecked);
      this.closeTodayRadio.setChecked(closeTodayChecked);
      this.buyPriceButton.setPressed(buyPressed);
      this.sellPriceButton.setPressed(sellPressed);
   }

   /**
    * Sets up the screen. It loads settings and layout, sets global flags, chooses the price step,
    * binds views and listeners, reads intent extras and marks a refresh as pending. The quote
    * itself arrives later through handleMenuCode.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      GlobalConfig.getTradeClient().stockSettingsStore.load();
      int orientation = this.getResources().getConfiguration().orientation;
      this.setContentView(R.layout.layout_tradeorder);
      this.computeLayoutMetrics();
      // Global flags turn on secure mode, news and push, and set the selected index to 10, for the
      // rest of the app to read while this screen is active.
      GlobalConfig.isSecureMode = true;
      instance = this;
      GlobalConfig.isNewsEnabled = true;
      GlobalConfig.isPushEnabled = true;
      GlobalConfig.selectedIndex = 10;
      // bigOpenNumber is the configured entrust number as text.
      this.bigOpenNumber = String.valueOf(GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber);
      this.bindBackButtons();
      this.bindViews();
      this.stepValue = AppConfig.getInstance().getTickSize();
      // A tick size of zero or less falls back to 1. A fixed step, when enabled, overrides
      // both. Its text must parse as a float, or onCreate throws.
      if (this.stepValue <= 0.0F) {
         this.priceStep = 1.0F;
      } else {
         this.priceStep = this.stepValue;
         this.hasStep = true;
      }

      if (GlobalConfig.getTradeClient().stockSettingsStore.modifyPrice == 1) {
         this.priceStep = Float.parseFloat(GlobalConfig.getTradeClient().stockSettingsStore.entrustPrice);
      }

      // Set before bindPriceListeners, so the text watcher does not see this first value.
      this.priceEdit.setText(opponentPriceLabel);
      this.tradeData = TradeManager.getInstance();
      this.orderDirection = 0;
      this.setTitle("委托下单");
      this.tradeData.onRequestDone();
      this.resetQuantity();
      this.bindPriceListeners();
      this.bindButtonListeners();

      // Missing extras throw and are ignored. The screen then opens without the startup message.
      try {
         Bundle extras = this.getIntent().getExtras();
         this.requestType = extras.getInt("iType");
         // -100 is the type that startActivityWithMessage uses when it passes a server message,
         // and here that message is shown as a notice.
         if (this.requestType == -100) {
            this.pendingTitle = extras.getString("context");
            Notifier.showMessage(this.pendingTitle);
         }
      } catch (Exception e) {
      }

      // Old tradeTable and detailRows are cleared so query screens start empty.
      if (this.tradeData != null) {
         this.tradeData.tradeTable = null;
         this.tradeData.detailRows = null;
      }

      // The first quote redraw will apply operationType and the quantity.
      this.needsRefresh = true;
   }

   /**
    * The single placeholder item means the system has a menu to open, so onMenuOpened gets the
    * chance to show the popup.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.initMenu();
      this.menuAdapter.notifyDataSetChanged();
      menu.add("menu");
      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Key code 4 is the platform's back key. Back logs out of the trading session as well as
    * closing the screen. Other keys go to the superclass.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      if (4 == keyCode) {
         GlobalConfig.selectedIndex = 0;
         this.tradeData.requestCode = "";
         this.finish();
         restoreButtonPress = false;
         this.tradeData.resetOrderState();
         AppConfig.ClientSession.logout();
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   /**
    * Rebuilds the popup, then toggles it at the bottom of LinearLayout05, offset by
    * QueryConfig.codeSize. Returning false stops the system menu from opening, so the user sees
    * only the popup.
    */
   @Override
   public boolean onMenuOpened(int featureId, Menu menu) {
      this.initMenu();
      this.menuAdapter.notifyDataSetChanged();
      if (this.menuPopup != null) {
         if (this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
         } else {
            this.menuPopup.showAtLocation((View) this.findViewById(R.id.LinearLayout05), 83, 0, QueryConfig.codeSize);
         }
      }

      return false;
   }

   @Override
   protected void onPause() {
      super.onPause();
      DisplayConfig.instance.showExtra = false;
      String price = this.priceEdit.getText().toString();
      // Only a logged-in session keeps the form. After logout every saved field is blanked, and
      // focusButton goes to 0.
      if (this.tradeData.isLoggedIn) {
         GlobalConfig.getTradeClient().orderSettings.tradeCode = this.codeView.getText().toString();
         GlobalConfig.getTradeClient().orderSettings.orderHands = this.quantityEdit.getText().toString();
         // The label is saved as an empty price, so onResume leaves the price box alone. An empty
         // box leaves the stored price as it was.
         if (!price.equals("") && !price.equals(opponentPriceLabel)) {
            GlobalConfig.getTradeClient().orderSettings.orderPrice = price;
         } else if (price.equals(opponentPriceLabel)) {
            GlobalConfig.getTradeClient().orderSettings.orderPrice = "";
         }

         String orderType = "0";
         if (this.openRadio.isChecked()) {
            orderType = "0";
         } else if (this.closeRadio.isChecked()) {
            orderType = "1";
         } else if (this.closeTodayRadio.isChecked()) {
            orderType = "2";
         }

         GlobalConfig.getTradeClient().orderSettings.orderType = orderType;
      } else {
         OrderSettings settings = GlobalConfig.getTradeClient().orderSettings;
         settings.tradeCode = "";
         settings.orderHands = "";
         settings.orderPrice = "";
         settings.orderType = "";
         settings.focusButton = 0;
      }

      // Saved in both cases, so onResume's load sees what was written here.
      GlobalConfig.getTradeClient().orderSettings.save();
   }

   @Override
   protected void onRestart() {
      super.onRestart();
   }

   /**
    * Restores the saved form into tradeData and the views, but only for the same contract code and
    * while showExtra is false.
    */
   @Override
   protected void onResume() {
      super.onResume();
      GlobalConfig.getTradeClient().orderSettings.load();
      String tradeCode = GlobalConfig.getTradeClient().orderSettings.tradeCode;
      String orderPrice = GlobalConfig.getTradeClient().orderSettings.orderPrice;
      String orderHands = GlobalConfig.getTradeClient().orderSettings.orderHands;
      String orderType = GlobalConfig.getTradeClient().orderSettings.orderType;
      int focusButton = GlobalConfig.getTradeClient().orderSettings.focusButton;
      // Operation type and quantity go into tradeData, not the views. refreshDisplay and
      // resetQuantity put them on screen later.
      if (!DisplayConfig.instance.showExtra && !tradeCode.equals("") && tradeCode.equals(this.tradeData.contract.code)) {
         if (orderType.equals("0")) {
            this.tradeData.operationType = 0;
         } else if (orderType.equals("1")) {
            this.tradeData.operationType = 1;
         } else if (orderType.equals("2")) {
            this.tradeData.operationType = 2;
         }

         if (!orderHands.equals("")) {
            this.tradeData.quantityText = orderHands;
         }

         // A saved price is put in the box with the cursor at its end, and on both price buttons.
         if (!orderPrice.equals("")) {
            this.priceEdit.setText(orderPrice);
            this.priceEdit.setSelection(orderPrice.length());
            this.buyPriceButton.setText(orderPrice);
            this.sellPriceButton.setText(orderPrice);
         }

         if (focusButton == 1) {
            this.buyPriceButton.setPressed(true);
         } else if (focusButton == 2) {
            this.sellPriceButton.setPressed(true);
         }
      } else if (!tradeCode.equals("") && !tradeCode.equals(this.tradeData.contract.code)) {
         GlobalConfig.getTradeClient().orderSettings.focusButton = 0;
         GlobalConfig.getTradeClient().orderSettings.save();
      }

   }

   /**
    * The superclass handles the code first, then the switch below. Codes not listed need no
    * further step here.
    */
   @Override
   public void handleMenuCode(int code) {
      super.handleMenuCode(code);
      switch(code) {
      case 81:
         this.hideLoading();
         break;
      // Only marks a refresh as pending. The next redraw applies radios and quantity.
      case 559108:
         this.needsRefresh = true;
         break;
      case 34817:
         this.refreshDisplay();
         break;
      case 34819:
         this.resetQuantity();
         break;
      case 34820:
         String message = this.pendingTitle;
         // Stores the big-open text from pendingTitle, then posts 34817 so the redraw runs through the
         // message path.
         this.orderDirection = this.tradeData.operationType;
         this.bigOpenMessage = message;
         Notifier.showMessageRes(34817);
         break;
      // Copies the contract quote from tradeData, normalises it, then redraws. Empty bid or ask
      // becomes "-". A current price of "0", "0.0" or "0.00" becomes "-". A change of "-" becomes
      // "", so refreshDisplay leaves those views alone.
      case 34818:
         this.currentPrice = this.tradeData.contract.latestPrice;
         this.buyPrice = this.tradeData.contract.buyPrice;
         this.sellPrice = this.tradeData.contract.sellPrice;
         this.changeText = this.tradeData.contract.changeText;
         this.holdProfit = this.tradeData.contract.holdProfit;
         this.changePercent = this.tradeData.contract.changePercent;
         this.holdAmountText = this.tradeData.contract.holdAmountText;
         this.preClose = this.tradeData.contract.prevClosePrice;
         this.upperLimit = this.tradeData.contract.upperLimit;
         this.lowerLimit = this.tradeData.contract.lowerLimit;
         // trim is called on titleSuffix and code, so both must be non-null in the contract.
         this.titleSuffix = this.tradeData.contract.titleSuffix.trim();
         this.contractCode = this.tradeData.contract.code.trim();
         this.orderDirection = this.tradeData.operationType;
         this.defaultSide = this.tradeData.buySell;
         if (this.buyPrice.equals("")) {
            this.buyPrice = "-";
         }

         if (this.sellPrice.equals("")) {
            this.sellPrice = "-";
         }

         if (this.currentPrice.equals("0") || this.currentPrice.equals("0.0") || this.currentPrice.equals("0.00")) {
            this.currentPrice = "-";
         }

         if (this.changeText.equals("-")) {
            this.changeText = "";
         }

         if (this.changePercent.equals("-") || this.changePercent.equals(" -")) {
            this.changePercent = "";
         }

         this.refreshDisplay();
         break;
      // When deferUntilReadyWithCode returns false, TradeManager is marked as refreshing and a
      // retry dialog appears.
      case 34848:
         if (!this.deferUntilReadyWithCode(code)) {
            TradeManager.getInstance().refreshing = true;
            DialogHelper.showDisconnectRetryDialog(this);
         }
         break;
      // Clears the session as logout does. Then one exact password-changed text gets a dialog, and
      // any other text opens the login screen with it.
      case 34849:
         TradeManager.getInstance().transferBanks = null;
         TradeManager.getInstance().hasPendingUpdate = false;
         this.tradeData.callback.postUpdate();
         GlobalConfig.isNewsEnabled = false;
         this.tradeData.isLoggedIn = false;
         if (this.pendingTitle.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
            (new AlertDialog.Builder(this)).setIcon(null).setTitle("交易服务器提示").setMessage(this.pendingTitle).setNegativeButton("确定", new OpenLoginDialogListener(this)).show();
         } else {
            this.startActivityWithMessage(JTradeLogin.class, "", this.pendingTitle, -100);
         }
         break;
      // This server dialog cannot be cancelled; only its button's listener closes it.
      case 34852:
         (new AlertDialog.Builder(this)).setIcon(null).setTitle("交易服务器提示").setMessage(this.pendingTitle).setNegativeButton("确定", new ConfirmEventDialogListener(this)).setCancelable(false).show();
         break;
      // Shows a server alert only when deferUntilReadyWithCode returns false.
      case 34853:
         if (!this.deferUntilReadyWithCode(code)) {
            DialogHelper.showTradeServerAlert(this, "操作失败！");
         }
         break;
      // pendingTitle carries the text for this alert and for several other codes. The handlers
      // read it but do not change it.
      case 1110:
         DialogHelper.showAlert(this, "温馨提示", this.pendingTitle);
         break;
      // The message is shown before AppConfig handles the disconnect.
      case 1557:
         Notifier.showMessage(this.pendingTitle);
         AppConfig.getInstance().handleDisconnect();
         break;
      // Hands reconnection to AppConfig.
      case 1096:
         AppConfig.getInstance().handleReconnect();
      }

   }

}
