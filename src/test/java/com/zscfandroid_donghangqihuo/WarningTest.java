package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.auth.login.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.StandIns;

/**
 * Price warnings: a long press on a contract of a market list opens the warning form
 * (QuoteEarlyWarning / SetEarlyWarning); the warning saved (700) opens the contract's quote and is
 * listed by "我的预警" (701) from the quote's menu (481) until it is cleared; bad prices are
 * refused by the form's check.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningTest {
	private final AppHost host = new AppHost();

	@Before
	public void startServers() {
		StandIns.startAll();
	}

	@After
	public void stopServers() {
		StandIns.stopAll();
	}

	/**
	 * Depth-first search in child order that returns the first shown TextView whose text matches
	 * exactly, or null. Views that are not shown are skipped, so a matching text on a hidden view
	 * is ignored.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
			return (TextView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Logs in, opens the first market and long-presses cu2602 there; taps 预警 in its menu. */
	private void openWarningForm() throws Exception {
		host.startAndLogin("demo", "123456");
		GridView markets = (GridView) host.current.findViewById(R.id.gridText);
		markets.performItemClick(markets.getAdapter().getView(0, null, markets), 0, 0);
		host.follow();
		assertTrue(AppHost.waitFor(() -> find(host.current.getWindow().getDecorView(), "cu2602") != null, 10000));
		View row = find(host.current.getWindow().getDecorView(), "cu2602");
		// Climbs from the matched text view to the row that is a direct child of the ListView,
		// because the row's left and top are relative to that list, which is where the touch
		// events are sent.
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		long t = SystemClock.uptimeMillis();
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// Sends a long press by hand: it goes down at the row's centre, lets 800 ms of main-looper
		// time pass, then lifts at the same point with an event time 800 ms later. The list
		// therefore sees a held press rather than a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle();
		AppHost.shown(R.id.fBtnWarning).performClick();
		AppHost.idle();
		assertEquals("QuoteEarlyWarning", host.follow().getClass().getSimpleName());
		assertTrue(host.texts().toString(), host.texts().contains("沪铜2602"));
	}

	private void submit(String upper, String lower) {
		((EditText) host.current.findViewById(R.id.etPriceUpper)).setText(upper);
		((EditText) host.current.findViewById(R.id.etPriceLower)).setText(lower);
		host.current.findViewById(R.id.btnSubmit).performClick();
		AppHost.idle();
	}

	@Test
	public void savedWarningOpensTheQuoteAndIsListedUntilCleared() throws Exception {
		openWarningForm();
		// The last price, truncated to a whole number, sets bounds 5000 above and below it, so the
		// upper bound is above the lower one and both are plain integers. For example, 70000.0
		// gives 75000 and 65000, which are the texts looked for in the list later.
		long last = (long) AppConfig.getInstance().currentData.lastPrice;
		submit(String.valueOf(last + 5000), String.valueOf(last - 5000));
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("添加成功", Shadows.shadowOf(added).getTitle().toString());
		added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("TestQuoteActivity", host.follow().getClass().getSimpleName());
		// The quote screen counts as opened on the warned contract once its depth book carries the
		// cu2602 code.
		assertTrue(AppHost.waitFor(() -> "cu2602".equals(new String(AppConfig.getInstance().currentData.depthBook.code.productCode).trim()), 10000));

		// the contract's menu: 481 opens the warnings again; its list shows what the server holds
		host.menu(481);
		host.follow();
		host.current.findViewById(R.id.rbMylist).performClick();
		AppHost.idle();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains(String.valueOf(last + 5000))
				&& host.texts().contains(String.valueOf(last - 5000)) && host.texts().contains("未触发"), 10000));

		// Clearing needs the confirmation alert's positive button. After that, the list must lose
		// both the untriggered status and the contract name.
		host.current.findViewById(R.id.btnNewsTitleTrade).performClick();
		AppHost.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> !host.texts().contains("未触发"), 10000));
		assertFalse(host.texts().contains("沪铜2602"));
	}

	@Test
	public void emptyOrInvalidPricesAreRefused() throws Exception {
		openWarningForm();
		EditText upper = (EditText) host.current.findViewById(R.id.etPriceUpper);
		submit("", "60000");
		assertEquals("请设置预警条件！", ShadowToast.getTextOfLatestToast());
		// A price with five decimals is refused, and the next assertion shows the upper field is
		// emptied.
		submit("80000.12345", "60000");
		assertEquals("请输入正确的数值！", ShadowToast.getTextOfLatestToast());
		assertEquals("", upper.getText().toString());
		submit("60000", "80000");
		assertEquals("价格上限必须大于价格下限！", ShadowToast.getTextOfLatestToast());
		// The condition is never true, so this just lets 1.5 s pass. A late save reply would have
		// shown an alert in that time, and the null check then proves none appeared.
		AppHost.waitFor(() -> false, 1500);
		assertNull("nothing was saved", ShadowAlertDialog.getLatestAlertDialog());
	}
}
