/*
 * Starts a vibration pattern or cancels the current one through the system vibrator service. Both
 * methods log their start and end with LogUtil.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.os.Vibrator;

import com.elladex.base.log.LogUtil;

public class VibratorUtil {
	public static final String TAG = "VibratorUtil";

	public static void vibrator(Context context, long[] milliseconds, int repeat) {
		final String msf="【VibratorUtil.vibrator()】";
		LogUtil.i(TAG, msf+"【 Start】");
		// Concatenating the array logs its object reference, not its durations.
		LogUtil.i(TAG, msf+"【milliseconds="+milliseconds+",repeat="+repeat+"】");
		
		Vibrator mVibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// repeat is the index in the pattern to loop from; Android's -1 plays the pattern once.
		mVibrator.vibrate(milliseconds,repeat);  
		
		LogUtil.i(TAG, msf+"【 End】");
	}
	public static void cancel(Context context) {
		final String msf="【VibratorUtil.cancel()】";
		LogUtil.i(TAG, msf+"【 Start】");
		Vibrator mVibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.cancel();
		LogUtil.i(TAG, msf+"【 End】");
	}

}
