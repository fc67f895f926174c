/*
 * Logs in through AppHost, opens the third home tile, switches tabs, pushes messages with
 * StandIns.push() and then refreshes or reopens the centre to check what it lists. Each check
 * polls host.texts() with AppHost.waitFor for up to ten seconds, then asserts order with
 * assertInOrder. StandIns starts all servers before each test; after it, AppConfig.shutdown runs
 * before they stop.
 */
package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.auth.login.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.StandIns;

/**
 * The message centre (home tile 424): each tab (message class of the auth reply) lists
 * its messages from the info stand-in, newest first; refresh adds the messages newer than the
 * newest shown (QueryInfoList Back 0) on top; opened again, it shows the info server's list anew.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
	private final AppHost host = new AppHost();

	@Before
	public void startServers() {
		StandIns.startAll();
	}

	@After
	public void stopServers() {
		AppConfig.shutdown();
		StandIns.stopAll();
	}

	@Test
	public void tabsListTheirMessagesAndRefreshAddsNewerOnes() throws Exception {
		Activity home = host.startAndLogin("demo", "123456");
		GridView tiles = (GridView) home.findViewById(R.id.gridimage);
		// Position 2 is the third tile; a fresh tile view is built only to serve as the clicked
		// view.
		tiles.performItemClick(tiles.getAdapter().getView(2, null, tiles), 2, 2);
		host.follow();
		// The failure message is the list of texts on screen, so a timeout shows what was
		// displayed instead.
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("账户提醒"), 10000));
		assertInOrder("系统消息", "公告", "系统通知", "账户提醒");
		// This title belongs to the 公告 tab, so its absence shows only the first tab's list is on
		// screen.
		assertFalse(host.texts().contains("元旦假期安排"));

		tab("公告").performClick();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("元旦假期安排"), 10000));
		assertInOrder("保证金调整通知", "元旦假期安排");
		assertFalse(host.texts().contains("账户提醒"));

		tab("系统消息").performClick();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("账户提醒"), 10000));
		// Sent after the list is already shown, so only the refresh button can bring it onto the
		// screen.
		StandIns.push().send(null, 2, "结算单提醒", "今日结算单已生成，请及时确认。");
		host.current.findViewById(R.id.mcreFresh).performClick();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("结算单提醒"), 10000));
		// The header range matches the three messages listed; after the reopen below it reads 1-4.
		assertInOrder("消息中心[1-3]", "结算单提醒", "系统通知", "账户提醒");

		// opened again, it lists what the info server holds now
		host.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.back(home);
		// Pushed while the centre is closed, so it can only appear if reopening queries the server
		// again.
		StandIns.push().send(null, 2, "追加保证金通知", "您的账户风险度较高，请及时追加保证金。");
		tiles.performItemClick(tiles.getAdapter().getView(2, null, tiles), 2, 2);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("追加保证金通知"), 10000));
		assertInOrder("消息中心[1-4]", "追加保证金通知", "结算单提醒", "系统通知", "账户提醒");
	}

	/**
	 * indexOf takes the first occurrence, so each adjacent pair must appear in strictly increasing
	 * order; a missing text fails on contains before any index comparison.
	 */
	private void assertInOrder(String... texts) {
		List<String> shown = host.texts();
		for (int i = 0; i < texts.length; i++) {
			assertTrue(shown.toString(), shown.contains(texts[i]));
			if (i > 0)
				assertTrue(shown.toString(), shown.indexOf(texts[i - 1]) < shown.indexOf(texts[i]));
		}
	}

	/** The message centre's tab with this title. */
	private RadioButton tab(String title) {
		RadioButton found = find(host.current.findViewById(R.id.innerlayout), title);
		// Comparing against null gives a failure naming the missing title instead of a
		// NullPointerException at the click.
		assertEquals(title, found == null ? null : found.getText().toString());
		return found;
	}

	/**
	 * Depth-first in child order, returning the first RadioButton whose text equals the title
	 * exactly, without trimming.
	 */
	private static RadioButton find(View view, String title) {
		if (view instanceof RadioButton && title.equals(((RadioButton) view).getText().toString()))
			return (RadioButton) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RadioButton found = find(((ViewGroup) view).getChildAt(i), title);
				if (found != null)
					return found;
			}
		return null;
	}
}
