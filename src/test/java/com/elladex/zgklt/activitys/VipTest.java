/*
 * Walks the VIP flow through real screens, each started from the intent the previous one launched.
 * vip and vipFromCoupon build the two starting points: a logged-in VIP member coming from the main
 * menu, or a non-VIP user reaching the VIP screen through a coupon alert. order taps 开通 to reach
 * the order screen, which leads on to the web pay page, the card-pay activity or, through the
 * settings menu, the order list. The logged-in user is cleared before and after each test, so no
 * test inherits another's login.
 */
package com.elladex.zgklt.activitys;

import static com.elladex.zgklt.activitys.MrltTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dortetor.demo.KuaiQianActivity_;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.adapter.OrderListAdapter;
import com.elladex.zgklt.alert.CouponVipAlert;
import com.elladex.zgklt.alert.PayFailAlert;
import com.elladex.zgklt.alert.PayOkAlert;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.LoginPopWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** VIP: remaining days, the VIP videos, an order, its pay page and the order list. */
public class VipTest extends AppTest {

	@Before
	@After
	public void logout() {
		// Runs both before and after each test.
		ApplicationCache.clear_LoginUser(RuntimeEnvironment.getApplication());
	}

	/** The VIP screen of the given user, opened as the VIP alerts open it; its days loaded. */
	static VipActivity_ vip(String phone) throws Exception {
		MainActivity_ main = start(MainActivity_.class, new Intent());
		// The login popup is shown first so GkyhqTest.login has a form to fill in.
		new LoginPopWindow(main, main).show();
		GkyhqTest.login(main, phone);
		VipActivity_ v = start(VipActivity_.class, new Intent(main, VipActivity_.class));
		// The price text appears once the screen's background load is done, so waiting for it
		// means the remaining days are shown too.
		waitFor(() -> text(v, R.id.priceRadioButton).contains("120.00"));
		return v;
	}

	/** Non-VIP user 13800000001 on a VIP coupon: the alert's button opens the VIP screen. */
	static VipActivity_ vipFromCoupon() throws Exception {
		GkyhqApplyActivity_ a = GkyhqTest.apply(GkyhqTest.open(), 2);
		// The first tap comes with nobody logged in; only the tap after login shows the
		// CouponVipAlert whose button is pressed next.
		a.findViewById(R.id.apply_btn).performClick();
		GkyhqTest.login(a, "13800000001");
		a.findViewById(R.id.apply_btn).performClick();
		((CouponVipAlert) ShadowDialog.getLatestDialog()).findViewById(R.id.vipButton).performClick();
		VipActivity_ v = start(VipActivity_.class, next(a));
		waitFor(() -> text(v, R.id.priceRadioButton).contains("120.00"));
		return v;
	}

	/** 开通 on the VIP screen: the order screen with the server's new order. */
	static ZFBActivity_ order(VipActivity_ v) throws Exception {
		v.findViewById(R.id.vip_update).performClick();
		// The order screen is started from the intent the 开通 tap launched.
		return start(ZFBActivity_.class, next(v));
	}

	@Test
	public void vipDaysShown() throws Exception {
		VipActivity_ v = vip("13800000002");
		// User 13800000002 is a member: the charge button shows, 开通 is hidden and the video list
		// button is enabled.
		assertEquals("您的VIP会员剩余200天", text(v, R.id.vipTime));
		assertEquals("年费会员：120.00元/年", text(v, R.id.priceRadioButton));
		assertEquals(View.VISIBLE, v.findViewById(R.id.vip_charge).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.vip_update).getVisibility());
		assertTrue(v.findViewById(R.id.bottomBtn).isEnabled());
	}

	@Test
	public void videoListShowsServerPairs() throws Exception {
		VipActivity_ v = vip("13800000002");
		v.findViewById(R.id.bottomBtn).performClick();
		VipVideoListActivity_ l = start(VipVideoListActivity_.class, next(v));
		ListView list = l.findViewById(R.id.gwy_paperlv);
		// Polled because the list fills in the background.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		// Position 1 is the row for the 国家公务员 videos, built fresh from the adapter.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("国家公务员真题精讲", text(row, R.id.ksTitle));

		row.findViewById(R.id.jiangjieButton).performClick();
		Intent video = next(l);
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://api.example/files/video_1.mp4", video.getDataString());
		row.findViewById(R.id.kaoshiButton).performClick();
		Intent paper = next(l);
		assertEquals(TtksGwyKsActivity.class.getName(), paper.getComponent().getClassName());
		assertEquals("101", paper.getStringExtra("tid"));
		// The row at position 3 opens a paper list screen with tid 110 instead of the exam screen.
		list.getAdapter().getView(3, null, list).findViewById(R.id.kaoshiButton).performClick();
		paper = next(l);
		assertEquals(TtksComPaperListActivity_.class.getName(), paper.getComponent().getClassName());
		assertEquals("110", paper.getStringExtra("tid"));
	}

	/** KuaiQian's pay and card query, given the same order, sign it with the merchant key; the billing answers unpaid. */
	@Test
	public void kuaiQianAnswersUnpaid() throws Exception {
		// The order screen's own intent is retargeted, so KuaiQianActivity_ gets the same order
		// extras.
		Intent i = order(vipFromCoupon()).getIntent().setClass(RuntimeEnvironment.getApplication(), KuaiQianActivity_.class);
		ActivityController<KuaiQianActivity_> c = Robolectric.buildActivity(KuaiQianActivity_.class, i).setup();
		c.get().findViewById(R.id.query_bind_cards_btn).performClick();
		c.get().findViewById(R.id.pay_btn).performClick();
		// The intent the pay tap launched is delivered back through newIntent as the billing
		// answer, after which the activity finishes and toasts pay_fail.
		c.newIntent(next(c.get()));
		waitFor(() -> c.get().isFinishing());
		assertEquals(c.get().getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
	}

	/** The order's pay page reports nothing; only the test's own bridge call shows the result. */
	@Test
	public void payPageReportsOnlyThroughItsBridge() throws Exception {
		VipActivity_ v = vipFromCoupon();
		// The coupon user has no membership: 0 days and the video list button disabled.
		assertEquals("您的VIP会员剩余0天", text(v, R.id.vipTime));
		assertFalse(v.findViewById(R.id.bottomBtn).isEnabled());
		ZFBActivity_ z = order(v);
		String ono = text(z, R.id.order_num_id);
		assertTrue(ono, ono.length() > 1);
		assertEquals("120.0 元", text(z, R.id.order_amt_id));
		z.findViewById(R.id.pay_btn).performClick();
		WebPayActivity_ w = start(WebPayActivity_.class, next(z));
		WebView web = w.findViewById(R.id.webView);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		// The page address carries the order number and the amount.
		assertTrue(url, url.startsWith("http://pay.example/app/alipay/mobile_app_pay.php?no=" + ono + "&money=120.0"));
		// Fetches the page with only its first parameter, the order number, and expects the server
		// to report it unpaid.
		try (InputStream in = new URL(url.substring(0, url.indexOf('&'))).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("未支付"));
		}
		ShadowLooper.idleMainLooper();
		// Loading the page by itself shows no success dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayOkAlert);

		// The object registered under AlipayMobileApp is the pay activity itself; its callbacks
		// are called directly here.
		WebPayActivity bridge = (WebPayActivity) Shadows.shadowOf(web).getJavascriptInterface("AlipayMobileApp");
		bridge.payFail();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayFailAlert);
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		// Confirming the failure leads back to the VIP screen.
		assertEquals(VipActivity_.class.getName(), next(w).getComponent().getClassName());
		bridge.paySuccess();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayOkAlert);
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Intent back = next(w);
		// After success the VIP screen is reopened with CLEAR_TOP set.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		VipActivity_ again = start(VipActivity_.class, back);
		waitFor(() -> text(again, R.id.priceRadioButton).contains("120.00"));
		// Still 0 days, since the server recorded no payment.
		assertEquals("您的VIP会员剩余0天", text(again, R.id.vipTime));
	}

	@Test
	public void createdOrderListedUnpaid() throws Exception {
		ZFBActivity_ z = order(vipFromCoupon());
		String ono = text(z, R.id.order_num_id);
		// Settings is reached through the options popup of the order screen.
		StartTest.menu(z, "设置");
		SettingsActivity_ s = start(SettingsActivity_.class, next(z));
		s.findViewById(R.id.myorder).performClick();
		OrderActivity_ o = start(OrderActivity_.class, next(s));
		ListView list = o.findViewById(R.id.orderPullListView);
		waitFor(() -> list.getAdapter().getCount() > 2);
		// The list's adapter wraps OrderListAdapter in a HeaderViewListAdapter, whose count
		// includes header and footer views, so rows are read from the wrapped adapter.
		OrderListAdapter rows = (OrderListAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		VIPOrder first = rows.getItem(0);
		// The order just created is expected at position 0.
		assertEquals(ono, first.getOno());
		View row = rows.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_nopay).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.order_payed).getVisibility());
	}

	/** Without login the VIP screen says so and closes. */
	@Test
	public void vipNeedsLogin() throws Exception {
		Activity main = start(MainActivity_.class, new Intent());
		VipActivity_ v = start(VipActivity_.class, new Intent(main, VipActivity_.class));
		// With nobody logged in the screen toasts, finishes and starts nothing.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(v.isFinishing());
		assertNull(Shadows.shadowOf(v).getNextStartedActivity());
	}
}
