/*
 * Shows a dialog with two counts, a title and one update button, and reports the update press to
 * an OnTtksUpdateVIPListenner. The constructor fills in defaults for missing counts. show() then
 * builds the views and writes the counts with a suffix.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.exam.R;

public class TtksVipUpdateAlert extends Dialog implements View.OnClickListener  {

	
	
	/**
	 * This class sends only BUTTON_UPDATE, and the callback carries no checkbox state.
	 */
	public interface OnTtksUpdateVIPListenner {
		public static final int BUTTON_START = 1;
		public static final int BUTTON_UPDATE = 2;
		public void onClickButton(int id);
	}
	
	private static final String TAG = TtksVipUpdateAlert.class.getSimpleName();
	private static final boolean debug = true;
	
	OnTtksUpdateVIPListenner _Listenner;
	View _RootView;
	Button _UpdateButton;
	CheckBox _CheckBox;
	
	
	TextView freeTv;
	TextView vipTv;
	TextView titleTv;
	Context _Context;
	String mFree=null;
    String mVip=null;
    String mTitle;
	public TtksVipUpdateAlert(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * A null count, or the text "null", becomes "100" for free and "150" for vip. Any other string
	 * passes through unchanged.
	 */
	public TtksVipUpdateAlert(Context context,String free,String vip,String title,OnTtksUpdateVIPListenner listenner) {
		super(context, R.style.dialog);
			_Listenner = listenner;
			_Context = context;
			if (free == null || "null".equals(free)) {
				free = "100";
			}
			if (vip == null || "null".equals(vip)) {
				vip = "150";
			}
			mTitle = title;
			mFree = free;
	        mVip = vip;
			LogUtil.i(debug, TAG, "【TtksVipUpdateAlert.TtksVipUpdateAlert()】"+"【mFree=" +mFree+",mVip="+mVip+"】");
	}
	
	
	public TtksVipUpdateAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	
	/**
	 * _Context and the text fields read here are set only by the five-argument constructor.
	 */
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.activity_ttks_update_vip_dialog, null);
		setContentView(_RootView);
		
		_UpdateButton = (Button)_RootView.findViewById(R.id.update_btn);
		freeTv=(TextView)_RootView.findViewById(R.id.free_tv);
		vipTv=(TextView)_RootView.findViewById(R.id.vip_tv);
		titleTv=(TextView)_RootView.findViewById(R.id.title_tv);
		
		// For example, a null free argument becomes "100" and shows as 100套. The title is framed
		// by two stars.
		freeTv.setText(mFree + "套");
		vipTv.setText(mVip + "套");
		titleTv.setText("★"+mTitle+"★");
		_UpdateButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		try {
			// Closes before reporting. A click on any other view only closes the dialog.
			if (this.isShowing()) {
				this.dismiss();
			}
			if (v == _UpdateButton) {
				if (_Listenner != null) {
					_Listenner.onClickButton(OnTtksUpdateVIPListenner.BUTTON_UPDATE);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		// Unlike the other alerts, nothing is caught here. An error in initViews() reaches the
		// caller after the window is already shown.
		super.show();
		initViews();
	}
	
}
