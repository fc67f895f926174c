package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.JMain;
import com.lorsaren.market.TestMainActivity;
import com.lorsaren.system.JQuoteChildSetUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.StandIns;

/**
 * System screens: the settings screen JQuoteChildSetUp and its system menu (system
 * information 418 with the traffic screen, exit 407), JMain's About.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
	@Before
	public void up() throws Exception {
		AppHost.freshProcess();
		StandIns.startAll();
	}

	@After
	public void down() {
		AppHost.exitApp();
		StandIns.stopAll();
	}

	private static JQuoteChildSetUp settings(AppHost host) throws Exception {
		host.current.findViewById(R.id.btnTitleSystemSetup).performClick();
		return (JQuoteChildSetUp) host.follow();
	}

	/** Taps the setting's row and the option of the popup it opens. */
	private static void choose(JQuoteChildSetUp setup, int row, int option) {
		ListView rows = setup.findViewById(R.id.mlstview);
		// Scrolls the row into view first, since getChildAt only holds the visible rows, indexed
		// from the first visible position.
		rows.setSelection(row);
		AppHost.idle();
		rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, row);
		AppHost.idle();
		// The popup of options the row opens.
		ListView options = AppHost.shown(R.id.viewba);
		options.performItemClick(null, option, option);
		AppHost.idle();
	}

	@SuppressWarnings("unchecked")
	private static String shown(JQuoteChildSetUp setup, int row) {
		ListView rows = setup.findViewById(R.id.mlstview);
		// Each row's adapter item is a map holding its shown text under "ItemText".
		return ((java.util.Map<String, Object>) rows.getAdapter().getItem(row)).get("ItemText").toString().trim();
	}

	@Test
	public void savedSettingsSurviveARestartAndTurnAutoLoginOff() throws Exception {
		AppHost host = new AppHost();
		host.startAndLogin("demo", "123456");
		JQuoteChildSetUp setup = settings(host);
		// Row 2, auto-login, is on before the change.
		assertEquals("开启", shown(setup, 2));
		choose(setup, 2, 0); // auto-login off
		choose(setup, 3, 0); // message popups off
		choose(setup, 5, 0); // offline push off
		setup.findViewById(R.id.btnsetupsave).performClick();
		AppHost.idle();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(setup.isFinishing());

		// a new process reads them back: the login screen does not log in by itself
		AppHost.freshProcess();
		host.launch();
		host.passGuide();
		JMain main = (JMain) host.follow();
		assertFalse(((CheckBox) main.findViewById(R.id.cb_autologin)).isChecked());
		assertTrue(main.findViewById(R.id.btnLogin).isShown());
		// without auto-login the remembered box keeps the account only
		CheckBox remembered = main.findViewById(R.id.cb_autosave);
		assertTrue(remembered.isChecked());
		assertEquals("记住账号", remembered.getText().toString());
		assertEquals("demo", ((TextView) main.findViewById(R.id.loginName)).getText().toString());
		assertEquals("", ((TextView) main.findViewById(R.id.loginPwd)).getText().toString());
		host.loginQuote("demo", "123456");
		setup = settings(host);
		assertEquals("关闭", shown(setup, 2));
		assertEquals("关闭", shown(setup, 3));
		// Row 4 was not touched and keeps its value.
		assertEquals("开启", shown(setup, 4));
		assertEquals("关闭", shown(setup, 5));
	}

	@Test
	public void exitClosesEveryScreenAndEndsPushWhenNotKept() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		host.follow();
		TestMainActivity home = (TestMainActivity) host.loginQuote("demo", "123456");
		JQuoteChildSetUp setup = settings(host);
		// Offline push off, so the exit must stop the push service and store the switch as off.
		choose(setup, 5, 0); // offline push off
		setup.findViewById(R.id.btnsetupsave).performClick();
		AppHost.idle();
		host.back(home);
		setup = settings(host);
		// Cleared so the confirmation read below is the exit's.
		ShadowDialog.reset();
		// Item 4 of the system menu must be exit (407).
		systemMenu(setup, 4, 407);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定退出吗？", Shadows.shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// runs the tap only: the step after it ends the process (System.exit), which the test host must not run
		for (int i = 0; i < 20 && !setup.isFinishing(); i++)
			Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
		// At most 20 tasks; the settings and home screens must both be finishing by then.
		assertTrue(setup.isFinishing());
		assertTrue(home.isFinishing());
		// The default is true, so this passes only if false was stored.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sharepreference", 0).getBoolean("pushSwitchOn", true));
		// The exit stops SuspendService.
		assertEquals(com.lorsaren.service.SuspendService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/** Taps the item of the settings' system menu (the bottom menu button). */
	private static void systemMenu(JQuoteChildSetUp setup, int item, int code) {
		setup.findViewById(R.id.btnsetupmenu).performClick();
		AppHost.idle();
		GridView menu = AppHost.shown(R.id.menuGridChange);
		// Fails instead of tapping another item if the code at that position differs.
		assertEquals(code, menu.getAdapter().getItemViewType(item));
		menu.performItemClick(null, item, item);
		AppHost.idle();
	}

	@Test
	public void aboutSystemInfoAndTrafficShowTheSession() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		host.passGuide();
		JMain main = (JMain) host.follow();
		main.findViewById(R.id.btnabout).performClick();
		host.follow();
		assertTrue(host.texts().toString(), host.texts().containsAll(List.of("东航期货Android版", "2015-06-01", "东航期货有限责任公司")));
		host.back(main);

		host.loginQuote("demo", "123456");
		JQuoteChildSetUp setup = settings(host);
		systemMenu(setup, 1, 418);
		Activity state = host.follow();
		String info = ((TextView) state.findViewById(R.id.txtSystemState)).getText().toString();
		// The system information names the quote server, its address and port, the user and the
		// organisation.
		assertTrue(info, info.contains("本机行情服务器\n\t\t127.0.0.1") && info.contains("127.0.0.1:9004")
				&& info.contains("用户名：demo") && info.contains("所属机构：本机期货"));
		// 行情地址 lists the quote servers alone, with a star at the one logged in to
		String quote = info.substring(info.indexOf("行情地址："), info.indexOf("交易地址："));
		assertEquals("行情地址：\n★\t本机行情服务器\n\t\t127.0.0.1\n", quote);
		state.findViewById(R.id.btngoupok).performClick();
		Activity traffic = host.follow();
		String packets = ((TextView) traffic.findViewById(R.id.receivepackage)).getText().toString();
		// the auth reply is one frame; the quote link's (its login reply at least) count as well
		assertTrue(packets, Integer.parseInt(packets.substring(0, packets.indexOf(' '))) > 1);
		String received = ((TextView) traffic.findViewById(R.id.receivedata)).getText().toString();
		// Some data was received: the size does not read 0 kb.
		assertFalse(received, received.startsWith("0kb"));
	}
}
