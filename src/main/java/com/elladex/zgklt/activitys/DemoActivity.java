/*
 * Screen bound through AndroidAnnotations to the message-list layout; it injects the main view and
 * title view and closes on the back button, and its after-views hook is empty, so the layout shows
 * unchanged.
 */
package com.elladex.zgklt.activitys;

import android.view.View;
import android.widget.TextView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_list)
public class DemoActivity extends BaseActivity {
	private static final String TAG = DemoActivity.class.getSimpleName();
	private static final boolean debug = true;
	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.title_textview)
	TextView titleTv;

	@Click(R.id.back_btn)
	void backToHome(){
		finish();
	}

	@AfterViews
	void main(){

	}

}
