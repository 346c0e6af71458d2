/*
 * Two-button logout confirmation dialog. Either button dismisses the dialog first, then reports
 * BUTTON_LOGOUT or BUTTON_CANCEL to the listener. With a null listener a click only closes the
 * dialog. Views are inflated in show() after super.show().
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elladex.zgklt.exam.R;

public class LogoutAlert extends Dialog implements View.OnClickListener {
	View _RootView;
	Button _LogoutButton;
	Button _CancelButton;

	OnLogoutAlertListenner _Listenner;
	Context _Context;

	public LogoutAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LogoutAlert(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only this constructor sets the listener and _Context; initViews inflates with _Context.
	 */
	public LogoutAlert(Context context, OnLogoutAlertListenner listenner) {
		super(context, R.style.dialog);
		this._Listenner = listenner;
		this._Context = context;
	}

	void initViews() {

		_RootView = LayoutInflater.from(_Context).inflate(
				R.layout.logout_alert, null);
		setContentView(_RootView);

		_LogoutButton = (Button) _RootView.findViewById(R.id.okButton);
		_CancelButton = (Button) _RootView.findViewById(R.id.cancelButton);

		_LogoutButton.setOnClickListener(this);
		_CancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// The dialog closes before the listener is told; the logout button is the layout's
			// okButton view.
			if (isShowing())
				dismiss();

			if (v == _LogoutButton) {
				if (_Listenner != null)
					_Listenner
							.onLogoutClickButton(OnLogoutAlertListenner.BUTTON_LOGOUT);
			} else if (v == _CancelButton) {
				if (_Listenner != null)
					_Listenner
							.onLogoutClickButton(OnLogoutAlertListenner.BUTTON_CANCEL);
			}
		} catch (Exception e) {
			// Exceptions from dismissing or from the listener are printed and not rethrown.
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		try {
			super.show();
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Button IDs passed to onLogoutClickButton: 1 for logout and 2 for cancel.
	 */
	public interface OnLogoutAlertListenner {
		public static final int BUTTON_LOGOUT = 1;
		public static final int BUTTON_CANCEL = 2;

		void onLogoutClickButton(int buttonID);
	}

}
