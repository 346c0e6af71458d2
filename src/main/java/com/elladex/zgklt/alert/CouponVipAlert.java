/*
 * Dialog with a single button that closes the dialog and opens VipActivity. The activity class is
 * resolved through AnnotationsUtils.get. The layout is inflated when show() runs.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.VipActivity;
import com.elladex.zgklt.exam.R;

public class CouponVipAlert extends Dialog implements View.OnClickListener {
	
	View _RootView;
	Button _VipButton;
	
	Context _Context;
	
	public CouponVipAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CouponVipAlert(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Only this constructor sets _Context, which initViews and onClick both need.
	 */
	public CouponVipAlert(Context context)
	{
		super(context, R.style.dialog);
		this._Context = context;
	}

	void initViews(){
		
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.coupon_vip_alert, null);
		setContentView(_RootView);
		
		_VipButton = (Button)_RootView.findViewById(R.id.vipButton);

		_VipButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try{
			if(isShowing())
				dismiss();
			
			// The dialog is dismissed before the activity starts; the activity is launched from
			// the dialog's stored context.
			if(v == _VipButton){
				Intent intent = new Intent(_Context, AnnotationsUtils.get(VipActivity.class));
				_Context.startActivity(intent);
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
			// Views are built after super.show(); any exception is printed rather than thrown to
			// the caller.
			initViews();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
