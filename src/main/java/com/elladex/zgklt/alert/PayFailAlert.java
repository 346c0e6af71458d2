/*
 * Shows a non-cancelable notice from the pay_fail_alert layout. Its single button closes the
 * dialog and starts the class that AnnotationsUtils.get returns for VipActivity.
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
import com.elladex.zgklt.activitys.VipActivity;
import com.elladex.zgklt.exam.R;

public class PayFailAlert extends Dialog implements View.OnClickListener {

	
	Context _Context;
	View _RootView;
	Button _Button;
	
	public PayFailAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public PayFailAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public PayFailAlert(Context context) {
		// Only this constructor stores _Context, which initViews() inflates from and onClick()
		// starts the activity with.
		super(context, R.style.dialog);
		_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.pay_fail_alert, null);
		setContentView(_RootView);
		
		_Button = (Button)_RootView.findViewById(R.id.okButton);
		_Button.setOnClickListener(this);
		// Back and outside touches no longer close the dialog, so the button is the only way out.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
			
			if (v == _Button) {
				
				Intent intent = new Intent(_Context, AnnotationsUtils.get(VipActivity.class));
				// CLEAR_TOP removes any activities above an existing instance of the target in its
				// task. NEW_TASK lets startActivity work from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
