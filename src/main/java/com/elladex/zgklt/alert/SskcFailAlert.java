/*
 * Shows a non-cancelable notice from the ssck_fail_alert layout. Its button does nothing except
 * close the dialog.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elladex.zgklt.exam.R;

public class SskcFailAlert extends Dialog implements View.OnClickListener {

	
	Context _Context;
	View _RootView;
	Button _Button;
	
	public SskcFailAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public SskcFailAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public SskcFailAlert(Context context) {
		super(context, R.style.dialog);
		// _Context is set only here, and initViews() inflates from it.
		_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.ssck_fail_alert, null);
		setContentView(_RootView);
		
		_Button = (Button)_RootView.findViewById(R.id.okButton);
		_Button.setOnClickListener(this);
		// Back and outside touches are ignored, so only the button closes the dialog.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
			
			// Nothing beyond the dismiss above happens for the button.
			if (v == _Button) {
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
