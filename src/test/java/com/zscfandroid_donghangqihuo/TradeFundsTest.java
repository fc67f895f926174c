package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.dialog.socket.TradeManager;
import com.lorsaren.trade.JTradeFunds;
import com.lorsaren.trade.JTradeOrder;
import com.lorsaren.trade.JTradeTransferring;
import com.lorsaren.trade.QueryTranTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.StandIns;

/**
 * Funds (504), bank transfer (602 banks, 601 transfers and bank balance) and transfer records
 * (603) from the trade menu, against the trade stand-in's accounts (stubs/server/data/
 * trade-accounts.txt: 80001 with two banks, 80002 without the transfer functions).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFundsTest {
	/**
	 * Set in start() and read by every helper; a fresh AppHost per test, since the app is exited
	 * after each.
	 */
	private AppHost host;
	/** The app has started (quote login): its trade side exists. */
	private boolean started;

	@Before
	public void start() throws Exception {
		// A device's Spinner.setSelection tells its listener only of a changed selection; the two
		// bank spinners of JTradeTransferring mirror each other on that.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The servers come up before the app, which connects to them during the quote login.
		StandIns.startAll();
		host = new AppHost();
		host.startAndLogin("demo", "123456");
		// Set only after the quote login passes, so stop() never calls into a trade side that was
		// not built.
		started = true;
		// App statics outlive a test: no trade login, no bank list cached.
		TradeManager.getInstance().isLoggedIn = false;
		// Cleared so the bank list (602) is fetched again, which transferring() waits on.
		TradeManager.getInstance().transferBanks = null;
		GlobalConfig.isNewsEnabled = false;
	}

	@After
	public void stop() {
		// The app's links closed as its process's end would, so neither reconnects into the next
		// test's stand-ins.
		if (started && TradeManager.getInstance().callback != null)
			TradeManager.getInstance().callback.postUpdate();
		AppHost.exitApp();
		StandIns.stopAll();
	}

	private Activity trade(String account, String password) throws Exception {
		host.openTrade();
		Activity order = host.loginTrade(account, password);
		assertTrue(host.texts().toString(), order instanceof JTradeOrder);
		return order;
	}

	/**
	 * Opens 查资金 and returns the balance shown: equity less floating profit (the price walk moves
	 * both). The margin shown (the long and the short side's, added by the app) is, no order
	 * pending, the equity less the available funds, to the cent.
	 */
	private BigDecimal balance() throws Exception {
		// Menu item 5 is 查资金.
		Activity funds = host.tradeMenu(5);
		assertTrue(funds instanceof JTradeFunds);
		TextView equity = funds.findViewById(R.id.txtfunds), floating = funds.findViewById(R.id.txtfunds3);
		// The equity field fills only when the 504 reply arrives; the other fields are read after
		// it.
		assertTrue(AppHost.waitFor(() -> equity.getText().length() > 0, 20000));
		BigDecimal available = new BigDecimal(((TextView) funds.findViewById(R.id.txtfunds1)).getText().toString());
		// Example: equity 500000.00 and available 480000.00 must show margin 20000.00, in plain
		// notation with no exponent.
		assertEquals(new BigDecimal(equity.getText().toString()).subtract(available).toPlainString(),
				((TextView) funds.findViewById(R.id.txtfunds2)).getText().toString());
		return new BigDecimal(equity.getText().toString()).subtract(new BigDecimal(floating.getText().toString()));
	}

	/** Opens 银期转账 and waits for its bank list (602). */
	private Activity transferring() throws Exception {
		// Menu item 2 is 银期转账.
		Activity transfer = host.tradeMenu(2);
		assertTrue(transfer instanceof JTradeTransferring);
		Spinner banks = transfer.findViewById(R.id.tradeBankAccount);
		// Account 80001 has exactly two banks. The adapter is set only when the 602 reply arrives.
		assertTrue(AppHost.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2, 20000));
		assertEquals("工商银行", banks.getAdapter().getItem(0));
		assertEquals("建设银行", banks.getAdapter().getItem(1));
		return transfer;
	}

	/** Fills the transfer page (bank, bank password, fund password, amount) and taps the button. */
	private static void transfer(Activity screen, int bank, String bankPassword, String fundPassword, String amount, int button) {
		((Spinner) screen.findViewById(R.id.tradeBankAccount)).setSelection(bank);
		((EditText) screen.findViewById(R.id.tradeBankPwd)).setText(bankPassword);
		((EditText) screen.findViewById(R.id.tradeDepositPwd)).setText(fundPassword);
		((EditText) screen.findViewById(R.id.tradeNumber)).setText(amount);
		// Cleared first, so answer() waits for this tap's dialog. An empty amount must leave none
		// at all.
		ShadowDialog.reset();
		screen.findViewById(button).performClick();
		AppHost.idle();
	}

	/** After a transfer the screen queries the funds (504) and shows the available funds on its second page. */
	private static void refreshed(Activity screen) throws Exception {
		TextView available = screen.findViewById(R.id.edcheckprice);
		assertTrue(AppHost.waitFor(() -> available.getText().length() > 0, 20000));
		// Emptied so the next refreshed() waits for a new funds reply rather than seeing this one.
		available.setText("");
	}

	/**
	 * The message of the trade server's answer (an AlertDialog), which the user then closes. (A
	 * transfer's answer is followed 300 ms later by the funds query, whose reply takes over the
	 * screen's pending message: only refusals are compared.)
	 */
	private static String answer() throws Exception {
		// Both the answer and the following funds reply can show a dialog: the latest is the one
		// read.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = Shadows.shadowOf(dialog).getMessage().toString();
		// The negative button is the one that closes the server's answer.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		return message;
	}

	@Test
	public void transfersChangeTheFundsAndAreListedInTheRecords() throws Exception {
		trade("80001", "111111");
		BigDecimal before = balance();
		// Equity less floating profit, so the price walk does not move it.
		assertEquals(new BigDecimal("500000.00"), before);

		Activity screen = transferring();
		// Bank to futures needs only the bank password; the fund password is left empty.
		transfer(screen, 0, "123456", "", "1000", R.id.btn_mbank_fur);
		answer();
		refreshed(screen);
		// Futures to bank takes the fund password (the trade password) as well.
		transfer(screen, 0, "123456", "111111", "400", R.id.btn_mfur_bank);
		answer();
		refreshed(screen);
		// 1000 in and 400 out: 500000.00 + 1000 − 400 = 500600.00.
		assertEquals(before.add(new BigDecimal("600")), balance());

		Activity records = host.tradeMenu(3);
		assertTrue(records instanceof QueryTranTable);
		// "[1-2]" is the record count: the two transfers just made.
		assertTrue(AppHost.waitFor(() -> host.texts().contains("转账流水 [1-2]"), 20000));
		String shown = String.join(" ", host.texts());
		assertTrue(shown, shown.contains("工商银行 期货转银行 400.00 已处理 转账成功"));
		assertTrue(shown, shown.contains("01 **1234 工商银行 银行转期货 1000.00 已处理 转账成功"));
	}

	@Test
	public void noRecordsYetRefusedTransfersLeaveTheBankBalanceAndTheCheckStopsAnEmptyAmount() throws Exception {
		trade("80001", "111111");
		// Records before any transfer or query list: the notice, and the link goes on.
		assertTrue(host.tradeMenu(3) instanceof QueryTranTable);
		// The empty list gives a toast before any bank list (602) is loaded.
		assertTrue(AppHost.waitFor(() -> "当前没有转帐记录！".equals(ShadowToast.getTextOfLatestToast()), 20000));
		Activity screen = transferring();
		transfer(screen, 0, "123456", "", "", R.id.btn_mbank_fur);
		// Refused by the app before sending: the toast comes and no dialog, as the next assertion
		// checks.
		assertEquals("输入的金额不合法！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		transfer(screen, 0, "000000", "", "100", R.id.btn_mbank_fur);
		assertEquals("银行密码错误", answer());
		// Bank 1 (建设银行) holds 20000.00, as the balance query below shows, so 30000 is refused.
		transfer(screen, 1, "654321", "", "30000", R.id.btn_mbank_fur);
		assertEquals("银行可用余额不足", answer());

		// The balance query of the second page, on the bank its spinner follows.
		assertEquals(1, ((Spinner) screen.findViewById(R.id.tradeBankAccount_b)).getSelectedItemPosition());
		((EditText) screen.findViewById(R.id.tradeBankPwd_b)).setText("654321");
		ShadowDialog.reset();
		screen.findViewById(R.id.btnbalance).performClick();
		assertEquals("银行可用余额：20000.00元", answer());
	}

	@Test
	public void withoutTheFunctionsTransferAndConditionOrdersAreRefused() throws Exception {
		Activity order = trade("80002", "222222");
		ShadowDialog.reset();
		// No screen opens for 80002: the menu leaves the order screen current and shows a refusal.
		assertEquals(order, host.tradeMenu(2));
		assertEquals("抱歉，您账号所属柜台暂不支持银期转账功能，如有疑问，请与您所在期货公司联系，谢谢。", answer());
		ShadowDialog.reset();
		// Menu item 0 (condition orders) is refused the same way.
		assertEquals(order, host.tradeMenu(0));
		assertEquals(order.getString(R.string.condDisableHint), answer());
	}
}
