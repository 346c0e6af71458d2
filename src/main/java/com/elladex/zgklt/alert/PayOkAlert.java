/*
 * Shows a non-cancelable notice from the pay_ok_alert layout. Its one button closes the dialog and
 * opens the class that AnnotationsUtils.get returns for VipActivity.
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

public class PayOkAlert extends Dialog implements View.OnClickListener {

	
	Context _Context;
	View _RootView;
	Button _Button;
	
	public PayOkAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public PayOkAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public PayOkAlert(Context context) {
		// _Context is set only here. Both the inflation in initViews() and the activity start in
		// onClick() read it.
		super(context, R.style.dialog);
		_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.pay_ok_alert, null);
		setContentView(_RootView);
		
		_Button = (Button)_RootView.findViewById(R.id.okButton);
		_Button.setOnClickListener(this);
		// With cancel turned off, pressing the button is the only way to close the dialog.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The dialog closes first. If starting the activity fails, the catch prints the error
			// and the dialog stays closed.
			if (this.isShowing()) {
				this.dismiss();
			}
			
			if (v == _Button) {
				
				Intent intent = new Intent(_Context, AnnotationsUtils.get(VipActivity.class));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				// NEW_TASK allows the start from a non-Activity context. CLEAR_TOP drops whatever
				// sits above an existing instance of the target.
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
