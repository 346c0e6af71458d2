/*
 * Shows a dialog from the send_ok_alert layout. Its button closes the dialog and opens a
 * LoginPopWindow, with this dialog passed in as the callback.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.LoginPopWindow;
import com.elladex.zgklt.view.popwindow.UiCallBack;

public class SendOkAlert extends Dialog implements View.OnClickListener ,UiCallBack{

	
	Context _Context;
	View _RootView;
	Button _Button;
	
	public SendOkAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public SendOkAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public SendOkAlert(Context context) {
		super(context, R.style.dialog);
		// Only this constructor fills _Context, which initViews() and onClick() rely on.
		_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.send_ok_alert, null);
		setContentView(_RootView);
		
		_Button = (Button)_RootView.findViewById(R.id.login_button);
		// Cancel is left enabled, so back closes the dialog without opening the login window.
		_Button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
			
			if (v == _Button) {
				// Built on _Context after the dialog has closed, so the window does not depend on
				// the dismissed dialog.
				LoginPopWindow loginPopWindow = new LoginPopWindow(_Context, this);
				loginPopWindow.show();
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

	/**
	 * Has an empty body, so calls through the UiCallBack interface change nothing.
	 */
	@Override
	public void refresh(Object data) {
		
	}
}
