/*
 * Drives each account flow through the screens the way a user would. Every test starts a fresh
 * main screen with nobody logged in and reaches the login popup through the settings menu entry,
 * which shows a login tip toast when logged out. It types into dialog fields, taps buttons, then
 * runs the main looper until the toast or dialog that the replacement server's reply leads to
 * appears. Outcomes are read from ApplicationCache's login user, the local user table, shared
 * preferences and the next started intent. loginPopup feeds register and logIn, while openSettings
 * only works once someone is logged in; logged out, the same entry shows the popup instead.
 */
package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.secrect.DESUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.alert.FindPasswordAlert;
import com.elladex.zgklt.alert.LogoutAlert;
import com.elladex.zgklt.alert.RegFailAlert;
import com.elladex.zgklt.alert.RegOkAlert;
import com.elladex.zgklt.alert.SendOkAlert;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.LoginPopWindow;
import com.elladex.zgklt.view.popwindow.RegisterPopWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Accounts from the main menu: register, log in, find and change the password, log out. */
public class AccountTest extends AppTest {

	/**
	 * The current test's main screen, rebuilt before every test; helpers use it as context and as
	 * the activity whose next started intent is read.
	 */
	MainActivity_ main;

	@Before
	public void loggedOut() {
		// The activity is started first because clearing the login needs a context; clearing
		// afterwards guarantees each test begins logged out whatever an earlier test in the same
		// JVM left cached.
		main = start(MainActivity_.class, null);
		ApplicationCache.clear_LoginUser(main);
	}

	/** MENU -> 设置 on the main menu: logged out, the gate shows the login popup. */
	Dialog loginPopup() {
		StartTest.menu(main, main.getString(R.string.menu_settings));
		// Checking the toast before the dialog makes a test fail at the gate itself if the entry
		// opened settings instead of the popup.
		assertEquals(main.getString(R.string.tip_login), ShadowToast.getTextOfLatestToast());
		return latest(LoginPopWindow.class);
	}

	/**
	 * Looks only at the most recent dialog, so a dialog shown after the expected one hides it; the
	 * failure message is the dialog's string form.
	 */
	static Dialog latest(Class<? extends Dialog> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(d), type.isInstance(d));
		return d;
	}

	/**
	 * The id must name an EditText inside the given dialog; a missing view ends in a
	 * NullPointerException.
	 */
	static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** Taps the view and waits for the toast it leads to; returns its text. */
	static String tapForToast(View v) throws InterruptedException {
		// Counting toasts before the click, rather than comparing texts, tells a new toast from an
		// earlier one with the same text; waitFor keeps the looper running so a background reply
		// can post it, failing after 15 s.
		int shown = ShadowToast.shownToastCount();
		v.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the settings gate's popup; returns the popup's last toast. */
	String logIn(String phone, String pwd) throws InterruptedException {
		Dialog popup = loginPopup();
		type(popup, R.id.phone, phone);
		type(popup, R.id.pwd, pwd);
		return tapForToast(popup.findViewById(R.id.loginBtn));
	}

	/**
	 * Only valid logged in: asserts the entry started settings, then builds that screen from the
	 * captured intent.
	 */
	SettingsActivity_ openSettings() throws InterruptedException {
		StartTest.menu(main, main.getString(R.string.menu_settings));
		Intent intent = next(main);
		assertEquals(SettingsActivity_.class.getName(), intent.getComponent().getClassName());
		return start(SettingsActivity_.class, intent);
	}

	/** 注册 on the login popup, filled in for phone 王五 / abcd. */
	void register(String phone) {
		// The login popup and the registration popup both have a view with id registerBtn, so each
		// lookup is made on its own dialog.
		loginPopup().findViewById(R.id.registerBtn).performClick();
		Dialog reg = latest(RegisterPopWindow.class);
		type(reg, R.id.rg_phone, phone);
		type(reg, R.id.rg_name, "王五");
		type(reg, R.id.rg_pwd, "abcd");
		type(reg, R.id.rg_pwd2, "abcd");
		reg.findViewById(R.id.registerBtn).performClick();
	}

	@Test
	public void registerThenLogInOpensSettings() throws Exception {
		// 13800000001 is already registered on the replacement server, so this attempt ends in the
		// failure alert carrying the server's reason; the second number is new and succeeds.
		register("13800000001");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegFailAlert);
		assertEquals("该手机号已注册",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reg_fail_info)).getText().toString());

		register("13900000001");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegOkAlert);
		// The success alert's login button opens the login popup with the new phone already filled
		// in, so only the password is typed.
		ShadowDialog.getLatestDialog().findViewById(R.id.login_button).performClick();
		Dialog login = latest(LoginPopWindow.class);
		assertEquals("13900000001", ((EditText) login.findViewById(R.id.phone)).getText().toString());
		type(login, R.id.pwd, "abcd");
		assertEquals(main.getString(R.string.login_succes), tapForToast(login.findViewById(R.id.loginBtn)));

		User user = ApplicationCache.get_LoginUser(main);
		assertEquals("王五", user.getRealname());
		// Exactly one user row is stored locally after this login.
		assertEquals(1, LocalDataController.getInstance(main).userDao.imQueryList().size());
		SettingsActivity_ settings = openSettings();
		assertEquals("13900000001", ((TextView) settings.findViewById(R.id.phone_tv)).getText().toString());
	}

	@Test
	public void logInRefusesWrongPasswordAndEmptyPhone() throws Exception {
		// A wrong password returns the server's message as the toast and leaves no user cached.
		assertEquals("手机号或密码错误", logIn("13800000001", "654321"));
		assertNull(ApplicationCache.get_LoginUser(main));

		Dialog popup = loginPopup();
		type(popup, R.id.phone, "");
		type(popup, R.id.pwd, "123456");
		// An empty phone gives the app's own tip, and the popup stays open for another try.
		assertEquals(main.getString(R.string.no_name_or_pwd), tapForToast(popup.findViewById(R.id.loginBtn)));
		assertTrue(popup.isShowing());
		assertNull(ApplicationCache.get_LoginUser(main));
	}

	@Test
	public void loginExpiresAfter24Hours() throws Exception {
		// uid 1002 identifies the 13800000002 account on the replacement server.
		assertEquals(main.getString(R.string.login_succes), logIn("13800000002", "123456"));
		assertEquals(1002, ApplicationCache.get_LoginUser(main).getUid());
		// The main looper clock is advanced: one minute short of 24 hours the user is still
		// cached, and the last minute clears it.
		ShadowLooper.idleMainLooper(24 * 60 - 1, TimeUnit.MINUTES);
		assertNotNull(ApplicationCache.get_LoginUser(main));
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertNull(ApplicationCache.get_LoginUser(main));
		assertEquals(main.getString(R.string.logintimeout), ShadowToast.getTextOfLatestToast());
		// The return to the main screen is started from the application context, so it is read
		// there rather than from main.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void findPasswordSendsAndReturnsToLogin() throws Exception {
		loginPopup().findViewById(R.id.findPwdBtn).performClick();
		Dialog find = latest(FindPasswordAlert.class);
		// Tapping send with the phone field empty only shows the first tip; the known number typed
		// next closes the dialog, shows the sent alert and sets the SMS wait to 60.
		assertEquals(main.getString(R.string.findpwd_tip1), tapForToast(find.findViewById(R.id.findPwdBtn)));
		type(find, R.id.phone, "13800000002");
		find.findViewById(R.id.findPwdBtn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendOkAlert);
		assertFalse(find.isShowing());
		assertEquals(60, ApplicationCache._SMS_TIME);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_button).performClick();
		Dialog login = latest(LoginPopWindow.class);
		assertEquals("13800000002", ((EditText) login.findViewById(R.id.phone)).getText().toString());
	}

	/** The phone kept on login reads back with the app's own DES scheme; the password is not kept. */
	@Test
	public void logInKeepsPhoneButNoPassword() throws Exception {
		assertEquals(main.getString(R.string.login_succes), logIn("13800000001", "123456"));
		SharedXmlUtil prefs = new SharedXmlUtil(main);
		// The phone is stored encrypted under "phone" and DESUtil decrypts it back; "pwd" reads as
		// empty, which matches both an empty stored value and no key at all.
		assertEquals("13800000001", DESUtil.decryptDES(prefs.read("phone", "")));
		assertEquals("", prefs.read("pwd", ""));
	}

	/** An unregistered number: the server's reason, the dialog stays, no wait starts. */
	@Test
	public void findPasswordRefusedForUnknownNumber() throws Exception {
		// Starting from -1 gives the final check meaning: a wait started by a successful send
		// would overwrite it with 60.
		ApplicationCache._SMS_TIME = -1;
		loginPopup().findViewById(R.id.findPwdBtn).performClick();
		Dialog find = latest(FindPasswordAlert.class);
		type(find, R.id.phone, "13912345678");
		assertEquals("该手机号未注册", tapForToast(find.findViewById(R.id.findPwdBtn)));
		assertTrue(find.isShowing());
		assertEquals(-1, ApplicationCache._SMS_TIME);
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		// The account is registered straight through MainModel, skipping the registration popups.
		new MainModel(main).Register("13900000002", "赵六", "old1");
		logIn("13900000002", "old1");
		SettingsActivity_ settings = openSettings();
		settings.findViewById(R.id.forgetpassword).performClick();
		Intent intent = next(settings);
		assertEquals(ModifyPasswordActivity_.class.getName(), intent.getComponent().getClassName());
		ModifyPasswordActivity_ modify = start(ModifyPasswordActivity_.class, intent);
		EditText oldPwd = modify.findViewById(R.id.old_pwd);
		oldPwd.setText("bad1");
		((EditText) modify.findViewById(R.id.new_pwd)).setText("new2");
		((EditText) modify.findViewById(R.id.new_pwd2)).setText("new2");
		// A wrong old password gives modify_tip6 and keeps the screen open; the right one gives
		// modify_tip7 and finishes it.
		assertEquals(main.getString(R.string.modify_tip6), tapForToast(modify.findViewById(R.id.modify_submit)));
		assertFalse(modify.isFinishing());
		oldPwd.setText("old1");
		assertEquals(main.getString(R.string.modify_tip7), tapForToast(modify.findViewById(R.id.modify_submit)));
		assertTrue(modify.isFinishing());

		// Clearing the cached user makes the settings entry show the login popup again, so both
		// passwords can be tried through the UI.
		ApplicationCache.clear_LoginUser(main);
		assertEquals("手机号或密码错误", logIn("13900000002", "old1"));
		assertEquals(main.getString(R.string.login_succes), logIn("13900000002", "new2"));
	}

	@Test
	public void logoutClearsTheUserAndReturnsToMainMenu() throws Exception {
		logIn("13800000001", "123456");
		SettingsActivity_ settings = openSettings();
		settings.findViewById(R.id.logout_btn).performClick();
		// OK on the logout alert starts the main screen with FLAG_ACTIVITY_CLEAR_TOP and resets
		// the settings screen in place.
		latest(LogoutAlert.class).findViewById(R.id.okButton).performClick();
		Intent intent = next(settings);
		assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(ApplicationCache.get_LoginUser(main));
		// With "x" as the default, an empty result cannot come from the default alone.
		assertEquals("", new SharedXmlUtil(main).read("pwd", "x"));
		assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
		assertEquals("", ((TextView) settings.findViewById(R.id.phone_tv)).getText().toString());
	}

	/** The server's rules under these calls: lists end with an empty page; unknown users are refused. */
	@Test
	public void serverPagesListsAndRefusesUnknownUsers() throws Exception {
		MainModel model = new MainModel(main);
		// -1 means no reply yet and -2 a failed reply; the three pages are requested together and
		// the wait lasts until all three callbacks have run.
		int[] sizes = { -1, -1, -1 };
		for (int page = 1; page <= 3; page++) {
			final int p = page;
			model.getWenZhangList(page, (ok, list) -> sizes[p - 1] = ok ? list.size() : -2);
		}
		waitFor(() -> sizes[0] != -1 && sizes[1] != -1 && sizes[2] != -1);
		// Ten rows, then two, then an empty third page that ends the list.
		assertEquals(10, sizes[0]);
		assertEquals(2, sizes[1]);
		assertEquals(0, sizes[2]);

		// An unregistered number gets the same message as a wrong password.
		assertEquals("手机号或密码错误", logIn("13912345678", "123456"));
	}

	@Test
	public void couponApplyUsesTheSameLoginGate() throws Exception {
		GridView grid = main.findViewById(R.id.gridView);
		// Grid position 4 is the coupon entry; the coupon list wraps its rows in a
		// HeaderViewListAdapter, so counts and row views come from the wrapped adapter.
		grid.performItemClick(null, 4, 4);
		GkyhqActivity_ coupons = start(GkyhqActivity_.class, next(main));
		ListView list = coupons.findViewById(R.id.PullListView);
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		rows.getView(0, null, list).findViewById(R.id.apply_btn).performClick();
		GkyhqApplyActivity_ apply = start(GkyhqApplyActivity_.class, next(coupons));
		apply.findViewById(R.id.apply_btn).performClick();
		// Logged out, the claim screen shows the same tip and login popup as the settings gate and
		// starts no activity.
		assertEquals(main.getString(R.string.tip_login), ShadowToast.getTextOfLatestToast());
		latest(LoginPopWindow.class);
		assertNull(Shadows.shadowOf(apply).getNextStartedActivity());
	}
}
