package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 程序的启动界面
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

	/**
	 * Time in milliseconds that the splash stays up before MainActivity opens.
	 */
	public static final long ENTER_MAINACTIVITY_DELAY_TIME = 2000;

	@ViewById(R.id.splashLayout)
	View _SplashView;

	@AfterViews
	void main() {
		// The bitmap is kept in ApplicationCache so it outlives this activity.
		ApplicationCache._Splashbitmap = AbImageUtil.readBitMap(this, com.qmoney.ui.R.drawable.bg01);
		_SplashView.setBackgroundDrawable(new BitmapDrawable(ApplicationCache._Splashbitmap));
		delayEnterMainActivity();
	}

	/**
	 * Posted to the UI thread after the delay. finish() removes the splash from the back stack; a
	 * splash the user already left with back opens nothing.
	 */
	@UiThread(delay = ENTER_MAINACTIVITY_DELAY_TIME)
	void delayEnterMainActivity() {
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(this,AnnotationsUtils.get(MainActivity.class)));
		finish();
	}

}
