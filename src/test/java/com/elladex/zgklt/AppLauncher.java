package com.elladex.zgklt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elladex.zgklt.activitys.MainActivity_;
import com.elladex.zgklt.activitys.SplashActivity_;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: runs the replacement server, opens the launcher activity as Android
 * would, lets the splash delay pass, follows into the main menu and saves a PNG of each screen to
 * target/screens/. Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// Started before any activity, so requests made during setup reach it.
		server.ReplacementServer.start();
		Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		shot(splash, "1-splash");
		// Runs the looper forward by the splash delay, so its delayed start of the main menu
		// happens without waiting in real time.
		ShadowLooper.idleMainLooper(SplashActivity_.ENTER_MAINACTIVITY_DELAY_TIME, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		// If the splash started nothing, next is null and this line throws.
		Assert.assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		// The splash's own intent is passed on, so the main menu gets the extras it would get on a
		// device.
		Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		shot(main, "2-main");
	}

	static void shot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		// Uses the decor view's size after setup(); a width or height of 0 makes createBitmap
		// throw.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		File dir = new File("target/screens");
		// An existing directory is fine; the result of mkdirs is not checked.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + name + " " + v.getWidth() + "x" + v.getHeight());
	}
}
