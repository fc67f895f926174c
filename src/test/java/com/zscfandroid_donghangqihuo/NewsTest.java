package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.market.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

/**
 * News: the home screen's news tile opens the category tabs with the quote stand-in's
 * articles (commands 1001, quote-news.txt); an article opens and its row is marked read; a
 * category without articles shows the "no information" hint. The quote screen's news page shows
 * the news of the contract shown (1002). A contract's menu 480 shows its F10 text (1001 with Market
 * and Code), and its 资讯 button its own news (1002) as the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private final AppHost host = new AppHost();

	@Before
	public void startServers() {
		StandIns.startAll();
	}

	@After
	public void stopServers() {
		AppHost.exitApp();
		StandIns.stopAll();
	}

	private void openNews() throws Exception {
		host.startAndLogin("demo", "123456");
		GridView tiles = (GridView) host.current.findViewById(R.id.gridimage);
		// Position 3 of the home grid is the news tile.
		tiles.performItemClick(tiles.getAdapter().getView(3, null, tiles), 3, 3);
		host.follow();
		// This article belongs to the first category, so its title shows once the list has loaded.
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("央行维持政策利率不变"), 10000));
	}

	/** The text view showing exactly this text, shown or not. */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private TextView find(String text) {
		return find(host.current.getWindow().getDecorView(), text);
	}

	@Test
	public void articleOpensFromTheListAndIsMarkedRead() throws Exception {
		openNews();
		TextView title = find("股指期货成交活跃");
		View row = title;
		// Climbs to the list's direct child, the only view getPositionForView resolves; a title
		// outside any list ends in a cast of null.
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		// Clicks with the list's own position and id, as a tap on the row would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().stream().anyMatch(t -> t.endsWith("套保需求稳定。")), 10000));

		// A read row takes the content colour, while an unread one keeps the title colour.
		int read = host.current.getResources().getColor(R.color.news_content_color);
		int unread = host.current.getResources().getColor(R.color.news_title_color);
		assertEquals(read, find("股指期货成交活跃").getCurrentTextColor());
		assertEquals(unread, find("央行维持政策利率不变").getCurrentTextColor());
	}

	@Test
	public void quoteScreenNewsPageShowsTheShownContractsNews() throws Exception {
		Activity home = host.startAndLogin("demo", "123456");
		// A swipe to the right on a contract's minute chart shows its news, contract after contract.
		for (String[] contract : new String[][] { { "沪铜2602", "有色金属库存连续三周下降" }, { "螺纹2605", "螺纹钢社会库存连续回落" } }) {
			Activity quote = host.openTrend(contract[0]);
			View chart = quote.findViewById(R.id.trend_test_id);
			// The chart must be laid out with a width before the swipe, or the gesture has no
			// extent to cross.
			assertTrue(AppHost.waitFor(() -> chart.isShown() && chart.getWidth() > 0, 10000));
			AppHost.swipeRight(chart);
			assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains(contract[1]), 10000));
			host.back(home);
		}
	}

	@Test
	public void categoryWithoutNewsShowsTheHint() throws Exception {
		openNews();
		TextView tab = find("交易所公告");
		View layout = tab;
		// The tab's label is not the click target; the nearest LinearLayout above it with a click
		// listener is.
		while (!(layout instanceof LinearLayout && layout.hasOnClickListeners()))
			layout = (View) layout.getParent();
		layout.performClick();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("暂无资讯"), 10000));
	}

	@Test
	public void contractPageShowsItsF10AndItsOwnNews() throws Exception {
		host.startAndLogin("demo", "123456");
		CommonActivity quote = (CommonActivity) host.openContract();

		// menu 480: the contract's F10 text
		host.menu(480);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().stream().anyMatch(t -> t.contains("交易品种：阴极铜")), 10000));
		assertTrue(host.texts().toString(), host.texts().contains("F10 - 沪铜2602"));
		host.current.findViewById(R.id.btnf10close).performClick();
		host.back(quote);

		// 资讯: the news, with the contract's own (the newest about cu) as the first tab
		quote.findViewById(R.id.quotebutton4).performClick();
		// Runs the tasks the click posted, so the activity it starts is queued before follow.
		AppHost.idle();
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("有色金属库存连续三周下降"), 10000));
		// The contract's own news tab comes before the general 要闻 tab.
		assertTrue(host.texts().toString(), host.texts().indexOf("有色金属库存连续三周下降") < host.texts().indexOf("要闻"));
	}
}
