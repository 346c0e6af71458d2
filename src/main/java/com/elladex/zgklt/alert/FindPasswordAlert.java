/*
 * Dialog that asks for a phone number and requests a password reset by SMS. It checks the number,
 * shows a progress dialog and calls MainModel.findPassword with itself as the callback. While
 * shown, a runnable on _Handler rereads ApplicationCache._SMS_TIME every second, disabling the
 * button and showing the remaining seconds. On dismiss the runnable is removed. onFindPwd posts
 * its work onto the same handler.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elladex.base.utils.AbStrUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnFindPwdCallback;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.UiCallBack;

public class FindPasswordAlert extends Dialog implements View.OnClickListener, AppConster, OnFindPwdCallback, UiCallBack, DialogInterface.OnDismissListener{
	
	
	View _RootView;
	Button _FindButton;
	EditText _Mobilephone;
	
	Handler _Handler;
	Context _Context;
	
	public FindPasswordAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this._Context = context;
	}

	public FindPasswordAlert(Context context, int theme) {
		super(context, theme);
		this._Context = context;
	}
	
	public FindPasswordAlert(Context context)
	{
		super(context, R.style.dialog);
		this._Context = context;
	}

	void initViews(){
		
		// The Handler binds to the looper of the thread calling show(); it must exist before
		// onFindPwd posts to it.
		_Handler = new Handler();
		
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.find_pwd_layout, null);
		setContentView(_RootView);
		
		_FindButton = (Button)_RootView.findViewById(R.id.findPwdBtn);
		_Mobilephone = (EditText)_RootView.findViewById(R.id.phone);
		
		_FindButton.setOnClickListener(this);
		
		setOnDismissListener(this);
		
		// The button is reset, then the posted runnable immediately applies any countdown still
		// held in ApplicationCache.
		_FindButton.setEnabled(true);
		_FindButton.setText("立即发送");
		// shows a countdown still running from an earlier send
		_Handler.post(updateSMSButtonRunnable);
	}
	
	@Override
	public void onClick(View v) {
		try{
			if(v == _FindButton){
				// An empty number and then a malformed one each show a toast and send no request.
				String phone = _Mobilephone.getText().toString();
				
				if(AbStrUtil.isEmpty(phone)){
					ToastUtil.show(_Context, R.string.findpwd_tip1,Toast.LENGTH_SHORT);
					return;
				}
				
				if(!AbStrUtil.isMobileNo(phone)){
					ToastUtil.show(_Context, R.string.findpwd_tip2,Toast.LENGTH_SHORT);
					return;
				}
				
				// The progress dialog stays until onFindPwd dismisses it.
				DialogUtil.showProgressDialog(_Context, null, _Context.getString(R.string.findpwd_tip3));
				findPassword(phone);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	void findPassword(String mobilePhone){
		MainModel model = new MainModel(_Context);
		model.findPassword(mobilePhone, this);
	}

	// Shows the SMS resend countdown on the button, re-checking every second
	Runnable updateSMSButtonRunnable = new Runnable() {

		@Override
		public void run() {
			// This runnable only reads the shared counter. Negative values enable the button; 0 or
			// more disable it, so 60 shows "请等待(60)秒" and -1 shows "立即发送".
			if(ApplicationCache._SMS_TIME < 0){
				_FindButton.setEnabled(true);
				_FindButton.setText("立即发送");
			}else{
				_FindButton.setEnabled(false);
				_FindButton.setText("请等待("+ApplicationCache._SMS_TIME+")秒");
			}
			// It reschedules itself unconditionally; only onDismiss stops the loop.
			_Handler.postDelayed(updateSMSButtonRunnable, 1000);
		}
		
	};
	
	@Override
	public void show(){
		try{
			super.show();
			initViews();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object vo) {
	}

	/**
	 * Only a reset the server confirmed stores the number, starts a 60 second SMS countdown and
	 * replaces this dialog with SendOkAlert; otherwise the description is shown and this dialog
	 * stays open.
	 */
	@Override
	public void onFindPwd(boolean isHttpSuccess, boolean findSuccess, String description) {
		// Posting moves the UI work onto the handler's thread, whichever thread delivers the
		// result.
		_Handler.post(new Runnable() {

			@Override
			public void run() {
				DialogUtil.dismissProgressDialog();
				if (!isHttpSuccess || !findSuccess) {
					ToastUtil.show(_Context, description, Toast.LENGTH_SHORT);
					return;
				}
				
				// The entered number is saved under the key "realname".
				SharedXmlUtil su = new SharedXmlUtil(_Context);
				su.write("realname", _Mobilephone.getText().toString());
				// The counter lives in ApplicationCache, so a freshly shown dialog picks up the
				// running countdown in initViews.
				ApplicationCache._SMS_TIME = 60;
				ZgksApplication.getInstance().countSMSTimeout();
				dismiss();
				SendOkAlert sendok = new SendOkAlert(_Context);
				sendok.show();
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Without this removal the runnable would keep posting every second after the dialog
		// closes.
		_Handler.removeCallbacks(updateSMSButtonRunnable);
	}
}
