/*
 * Shows a confirm dialog with OK and cancel buttons and an optional title. After closing, it
 * reports the pressed button to an OnSubmitAlertListenner. initViews() creates the views once
 * show() has run, so setTitle only takes effect after that.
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

public class SubmitAlert extends Dialog implements View.OnClickListener {

	public interface OnSubmitAlertListenner {
		public static final int BUTTON_OK = 1;
		public static final int BUTTON_CANCEL = 2;
		public void onClickButton(int id);
	}
	
	OnSubmitAlertListenner _Listenner;
	View _RootView;
	Button _OKButton;
	Button _CancelButton;
	TextView _titleTv;
	Context _Context;
	/**
	 * Only the listener constructor sets _Context and _Listenner, and initViews() inflates from
	 * _Context.
	 */
	public SubmitAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public SubmitAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public SubmitAlert(Context context,OnSubmitAlertListenner listenner) {
		super(context, R.style.dialog);
			_Listenner = listenner;
			_Context = context;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.activity_submit_dialog, null);
		setContentView(_RootView);
		// Looks the title up through the dialog's content view, which is _RootView once
		// setContentView above has run.
		_titleTv=(TextView)findViewById(R.id.title);
		_OKButton = (Button)_RootView.findViewById(R.id.okButton);
		_CancelButton= (Button)_RootView.findViewById(R.id.cancelButton);
		
		_OKButton.setOnClickListener(this);
		_CancelButton.setOnClickListener(this);
	}
	
	/**
	 * Takes a String, so a String argument selects this overload over
	 * Dialog.setTitle(CharSequence). Before show(), _titleTv is null and the title is dropped.
	 * Each later show() inflates a new title view and loses it.
	 */
	public void setTitle(String title){
		if(_titleTv!=null){
			_titleTv.setText(title);
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Closes the dialog first, then reports. The else-if gives at most one callback per
			// click, and with a null listener the click only closes the dialog.
			if (this.isShowing()) {
				this.dismiss();
			}
			if (v == _OKButton) {
				if (_Listenner != null) {
					_Listenner.onClickButton(OnSubmitAlertListenner.BUTTON_OK);
				}
				
			}else if (v == _CancelButton) {
				if (_Listenner != null) {
					_Listenner.onClickButton(OnSubmitAlertListenner.BUTTON_CANCEL);
				}
				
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
