/*
 * Walks the coupon screen reached from the main menu grid. open waits until its first page has
 * loaded, list and row read the pull list, apply opens a row's claim screen, and login completes
 * the login popup the claim screen shows to a logged-out user. The tests check the claim's result
 * code and intent, the stored coupon, the row's claimed count and button label, and the login and
 * VIP gates.
 */
package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.alert.CouponInfoAlert;
import com.elladex.zgklt.alert.CouponVipAlert;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.LoginPopWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 活动优惠券: the server's coupons, a claim, its stored copy; the login and VIP gates. */
public class GkyhqTest extends AppTest {

	/** No user is left logged in by an earlier test. */
	@Before
	@After
	public void logout() {
		ApplicationCache.clear_LoginUser(RuntimeEnvironment.getApplication());
	}

	/** Logs in through the shown login popup, as the user types and taps. */
	static void login(Activity screen, String phone) throws Exception {
		// The cast fails unless the latest dialog is the login popup, so this is only called right
		// after a tap that shows it; every account used here has the password 123456.
		LoginPopWindow popup = (LoginPopWindow) ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.phone)).setText(phone);
		((EditText) popup.findViewById(R.id.pwd)).setText("123456");
		popup.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> ApplicationCache.get_LoginUser(screen) != null);
	}

	/** Main menu -> 活动优惠券, its first page loaded. */
	static GkyhqActivity_ open() throws Exception {
		Activity main = start(MainActivity_.class, new Intent());
		GridView grid = main.findViewById(R.id.gridView);
		// Passes the adapter's own cell view for position 4, the coupon entry, as a real tap
		// would.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		GkyhqActivity_ g = start(GkyhqActivity_.class, next(main));
		// The first page holds four coupons and the list adds two more rows; row(i) reads position
		// i + 1, so position 1 is the first coupon.
		waitFor(() -> list(g).getAdapter().getCount() == 4 + 2);
		return g;
	}

	static ListView list(Activity g) {
		return g.findViewById(R.id.PullListView);
	}

	/** Row i of the list (after its header). */
	static View row(Activity g, int i) {
		return list(g).getAdapter().getView(i + 1, null, list(g));
	}

	/** Taps 申领 on row i and opens the claim screen. */
	static GkyhqApplyActivity_ apply(GkyhqActivity_ g, int i) throws Exception {
		row(g, i).findViewById(R.id.apply_btn).performClick();
		return start(GkyhqApplyActivity_.class, next(g));
	}

	@Test
	public void claimCountedStoredAndShown() throws Exception {
		GkyhqActivity_ g = open();
		// The first coupon's claimed count before the claim, parsed from its amount text.
		int before = Integer.parseInt(((Coupon) list(g).getAdapter().getItem(1)).getAmount());
		GkyhqApplyActivity_ a = apply(g, 0);
		assertEquals("立减20元", ((TextView) a.findViewById(R.id.coupon_title2)).getText().toString());

		a.findViewById(R.id.apply_btn).performClick();
		login(a, "13800000001");
		// The first tap, logged out, only shows the popup; the tap after login makes the claim.
		a.findViewById(R.id.apply_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponInfoAlert);
		TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.couponinfo);
		assertTrue(info.getText().toString().contains("VIP20"));

		ShadowActivity shadow = Shadows.shadowOf(a);
		// The claim ends with result code 193 and the coupon id; the test hands that result to the
		// list screen itself, which raises the row's count by one.
		assertEquals(193, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals("C001", result.getStringExtra("COUPOU_ID"));
		Shadows.shadowOf(g).receiveResult(a.getIntent(), 193, result);
		assertEquals("已领取：" + (before + 1) + "券",
				((TextView) row(g, 0).findViewById(R.id.menu_alreadyappliednum)).getText().toString());

		// The stored copy keeps the claimed code, which the readme screen shows with its
		// description.
		assertEquals("VIP20", LocalDataController.getInstance(a).getCoupon("C001").getCode());
		a.findViewById(R.id.coupon_readme).performClick();
		CouponInfoActivity_ info2 = start(CouponInfoActivity_.class, next(a));
		assertEquals("优惠券代码\nVIP20", ((TextView) info2.findViewById(R.id.codeText)).getText().toString());
		assertEquals("开通年费VIP时使用",
				((TextView) info2.findViewById(R.id.coupon_description)).getText().toString());
	}

	/** A row that showed the expired coupon, reused for a valid one, offers 申领 again. */
	@Test
	public void reusedExpiredRowRelabelled() throws Exception {
		GkyhqActivity_ g = open();
		// Row 3 shows the expired coupon with the label 已过期; passing its view as the recycled view
		// for position 1 must enable the button again and restore 申领.
		View row = row(g, 3);
		Button btn = row.findViewById(R.id.apply_btn);
		assertEquals("已过期", btn.getText().toString());
		list(g).getAdapter().getView(1, row, list(g));
		assertTrue(btn.isEnabled());
		assertEquals("申领", btn.getText().toString());
	}

	/** Without login: the login popup and a tip, nothing claimed or stored. */
	@Test
	public void claimWithoutLoginRefused() throws Exception {
		// Row 1 is coupon C002: with nobody logged in the claim stops at the popup, stores nothing
		// and sets no result.
		GkyhqApplyActivity_ a = apply(open(), 1);
		a.findViewById(R.id.apply_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginPopWindow);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(LocalDataController.getInstance(a).getCoupon("C002"));
		assertNull(Shadows.shadowOf(a).getResultIntent());
	}

	/** A VIP coupon and a non-VIP user: the VIP alert, whose button opens the VIP screen. */
	@Test
	public void vipCouponNeedsVip() throws Exception {
		// Row 2 is a VIP coupon and 13800000001 is not a VIP, so the second tap shows the VIP
		// alert instead of claiming C003.
		GkyhqApplyActivity_ a = apply(open(), 2);
		a.findViewById(R.id.apply_btn).performClick();
		login(a, "13800000001");
		a.findViewById(R.id.apply_btn).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof CouponVipAlert);
		assertNull(LocalDataController.getInstance(a).getCoupon("C003"));
		alert.findViewById(R.id.vipButton).performClick();
		assertFalse(alert.isShowing());
		assertEquals(VipActivity_.class.getName(), next(a).getComponent().getClassName());
	}
}
