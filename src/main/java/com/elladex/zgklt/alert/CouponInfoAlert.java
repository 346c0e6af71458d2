/*
 * Dialog that shows a coupon's code in red inside a fixed message, with one button that only
 * closes it. The layout is inflated in show(), after super.show(), so its views exist only once
 * the dialog is shown.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.exam.R;

public class CouponInfoAlert extends Dialog implements android.view.View.OnClickListener  {
	
	View _RootView;
	Button _CancelButton;
	
	Context _Context;
	Coupon _Coupon;
	
	TextView _CouponInfoTextView;
	
	public CouponInfoAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CouponInfoAlert(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * initViews reads both _Context and _Coupon, and only this constructor sets them.
	 */
	public CouponInfoAlert(Context context, Coupon coupon)
	{
		super(context, R.style.dialog);
		this._Context = context;
		this._Coupon = coupon;
	}

	void initViews(){
		
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.getcoupon_success_alert, null);
		setContentView(_RootView);
		
		_CancelButton = (Button)_RootView.findViewById(R.id.cancelButton);
		_CouponInfoTextView = (TextView)_RootView.findViewById(R.id.couponinfo);
		
		// The text is rendered with Html.fromHtml; <BR> breaks the line and the font tag colours
		// the code red.
		String infoString = "您申领的电子优惠券<BR>代码为：<font color=#ff0000>"+_Coupon.getCode()+"</font>，使用方法详见“用券须知”。";
		_CouponInfoTextView.setText(Html.fromHtml(infoString));

		_CancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try{
			if(isShowing())
				dismiss();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void show(){
		try{
			super.show();
			// Exceptions from either call are printed and swallowed, so a failure leaves the
			// dialog up with whatever content was set.
			initViews();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
