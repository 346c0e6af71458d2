/*
 * Two-button confirmation dialog. Either button first dismisses the dialog and then reports
 * BUTTON_OK or BUTTON_CANCEL to the listener. With a null listener a click only closes the dialog.
 * The layout is inflated when show() runs.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elladex.zgklt.exam.R;

public class ExitAppAlert extends Dialog implements View.OnClickListener {
	
	
	View _RootView;
	Button _OKButton;
	Button _CancelButton;
	
	OnExitAppAlertListenner _Listenner;
	Context _Context;
	
	public ExitAppAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ExitAppAlert(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Only this constructor sets the listener and _Context; initViews inflates with _Context.
	 */
	public ExitAppAlert(Context context, OnExitAppAlertListenner listenner)
	{
		super(context, R.style.dialog);
		this._Listenner = listenner;
		this._Context = context;
	}

	void initViews(){
		
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.activity_exit_dialog, null);
		setContentView(_RootView);
		
	
		_OKButton = (Button)_RootView.findViewById(R.id.okButton);
		_CancelButton = (Button)_RootView.findViewById(R.id.cancelButton);
		
		_OKButton.setOnClickListener(this);
		_CancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try{
			// The dialog closes before the listener runs, and exceptions thrown by the listener
			// are caught and printed here.
			if(isShowing())
				dismiss();
			
			if(v == _OKButton){
				if(_Listenner != null)
					_Listenner.onExitAppClickButton(OnExitAppAlertListenner.BUTTON_OK);
			}else if(v == _CancelButton)
			{
				if(_Listenner != null)
					_Listenner.onExitAppClickButton(OnExitAppAlertListenner.BUTTON_CANCEL);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void show(){
		try{
			super.show();
			initViews();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Button IDs passed to onExitAppClickButton: 1 for OK and 2 for cancel.
	 */
	public interface OnExitAppAlertListenner{
		public static final int BUTTON_OK = 1;
		public static final int BUTTON_CANCEL = 2;
		
		void onExitAppClickButton(int buttonID);
	}
	
}
