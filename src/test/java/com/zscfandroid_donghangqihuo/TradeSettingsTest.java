package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.dialog.socket.TradeManager;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.trade.JTradeOrder;
import com.lorsaren.trade.JTradeSetUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/**
 * Trade settings (交易设置, JTradeSetUp: saved in TradeSettings and used by the order screen) and the
 * trade password change (修改密码, function 210) from the trade menu, account 80001.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSettingsTest {
	private AppHost host;
	/** The app has started (quote login): its trade side exists. */
	private boolean started;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		host = new AppHost();
		host.startAndLogin("demo", "123456");
		// This is set only once the app has started, so stop() skips the trade-side cleanup when
		// setup failed before the app existed.
		started = true;
		// No trade login stands from an earlier test (app statics outlive a test).
		TradeManager.getInstance().isLoggedIn = false;
		host.openTrade();
		assertTrue(host.loginTrade("80001", "111111") instanceof JTradeOrder);
	}

	@After
	public void stop() {
		// The app's links closed as its process's end would (see TradeOrderTest).
		if (started && TradeManager.getInstance().callback != null)
			TradeManager.getInstance().callback.postUpdate();
		AppHost.exitApp();
		// The settings object outlives the test (its preferences don't): back to its default lots.
		if (started)
			GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber = 1;
		StandIns.stopAll();
	}

	private static String lots(Activity order) {
		return ((EditText) order.findViewById(R.id.OrderNumber)).getText().toString();
	}

	/** In the settings' 默认手数 editor: types the lots and taps its OK. */
	private static void typeLots(Dialog editor, String lots) {
		((EditText) editor.findViewById(R.id.dedit)).setText(lots);
		// The idle runs the editor's save handler and its toast before the caller asserts.
		editor.findViewById(R.id.dbtn_ok).performClick();
		AppHost.idle();
	}

	@Test
	public void savedDefaultLotsShowOnTheOrderScreen() throws Exception {
		// Before any save, the order screen shows the default of 1 lot, which stop() restores
		// after each test.
		assertEquals("1", lots(host.current));
		Activity setUp = host.tradeMenu(1);
		assertTrue(setUp instanceof JTradeSetUp);
		ListView rows = setUp.findViewById(R.id.m_dlstview);
		assertEquals("默认手数", ((TextView) rows.getChildAt(2).findViewById(R.id.dtitle)).getText().toString());
		// Row 2 is 默认手数, as asserted just above. Clicking it opens the editor dialog.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		AppHost.idle();
		Dialog editor = ShadowDialog.getLatestDialog();
		// A value of 0 is refused with a toast and the editor stays open, so the same dialog takes
		// the next value.
		typeLots(editor, "0");
		assertEquals("保存失败。请输入正确的数值！", ShadowToast.getTextOfLatestToast());
		typeLots(editor, "3");
		assertTrue(!editor.isShowing());
		// The row shows the new value before anything is saved.
		assertEquals("3", ((TextView) rows.getChildAt(2).findViewById(R.id.dtview)).getText().toString());

		// Only this save stores the lots. The order screen reads them when it opens.
		setUp.findViewById(R.id.btnTradeSetUpSave).performClick();
		AppHost.idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Activity order = host.follow();
		assertTrue(order instanceof JTradeOrder);
		assertEquals("3", lots(order));
	}

	/** On the order screen: opens 修改密码, types the three fields and taps 修改. */
	private Dialog changePassword(String current, String fresh, String again) throws Exception {
		// The reset lets getLatestDialog return the dialog opened by this call rather than one
		// left by an earlier step.
		ShadowDialog.reset();
		host.tradeMenu(6);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edCurrentPWD)).setText(current);
		((EditText) dialog.findViewById(R.id.edNewPWD)).setText(fresh);
		((EditText) dialog.findViewById(R.id.edCheckedPWD)).setText(again);
		dialog.findViewById(R.id.btnpwdmodify).performClick();
		AppHost.idle();
		return dialog;
	}

	/**
	 * The reply comes over the trade connection, so this waits up to 20 s for an alert to appear,
	 * then returns it.
	 */
	private static AlertDialog answer() throws Exception {
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void changedTradePasswordIsTheOneTheNextLoginNeeds() throws Exception {
		// A mismatch between the new and confirm fields is caught locally: a toast, no request,
		// and the dialog stays open.
		Dialog dialog = changePassword("111111", "333333", "333334");
		assertEquals("新密码与确认密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		// A wrong current password is refused by the server. Dismissing the refusal keeps the
		// trade login standing.
		changePassword("000000", "333333", "333333");
		AlertDialog refused = answer();
		assertEquals("原交易密码错误", Shadows.shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(TradeManager.getInstance().isLoggedIn);

		// After a successful change, OK on the alert leads to the trade login screen.
		changePassword("111111", "333333", "333333");
		AlertDialog changed = answer();
		assertEquals("交易密码修改成功， 点确定后将跳转到交易登录界面！", Shadows.shadowOf(changed).getMessage().toString());
		changed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		Activity login = host.follow();
		assertTrue(login instanceof JTradeLogin);

		// The old password is refused now; the new one logs in.
		((EditText) login.findViewById(R.id.loginName)).setText("80001");
		((EditText) login.findViewById(R.id.loginPwd)).setText("111111");
		((EditText) login.findViewById(R.id.verification_code))
				.setText(((com.lorsaren.trade.MyPicture) login.findViewById(R.id.mypicture)).getCode());
		// The reset stops answer() from returning the success alert from the step above.
		ShadowDialog.reset();
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("客户号或密码错误", Shadows.shadowOf(answer()).getMessage().toString());
		answer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		// Only the new password logs in now.
		assertTrue(host.loginTrade("80001", "333333") instanceof JTradeOrder);
	}
}
