/*
 * Robolectric tests for the settings screen as a logged-in user sees it. Before each test the
 * saved login is cleared, so the first tap on the settings menu item shows a login dialog. The
 * test logs in, taps the item again and keeps the started SettingsActivity in settings. The tests
 * cover night-mode brightness, the update download and the offline question-bank update.
 * Brightness is read through Settings.System, and the app's foreground state is set through the
 * shadow ActivityManager's process list.
 */
package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbUpdateAppUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.alert.SubmitAlert;
import com.elladex.zgklt.alert.UpdateVersionAlert;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.exam.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

/** The settings screen, reached from the main menu's MENU popup after logging in. */
public class SettingsTest extends AppTest {

	SettingsActivity_ settings;

	@Before
	public void openSettingsLoggedIn() throws Exception {
		MainActivity_ main = start(MainActivity_.class, null);
		// With no saved login, the settings menu item opens the login dialog instead of the
		// screen.
		ApplicationCache.clear_LoginUser(main);
		StartTest.menu(main, main.getString(R.string.menu_settings));
		Dialog login = ShadowDialog.getLatestDialog();
		AccountTest.type(login, R.id.phone, "13800000002");
		AccountTest.type(login, R.id.pwd, "123456");
		AccountTest.tapForToast(login.findViewById(R.id.loginBtn));
		// Now logged in, the same menu item starts settings, which next(main) returns.
		StartTest.menu(main, main.getString(R.string.menu_settings));
		settings = start(SettingsActivity_.class, next(main));
	}

	@Test
	public void showsTheAccountAndSwitchesNightMode() {
		assertEquals("13800000002", ((TextView) settings.findViewById(R.id.phone_tv)).getText().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.myorder_layout).getVisibility());
		SharedXmlUtil prefs = new SharedXmlUtil(settings);
		// This stored value is what turning night mode off restores, as the last assertion shows
		// with 200.
		prefs.write("USER_SCREEN_NUMBER", 200);
		ToggleButton night = settings.findViewById(R.id.lightModeToggleButton);
		assertFalse(night.isChecked());

		night.performClick();
		assertTrue(prefs.read("NIGHT_MODE", false));
		assertEquals(AbScreenUtil.MIN_LIGHT_NUM, brightness());
		// The window brightness uses a 0 to 1 scale, so it holds the same minimum divided by 255.
		assertEquals(AbScreenUtil.MIN_LIGHT_NUM / 255f, settings.getWindow().getAttributes().screenBrightness, 0.001);

		night.performClick();
		assertFalse(prefs.read("NIGHT_MODE", true));
		assertEquals(200, brightness());
	}

	/**
	 * Night mode gives the phone its own brightness back while the app is in the background and
	 * dims again on return; a fresh install, never switched to night mode, is never dimmed.
	 */
	@Test
	public void nightModeOnlyInTheForeground() {
		Settings.System.putInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
		// While night mode is off, the check leaves 180 in place whether the app is in the
		// background or the foreground.
		assertEquals(180, tick(true));
		assertEquals(180, tick(false));
		settings.findViewById(R.id.lightModeToggleButton).performClick();
		assertEquals(AbScreenUtil.MIN_LIGHT_NUM, tick(false));
		// With night mode on, going to the background gives back 180, and returning to the
		// foreground dims again to the minimum.
		assertEquals(180, tick(true));
		assertEquals(AbScreenUtil.MIN_LIGHT_NUM, tick(false));
	}

	/** The brightness after the app's next 300 ms check, the app in the background or not. */
	int tick(boolean background) {
		RunningAppProcessInfo app = new RunningAppProcessInfo();
		app.processName = settings.getPackageName();
		// A cached importance counts as background, while a foreground importance counts as in
		// front.
		app.importance = background ? RunningAppProcessInfo.IMPORTANCE_CACHED : RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Shadows.shadowOf((ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(app));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return brightness();
	}

	int brightness() {
		// The -1 default appears only when the brightness setting has never been written.
		return Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings.findViewById(R.id.updateversion).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionAlert);
		Dialog alert = ShadowDialog.getLatestDialog();
		// The dialog shows the update notes line by line, including the trailing newline.
		assertEquals("1. 优化题库下载\n2. 修复已知问题\n",
				((TextView) alert.findViewById(R.id.update_info)).getText().toString());

		alert.findViewById(R.id.updateButton).performClick();
		assertEquals(settings.getString(R.string.validate_version_startdown), ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification exists while the download runs, and the util clears its field when it
		// ends.
		assertNotNull(Shadows.shadowOf(nm).getNotification(AbUpdateAppUtil.DOWNLOAD_APK_NOTIFICATION_ID));
		waitFor(() -> AbUpdateAppUtil._sDownloadNotification == null);

		File apk = new File(Environment.getExternalStorageDirectory(), "Download/zgklt_update_version.apk");
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
			// The saved file is a zip archive, as an APK is, which is checked by reading its first
			// entry.
			assertEquals("README.txt", zip.getNextEntry().getName());
		}
		// The finished download removes its notification.
		assertEquals(0, Shadows.shadowOf(nm).size());
		// The stand-in's package is not signed as the app, so the app's own check refuses to install it.
		assertEquals(settings.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
		// No installer activity is started after the toast.
		assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
	}

	/** Storage that cannot take the banks (a file where their folder goes): the update reports failure and records none. */
	@Test
	public void offlineBanksUpdateFailsWhenTheyCannotBeSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocalDataController db = LocalDataController.getInstance(settings);
		// With the version table empty, every bank is due for download.
		db.tikuVersionDao.imDeleteAll();
		// A plain file named temp sits where the banks' folder would be created, so saving them
		// fails.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "temp").createNewFile());
		settings.findViewById(R.id.updateExambutton).performClick();
		// The update asks for confirmation first, and the OK button starts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> "网络异常，更新失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed update records no bank versions.
		assertEquals(0, db.tikuVersionDao.imQueryCount(null, null));
	}

	@Test
	public void offlineBanksUpdateFillsTheTables() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocalDataController db = LocalDataController.getInstance(settings);
		db.exampaperDao.imDeleteAll();
		db.testPaperDao.imDeleteAll();
		// These three tables are emptied, so the counts below equal exactly what the update wrote.
		db.tikuVersionDao.imDeleteAll();
		settings.findViewById(R.id.updateExambutton).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof SubmitAlert);
		ask.findViewById(R.id.okButton).performClick();
		waitFor(() -> "数据更新完成！".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(155, db.exampaperDao.imQueryCount(null, null));
		assertEquals(20, db.testPaperDao.imQueryCount(null, null));
		assertEquals(78, db.tePaperDao.imQueryCount(null, null));
		assertEquals(47, db.tikuVersionDao.imQueryCount(null, null));
		// 5 of the 155 papers have main type 1 and subtype 3, which checks that the type columns
		// are filled and not only the rows.
		assertEquals(5, db.exampaperDao.imQueryCount("emaintype=? and esubtype=?", new String[] { "1", "3" }));
	}
}
