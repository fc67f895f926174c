package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.dialog.socket.TradeManager;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.trade.JDialog;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.trade.JTradeOrder;
import com.lorsaren.trade.MyPicture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * Trade login from the quote screen (code 400): risk disclosure, server choice, captcha, the trade
 * stand-in's 200 → 202 → 204 and the settlement confirmation, up to the order screen; and from a
 * list's long-press quick buy, logged in on the spot, to FastTrade. Accounts of
 * stubs/server/data/trade-accounts.txt.
 */
@RunWith(RobolectricTestRunner.class)
// As the other trade screens, FastTrade lays out measured text, which needs real fonts.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeLoginTest {
	private AppHost host;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		// Auto-login off, as QuoteLoginTest leaves it: the app's settings outlive a test (statics).
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		if (settings != null) {
			settings.marketSettings.load();
			settings.marketSettings.autoSave = 0;
			settings.marketSettings.save();
		}
		host = new AppHost();
		host.startAndLogin("demo", "123456");
		// As a fresh install: no trade login, the risk disclosure not yet accepted (app statics
		// outlive a test).
		TradeManager.getInstance().isLoggedIn = false;
		GlobalConfig.isNewsEnabled = false;
		GlobalConfig.holdDataCount = 0;
	}

	@After
	public void stop() {
		// The app's links closed as its process's end would: the trade link (as 退出交易 does; the
		// trade side exists only past the quote login) and the quote link, so neither reconnects
		// into the next test's stand-ins.
		if (host != null && host.current != null && !(host.current instanceof com.lorsaren.JMain))
			TradeManager.getInstance().callback.postUpdate();
		AppHost.exitApp();
		StandIns.stopAll();
	}

	private static void type(Activity login, String account, String password, String captcha) {
		((EditText) login.findViewById(R.id.loginName)).setText(account);
		((EditText) login.findViewById(R.id.loginPwd)).setText(password);
		((EditText) login.findViewById(R.id.verification_code)).setText(captcha);
	}

	private static String captcha(Activity login) {
		return ((MyPicture) login.findViewById(R.id.mypicture)).getCode();
	}

	private static String server(Activity login) {
		return ((Button) login.findViewById(R.id.loginSpinnerServer)).getText().toString();
	}

	@Test
	public void chosenServerLoginConfirmsSettlementAndIsRememberedNextTime() throws Exception {
		Activity quote = host.openContract();
		Activity login = host.tapTrade(quote);
		assertTrue(login instanceof JTradeLogin);
		assertEquals("本机交易服务器", server(login));

		// The server list of the auth reply; the user picks the second one.
		login.findViewById(R.id.loginSpinnerServer).performClick();
		Activity select = host.follow();
		assertTrue(select instanceof TradeServerSelectPage);
		ListView servers = select.findViewById(R.id.lvShow);
		assertEquals(2, servers.getAdapter().getCount());
		int second = -1;
		for (int i = 0; i < servers.getAdapter().getCount(); i++)
			if ("网上交易服务器".equals(((TextView) servers.getAdapter().getView(i, null, servers).findViewById(R.id.tv_nick)).getText().toString()))
				second = i;
		// Its letter on the side bar (# A ... Z) shows as the hint.
		View bar = select.findViewById(R.id.myView);
		long t = android.os.SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 23.5f / 27, 0));
		assertEquals("w", ((TextView) select.findViewById(R.id.tvLetter)).getText().toString());
		servers.performItemClick(null, second, second);
		assertTrue(select.isFinishing());
		host.back(login);
		assertEquals("网上交易服务器", server(login));

		// With the settlement box ticked, the login fetches the statement (204) and shows it.
		((CheckBox) login.findViewById(R.id.cb_saveJiesuan)).setChecked(true);
		type(login, "80001", "111111", captcha(login));
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 30000));
		Activity settlement = host.follow();
		assertTrue(settlement instanceof JDialog);
		assertEquals("结算单", ((TextView) settlement.findViewById(R.id.dialog_title)).getText().toString());
		String statement = ((TextView) settlement.findViewById(R.id.t_newstext)).getText().toString();
		assertTrue(statement, statement.contains("客户号：80001") && statement.contains("持仓：cu2602 买 2手"));
		assertTrue(TradeManager.getInstance().isLoggedIn);

		// Confirmed, the server's answer leads to the order screen, on the contract of the quote.
		ShadowDialog.reset();
		settlement.findViewById(R.id.btnDialogOK).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 30000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		Activity order = host.follow();
		assertTrue(order instanceof JTradeOrder);
		assertTrue(host.texts().contains("cu2602"));

		// Exit trade (menu 7), trade again: the login screen comes up with the server and account used.
		order.findViewById(R.id.btnQuote06).performClick();
		AppHost.idle();
		GridView menu = AppHost.shown(R.id.menuGridChange);
		assertEquals("退出交易", menu.getAdapter().getItem(7));
		menu.performItemClick(null, 7, 7);
		assertTrue(order.isFinishing());
		assertTrue(!TradeManager.getInstance().isLoggedIn);
		host.back(quote);
		Activity again = host.tapTrade(quote);
		assertTrue(again instanceof JTradeLogin);
		assertEquals("网上交易服务器", server(again));
		assertEquals("80001", ((EditText) again.findViewById(R.id.loginName)).getText().toString());
	}

	@Test
	public void disclosureCaptchaAndPasswordChecksKeepTheUserOut() throws Exception {
		Activity quote = host.openContract();

		// Refusing the risk disclosure opens nothing.
		quote.findViewById(R.id.btnTitleTrade).performClick();
		AppHost.idle();
		Activity disclosure = host.follow();
		assertTrue(disclosure instanceof JDialog);
		assertEquals("拒绝", ((Button) disclosure.findViewById(R.id.btnDialogBack)).getText().toString());
		disclosure.findViewById(R.id.btnDialogBack).performClick();
		AppHost.idle();
		assertTrue(disclosure.isFinishing());
		assertNull(Shadows.shadowOf(disclosure).peekNextStartedActivity());
		host.back(quote);

		Activity login = host.tapTrade(quote);
		assertTrue(login instanceof JTradeLogin);
		type(login, "", "111111", captcha(login));
		login.findViewById(R.id.btnLogin).performClick();
		AppHost.idle();
		assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());

		String wrong = captcha(login).equals("0000") ? "1111" : "0000";
		type(login, "80001", "111111", wrong);
		login.findViewById(R.id.btnLogin).performClick();
		AppHost.idle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) login.findViewById(R.id.verification_code)).getText().toString());

		// A wrong password: the server's message, and the login screen stays.
		type(login, "80001", "000000", captcha(login));
		ShadowDialog.reset();
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 30000));
		assertEquals("客户号或密码错误", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
		assertTrue(!TradeManager.getInstance().isLoggedIn);
	}

	@Test
	public void quickBuyFromTheListLogsInOnTheSpotAndOrdersInFastTrade() throws Exception {
		// Long-press menu 快买 on cu2602: risk disclosure, the login as a dialog (type 121), FastTrade.
		host.openContract();
		AppHost.shown(R.id.fBtnQuickBuy).performClick();
		AppHost.idle();
		assertTrue(host.follow() instanceof JDialog);
		host.current.findViewById(R.id.btnDialogOK).performClick();
		AppHost.idle();
		assertTrue(host.follow() instanceof JTradeLogin);
		Activity fast = host.loginTrade("80001", "111111");
		assertTrue(fast instanceof FastTrade);
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("2手"), 10000));

		// One lot ten ticks (cu: 10) above the opponent price, which + puts in the price field, so it
		// is marketable though the quote moves before it arrives; confirmed: sent, filled, the
		// position shows 3 lots.
		fast.findViewById(R.id.btnQPriceInc).performClick();
		EditText priceField = fast.findViewById(R.id.etQPrice);
		String price = String.valueOf(Integer.parseInt(priceField.getText().toString()) + 100);
		priceField.setText(price);
		ShadowDialog.reset();
		fast.findViewById(R.id.btnQOrder).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = Shadows.shadowOf(confirm).getMessage().toString();
		assertTrue(message, message.startsWith("合约：cu2602\n方向：买入  开仓\n数量：1\n价格：" + price));
		ShadowDialog.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
		AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("委托发送成功\n委托号为:1", Shadows.shadowOf(answer).getMessage().toString());
		answer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("3手"), 10000));
	}
}
