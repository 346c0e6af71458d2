package com.elladex.zgklt;

import android.app.Activity;
import android.content.Intent;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the replacement server runs in the test's JVM, activities are started
 * as Android would and the main looper runs while background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		// Runs once per test class, before any activity in it is started.
		server.ReplacementServer.start();
	}

	/** Runs the main looper until the condition holds (15 s at most). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs main-thread work first, such as results posted from background threads, so the
			// check sees them.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is always checked at least once; the test fails only after the 15 s
			// have passed.
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			// The pause gives background threads time to run between checks.
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity's next started intent, waiting for it. */
	protected static Intent next(Activity activity) throws InterruptedException {
		final Intent[] found = new Intent[1];
		// The array lets the lambda keep the intent. getNextStartedActivity removes it from the
		// queue, so it is saved the first time it appears.
		waitFor(() -> (found[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
		return found[0];
	}
}
