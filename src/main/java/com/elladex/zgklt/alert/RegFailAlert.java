/*
 * Shows a dialog with a message line and a button. The button closes the dialog and opens a
 * RegisterPopWindow on the same context. Views exist only once show() has run initViews().
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.RegisterPopWindow;
import com.elladex.zgklt.view.popwindow.UiCallBack;

public class RegFailAlert extends Dialog implements View.OnClickListener ,UiCallBack{

	
	Context _Context;
	View _RootView;
	Button _Button;
	TextView _RegFailInfoTv;
	
	public RegFailAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public RegFailAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public RegFailAlert(Context context) {
		super(context, R.style.dialog);
		// _Context is stored only here, and both initViews() and onClick() depend on it.
		_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.reg_fail_alert, null);
		setContentView(_RootView);
		_Button = (Button)_RootView.findViewById(R.id.reg_button);
		_RegFailInfoTv = (TextView)_RootView.findViewById(R.id.reg_fail_info);
		_Button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
			
			if (v == _Button) {
				RegisterPopWindow registerPopWindow = new RegisterPopWindow(_Context);
				registerPopWindow.show();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must follow show(). _RegFailInfoTv is found in initViews(), so before that it is null and
	 * this call throws. A later show() inflates a fresh view and the text is lost.
	 */
	public void setRegFailInfoTv(String desp) {
		_RegFailInfoTv.setText(desp);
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
	 * Required by UiCallBack. It does nothing, so any data passed in has no effect.
	 */
	@Override
	public void refresh(Object data) {
		
	}
}
