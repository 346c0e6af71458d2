/*
 * Drives the 消息 screens under Robolectric against the served article and push data. Each test
 * opens the screen from the main menu, waits for the list to fill, then acts on it. The helpers
 * open, rows and loadMore are shared by all three tests. The inherited start and next chain each
 * screen to the intent the previous one launched. Article rows are read through rows(), so footer
 * and header views never count toward a size.
 */
package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.adapter.WenZhangListAdapter;
import com.elladex.zgklt.bean.PushMessage;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.db.dao.PushMessageDao;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.push.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 消息: the server's articles, an article's page, and pushed messages. */
public class XiaoxiTest extends AppTest {

	/** Main menu -> 消息. */
	static XiaoxiActivity_ open() throws Exception {
		Activity main = start(MainActivity_.class, new Intent());
		GridView grid = main.findViewById(R.id.gridView);
		// The grid is not laid out, so the tapped cell's view is built from the adapter; position
		// and id are both 3.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		return start(XiaoxiActivity_.class, next(main));
	}

	static WenZhangListAdapter rows(ListView list) {
		// The list wraps its article adapter with header and footer views, and unwrapping it gives
		// counts and items of articles only.
		return (WenZhangListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps the list's "load more" footer. */
	static void loadMore(ListView list) {
		// The footer is the last position of the wrapping adapter, and its first child takes the
		// tap.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
	}

	@Test
	public void articleListOpensDetailWithItsPage() throws Exception {
		XiaoxiActivity_ x = open();
		ListView list = x.findViewById(R.id.gwy_paperlv);
		waitFor(() -> rows(list).getCount() == 10);
		// Rows come newest first, so with twelve articles the first page runs from 第12期 down to
		// 第3期.
		assertEquals("备考资讯第12期", rows(list).getItem(0).getTitle());
		assertEquals("备考资讯第3期", rows(list).getItem(9).getTitle());

		// Position 1 is the first article, item 0 of rows(), because a header view sits at
		// position 0.
		list.performItemClick(null, 1, 1);
		Intent intent = next(x);
		// Opening an article records its tid 12 locally exactly once, and that record hides the
		// row's unread icon.
		assertEquals(1, LocalDataController.getInstance(x).wenZhangDao.imQueryCount("tid=?", new String[] { "12" }));
		View unread = rows(list).getView(0, null, list).findViewById(R.id.iconIV);
		assertEquals(View.INVISIBLE, unread.getVisibility());

		XiaoxiDetailActivity_ d = start(XiaoxiDetailActivity_.class, intent);
		assertEquals("备考资讯第12期", ((TextView) d.findViewById(R.id.TextView1)).getText().toString());
		WebView web = d.findViewById(R.id.web_view);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		assertEquals("http://service.example/app/admin/webservice.php?m=TopicApi&a=topicContent&tid=12", url);
		// the page's script reaches neither files nor the activity
		assertFalse(web.getSettings().getAllowFileAccess());
		assertFalse(Shadows.shadowOf(web).getJavascriptInterface("api") instanceof Activity);
		// The page is fetched again straight from the server to check that it carries the title
		// and the article's text.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("备考资讯第12期") && page.contains("第12期：本期"));
		}

		// The image opens the first article's ad_href in a browser through an ACTION_VIEW intent.
		d.findViewById(R.id.ImageView1).performClick();
		Intent browse = next(d);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse(rows(list).getItem(0).getAd_href()), browse.getData());
	}

	@Test
	public void pushedMessageStoredThenMarkedRead() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PushMessageDao dao = LocalDataController.getInstance(app).pushMessageDao;
		int before = dao.imQueryListByTimeDesc().size();
		// The broadcast is explicit because it names the receiver class, and idling the main
		// looper lets the receiver run before the store is read.
		app.sendBroadcast(new Intent().setClassName(app, PushMessageReceiver.class.getName())
				.putExtra("content", "模考周末开考"));
		ShadowLooper.idleMainLooper();
		List<PushMessage> stored = dao.imQueryListByTimeDesc();
		// Messages come back newest first, so the new one is item 0; an unread count of 1 means no
		// earlier message was left unread.
		assertEquals(before + 1, stored.size());
		assertEquals("模考周末开考", stored.get(0).getContent());
		assertEquals(1, dao.imGetUnreadCount());

		open();
		// Opening 消息 marks every message read within the 500 ms idled here, and deletes none of
		// them.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(0, dao.imGetUnreadCount());
		assertEquals(before + 1, dao.imQueryListByTimeDesc().size());
	}

	/** Twelve articles: page 2 adds two, an empty page 3 ends the list; a pull down reloads page 1. */
	@Test
	public void pagingEnds() throws Exception {
		XiaoxiActivity_ x = open();
		ListView list = x.findViewById(R.id.gwy_paperlv);
		waitFor(() -> rows(list).getCount() == 10);
		// Page 2 holds only the two oldest articles, so the count goes from 10 to 12 and the last
		// row is 第1期.
		loadMore(list);
		waitFor(() -> rows(list).getCount() == 12);
		assertEquals("备考资讯第1期", rows(list).getItem(11).getTitle());
		loadMore(list);
		// Page 3 comes back empty: a toast says so, nothing is added and the footer's button is
		// hidden.
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list).getCount());
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
		// a pull down from the top reloads the first page in place of the list
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 20 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			// The touch goes down at y 10, moves to 30 and then 410, and lifts: a 400-pixel drag
			// from the top edge, centred horizontally.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], list.getWidth() / 2f, 10 + step[1], 0));
		}
		// The refresh replaces the twelve rows with page 1 instead of appending to them, so the
		// count drops back to 10.
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("备考资讯第12期", rows(list).getItem(0).getTitle());
	}
}
