package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dialog.socket.TradeManager;
import com.grid.Cell;
import com.grid.CellGrid;
import com.lorsaren.fasttrade.ConditionDeal;
import com.lorsaren.trade.JTradeOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/**
 * Condition orders (701 add, 808 untriggered list, 802 history, 702 delete) from the trade menu
 * (条件单), on the order screen's contract cu2602 (tick 10) of account 80001. The trade stand-in
 * trades at the quote stand-in's price and turns an order whose trigger that price reaches into a
 * market order, which fills at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionOrderTest {
	private AppHost host;
	/** The app has started (quote login): its trade side exists. */
	private boolean started;
	private ConditionDeal deal;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		host = new AppHost();
		host.startAndLogin("demo", "123456");
		started = true;
		// No trade login stands from an earlier test (app statics outlive a test).
		TradeManager.getInstance().isLoggedIn = false;
		host.openTrade();
		assertTrue(host.loginTrade("80001", "111111") instanceof JTradeOrder);
		assertTrue(host.tradeMenu(0) instanceof ConditionDeal);
		deal = (ConditionDeal) host.current;
	}

	@After
	public void stop() {
		// The app's links closed as its process's end would (see TradeOrderTest).
		if (started && TradeManager.getInstance().callback != null)
			TradeManager.getInstance().callback.postUpdate();
		AppHost.exitApp();
		StandIns.stopAll();
	}

	/** The latest price the add page shows. */
	private int price() {
		return Integer.parseInt(((TextView) deal.findViewById(R.id.tvOrderNewPrice)).getText().toString());
	}

	/** On the add page: types the trigger price and the lots and taps 确定. */
	private void add(String trigger, String lots) {
		((EditText) deal.findViewById(R.id.etConditionPrice)).setText(trigger);
		((EditText) deal.findViewById(R.id.etOrderAmount)).setText(lots);
		// Cleared so the checks after the tap see only the toast or dialog this tap brings.
		ShadowToast.reset();
		ShadowDialog.reset();
		deal.findViewById(R.id.btnNewsTitleTrade).performClick();
		AppHost.idle();
	}

	/** Adds an order and waits for the app's answer, which opens the untriggered list; back to the add page. */
	private void added(String trigger) throws Exception {
		add(trigger, "1");
		// The add goes to the trade server and back, so this waits up to 20 s for the success
		// toast instead of idling once.
		assertTrue(AppHost.waitFor(() -> "添加条件单成功！".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// Mode 1 is the untriggered list the success opens; the same button then takes the page
		// back to mode 0, the add form.
		assertEquals(1, deal.mode);
		deal.findViewById(R.id.btnNewsTitleTrade).performClick();
		AppHost.idle();
		assertEquals(0, deal.mode);
	}

	/** The rows the list draws: cells joined by " | ", the header row left out. */
	private List<String> rows() {
		CellGrid table = ReflectionHelpers.getField(deal.findViewById(R.id.ewsList), "table");
		List<String> rows = new ArrayList<>();
		for (int r = 1; r < table.cells.length; r++) {
			StringBuilder row = new StringBuilder();
			for (Cell cell : table.cells[r])
				row.append(row.length() > 0 ? " | " : "").append(cell.style.getText());
			// Rows whose cells are all empty are skipped, so only filled rows are returned.
			if (!row.toString().replace(" | ", "").isEmpty())
				rows.add(row.toString());
		}
		return rows;
	}

	/** Taps a bottom tab (未触发 / 已触发) and waits for the list it asks for. */
	private List<String> tab(int id, String expected) throws Exception {
		deal.findViewById(id).performClick();
		// The result of the wait is ignored: a list that never shows expected is returned as it
		// stands, and the caller's check then fails on it.
		AppHost.waitFor(() -> String.join("\n", rows()).contains(expected), 3000);
		return rows();
	}

	@Test
	public void ordersAreListedUntriggeredTriggerIntoTheHistoryAndAreDeleted() throws Exception {
		// One tick above and one below the price: the next move of the price triggers one of them.
		int above = price() + 10;
		added(String.valueOf(above));
		// Tapped between the two adds: after it, a trigger below the price is accepted, which the
		// form's starting condition refuses (see the next test).
		deal.findViewById(R.id.btnOrderPriceSpe).performClick();
		// The price is read again, since it may have moved since the first add.
		int below = price() - 10;
		added(String.valueOf(below));
		// Far below the price: stays untriggered, listed first (the newest).
		int farBelow = price() - 1000;
		String far = "价格≤" + farBelow;
		// Two lots, and no return to the form: the success opens the untriggered list, where the
		// new order is checked as the first row.
		add(String.valueOf(farBelow), "2");
		assertTrue(AppHost.waitFor(() -> rows().size() > 0 && rows().get(0).startsWith("cu2602 | " + far), 20000));
		assertEquals("cu2602 | " + far + " | 买开,市价,2手 | 未触发 |  | 立即完成， 否则撤销", rows().get(0));

		// The history (已触发) shows the triggered order with the state of the order it became.
		boolean triggered = false;
		// Up to 30 rounds of tab switches, each waiting up to 3 s, give the price time to move
		// through one of the two near triggers.
		for (int i = 0; i < 30 && !triggered; i++) {
			triggered = String.join("\n", tab(R.id.warnrecord, "已触发")).contains("| 已触发 | 已成");
			if (!triggered)
				tab(R.id.warnsetting, far);
		}
		assertTrue(rows().toString(), triggered);
		// Either near order may be the one triggered, depending on which way the price moved.
		assertTrue(rows().get(0), rows().get(0).matches("cu2602 \\| 价格(≥" + above + "|≤" + below + ") \\| 买开,市价,1手 \\| 已触发 \\| 已成 \\| .*"));

		// Deleting the selected (first) untriggered order.
		assertTrue(tab(R.id.warnsetting, far).get(0).startsWith("cu2602 | " + far));
		ShadowDialog.reset();
		// The view with id 1000 opens the delete confirmation for the selected row, checked next.
		deal.findViewById(1000).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否删除该条件单？", Shadows.shadowOf(confirm).getMessage().toString());
		// Cleared so the wait below sees only the dialog that answers the delete, not the
		// confirmation.
		ShadowDialog.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000));
		assertEquals("条件单删除成功", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(AppHost.waitFor(() -> !String.join("\n", rows()).contains(far), 20000));
	}

	@Test
	public void theAddPageRefusesAMissingOrReachedTriggerAndMissingLots() throws Exception {
		// Entering the order price field clears its 市价 label for typing.
		EditText orderPrice = deal.findViewById(R.id.etOrderPrice);
		assertEquals("市价", orderPrice.getText().toString());
		orderPrice.requestFocus();
		assertEquals("", orderPrice.getText().toString());
		// The label is put back so the form is as it opened for the checks below.
		orderPrice.setText("市价");

		// An empty trigger is refused by a toast, with nothing sent.
		add("", "1");
		assertEquals("当前没有价格或输入错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		// With the form's starting condition (≥) a trigger one tick below the price counts as
		// already reached; this refusal comes as a dialog, not a toast.
		add(String.valueOf(price() - 10), "1");
		assertEquals("当前价格已达到触发条件，请重新设置条件价格！",
				Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// A trigger above the price passes, so the empty lots are what is refused.
		add(String.valueOf(price() + 10), "");
		assertEquals("成交量不能为空或为0，请重新输入！", ShadowToast.getTextOfLatestToast());
		// Nothing was sent: the page stays on the form.
		assertEquals(0, deal.mode);
		// This 1 s wait must time out: no success toast means no add went through.
		assertFalse(AppHost.waitFor(() -> "添加条件单成功！".equals(ShadowToast.getTextOfLatestToast()), 1000));
	}
}
