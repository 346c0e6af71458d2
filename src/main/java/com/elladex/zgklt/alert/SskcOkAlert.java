/*
 * Shows a non-cancelable notice from the ssck_ok_alert layout. Its button closes the dialog and
 * opens the class that AnnotationsUtils.get returns for SuiShuKeChengListActivity.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.SuiShuKeChengListActivity;
import com.elladex.zgklt.exam.R;

public class SskcOkAlert extends Dialog implements View.OnClickListener {

	
	Context _Context;
	View _RootView;
	Button _Button;
	
	public SskcOkAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public SskcOkAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public SskcOkAlert(Context context) {
		super(context, R.style.dialog);
		// _Context is set only by this constructor and is used for both inflating and starting the
		// activity.
		_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.ssck_ok_alert, null);
		setContentView(_RootView);
		
		_Button = (Button)_RootView.findViewById(R.id.okButton);
		_Button.setOnClickListener(this);
		// Cancel is off, so the button press is the only exit.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
			
			if (v == _Button) {
				
				Intent intent = new Intent(_Context, AnnotationsUtils.get(SuiShuKeChengListActivity.class));
				// Only CLEAR_TOP is added, without NEW_TASK, so _Context is expected to be an
				// Activity. If the start fails, the catch below prints the error.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				_Context.startActivity(intent);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		try {
			super.show();
			initViews();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
