/*
 * Shows a two-button dialog with a checkbox and reports which button was pressed, plus the
 * checkbox state, to an OnUpdateVIPListenner. show() opens the window and then builds the views in
 * initViews(). onCheckedChanged keeps isChecked current so that onClick can pass it along. onClick
 * sets isButtonClicked before dismissing, and dismiss() uses that flag to tell a button press from
 * any other way of closing.
 */
package com.elladex.zgklt.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.exam.R;

public class MrltVipUpdateAlert extends Dialog implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{

	
	
	/**
	 * Callback for both buttons. id is BUTTON_START or BUTTON_UPDATE, and isChecked is the
	 * checkbox state at the moment of the click.
	 */
	public interface OnUpdateVIPListenner {
		public static final int BUTTON_START = 1;
		public static final int BUTTON_UPDATE = 2;
		public void onClickButton(int id,boolean isChecked);
	}
	
	private static final String TAG = MrltVipUpdateAlert.class.getSimpleName();
	private static final boolean debug = true;
	
	OnUpdateVIPListenner _Listenner;
	View _RootView;
	Button _StartButton;
	Button _UpdateButton;
	CheckBox _CheckBox;
	
	/**
	 * Mirrors the checkbox. Only onCheckedChanged changes it, so a click with the box never
	 * touched reports false.
	 */
	boolean isChecked = false;
	
	
	TextView freeTv;
	TextView vipTv;
	TextView titleTv;
	Context _Context;
	private String mFree=null;
    private String mVip=null;
    String mTitle;
    /**
     * Set by onClick and never reset, so after the first button press no later dismiss() finishes
     * the activity.
     */
    private boolean isButtonClicked = false;
	public MrltVipUpdateAlert(Context context, int theme) {
		super(context, theme);
		_Context = context;
	}
	
	/**
	 * Only this constructor sets the listener; every constructor sets _Context, which initViews()
	 * inflates from. A null or "null" count is kept as "".
	 */
	public MrltVipUpdateAlert(Context context,String free,String vip,String title,OnUpdateVIPListenner listenner) {
		super(context, R.style.dialog);
			_Listenner = listenner;
			_Context = context;
			if (free == null || "null".equals(free)) {
				free = "";
			}
			if (vip == null || "null".equals(vip)) {
				vip = "";
			}
			mTitle = title;
			mFree = free;
	        mVip = vip;
			LogUtil.i(debug, TAG, "【MrltVipUpdateAlert.MrltVipUpdateAlert()】"+"【mFree=" +mFree+",mVip="+mVip+"】");
	}
	
	
	public MrltVipUpdateAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		_Context = context;
	}
	
	
	/**
	 * Called from show() after super.show(), so each show() inflates a fresh layout and replaces
	 * every view field and listener.
	 */
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.activity_mrlt_update_vip_dialog, null);
		setContentView(_RootView);
		
		_StartButton = (Button)_RootView.findViewById(R.id.start_btn);
		_UpdateButton = (Button)_RootView.findViewById(R.id.update_btn);
		_CheckBox=(CheckBox)_RootView.findViewById(R.id.is_true);
		freeTv=(TextView)_RootView.findViewById(R.id.free_tv);
		vipTv=(TextView)_RootView.findViewById(R.id.vip_tv);
		titleTv=(TextView)_RootView.findViewById(R.id.title_tv);
		
		setTextView(mFree, mVip);
		titleTv.setText("★"+mTitle+"★");
		
		_StartButton.setOnClickListener(this);
		_UpdateButton.setOnClickListener(this);
		// With no login user both buttons stay visible. Only a login user whose utype is 1 loses
		// the update button, and the start button is never hidden.
		if(ApplicationCache.get_LoginUser(_Context)!=null&&ApplicationCache.get_LoginUser(_Context).getUtype()==1){
			_UpdateButton.setVisibility(View.GONE);
		}
		_CheckBox.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Writes the same fixed label into both count views, whatever free and vip hold.
	 */
	public void setTextView(String free,String vip)
	{
		freeTv.setText("海量");
		vipTv.setText("海量");
	}

	
	/**
	 * Takes effect only through the next show(), whose initViews() hands mFree and mVip to
	 * setTextView. Unlike in the constructor, null is stored as is.
	 */
	public void setmFree(String mFree) {
		this.mFree = mFree;
	}


	public void setmVip(String mVip) {
		this.mVip = mVip;
	}


	@Override
	public void onClick(View v) {
		try {
			// Must come before the dismiss() below, so the dismiss override sees a button close
			// and leaves the activity running.
			isButtonClicked = true;
			if (v == _StartButton) {
				// The listener is told before the dialog closes. With no listener set, the click
				// just closes the dialog.
				if (_Listenner != null) {
					_Listenner.onClickButton(OnUpdateVIPListenner.BUTTON_START,isChecked);
				}
			}
			
			if (v == _UpdateButton) {
				if (_Listenner != null) {
					_Listenner.onClickButton(OnUpdateVIPListenner.BUTTON_UPDATE,isChecked);
				}
			}
			
			if (this.isShowing()) {
				this.dismiss();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		// super.show() creates the window before initViews() sets its content. An exception from
		// either is printed and swallowed, so the caller never sees a failure.
		try {
			super.show();
			initViews();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void dismiss() {
		// Also runs on cancel (back key or outside touch), because Dialog.cancel() goes through
		// dismiss().
		super.dismiss();
		// closed without pressing a button: also close the hosting activity
		if (isButtonClicked == false) {
			if (_Context instanceof Activity) {
				Activity activity =  (Activity)_Context;
				activity.finish();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
