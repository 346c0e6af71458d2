/*
 * Shows the logged-in user's VIP membership screen: remaining days, yearly price, either an
 * upgrade or a charge button, and an entry to the VIP video list. After the views bind, main()
 * requires a login, draws a zero-day placeholder and asks MainModel for the days and price.
 * onGetVIPLastDay then stores the price, sets the cached user's type and restyles the controls.
 * Either purchase button sends the stored price to createVIPOrder, and onCreateOrder forwards the
 * returned order to the payment screen. Each network call shows a progress dialog that its
 * callback dismisses.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnCreateOrderCallback;
import com.elladex.zgklt.callback.OnGetVIPLastDayCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_vip)
public class VipActivity extends BaseActivity implements OnGetVIPLastDayCallback, OnCreateOrderCallback{
	private static final String TAG = VipActivity.class.getSimpleName();
	private static final boolean debug = true;

	/**
	 * Price in the smallest currency unit, as the server returns it. It stays 0 until
	 * onGetVIPLastDay accepts a response, and both purchase buttons submit it.
	 */
	private int _Price=0;
	
	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.vipTime)
	TextView _VipTimeTextView;
	
	@ViewById(R.id.back_btn)
	Button mBackBtn;
	
	@Click(R.id.back_btn)
	void backToHome(){
		finish();
	}
	/*
	 * 入口方法
	 */
	@AfterViews
	void main(){
		LogUtil.i(debug, TAG, "【VipActivity.main()】【 info=info】");
		//获取当前的登陆用户
		if(ApplicationCache.get_LoginUser(this) == null){
			
			ToastUtil.show(this, R.string.tip_login, Toast.LENGTH_SHORT);
			// Without a login user there is no uid to query, so the screen closes before any
			// request.
			finish();
			
		}else{
			String tipRightStr = getString(R.string.vip_time_right);
			// Shows zero days in red until the server answers.
			String tempTime = "<font color=#ff0000>"+0+"</font>";
			String vipTimeStr = getString(R.string.vip_time_left);
			_VipTimeTextView.setText(Html.fromHtml(vipTimeStr+tempTime+tipRightStr));
			//初始化颜色
			if(ApplicationCache.get_LoginUser(VipActivity.this).getUtype() == 1){
				mChagreBtn.setVisibility(View.VISIBLE);
				mUpdateBtn.setVisibility(View.GONE);
				mBottmTv.setTextColor(Color.BLACK);
				mBottomIcon.setBackgroundResource(R.drawable.video_logo_black);
				mVideoBtn.setEnabled(true);
			}else{
				mChagreBtn.setVisibility(View.GONE);
				mUpdateBtn.setVisibility(View.VISIBLE);
				mBottmTv.setTextColor(Color.rgb(187, 187, 187));
				mBottomIcon.setBackgroundResource(R.drawable.video_logo);
				mVideoBtn.setEnabled(false);
			}
			
			//隐藏
			super.setMainView(_MainView);
			
			// The dialog stays until onGetVIPLastDay dismisses it, on both success and failure.
			DialogUtil.showProgressDialog(this, null, getString(R.string.vip_update));
			getVIPLastDay();
		}
	}
	/*
	 * 获取VIP 价格和剩余天数
	 */
	void getVIPLastDay(){
		MainModel mainModel = new MainModel(this);
		mainModel.getVIPLastDay(ApplicationCache.get_LoginUser(this).getUid(), this);
	}
	
	@ViewById(R.id.priceRadioButton)
	RadioButton _PriceRadioButton;
	
	@ViewById(R.id.vip_update)
	Button mUpdateBtn;
	@Click(R.id.vip_update)
	void clickUpdate(){
		//跳转到支付
		buyVIP(_Price);
	}
	@ViewById(R.id.vip_charge)
	Button mChagreBtn;
	@Click(R.id.vip_charge)
	void clickCharge(){
		//跳转到支付
		buyVIP(_Price);
	}
	
	@ViewById(R.id.bottmTv)
	TextView mBottmTv;
	@ViewById(R.id.bottomIcon)
	View mBottomIcon;
	@ViewById(R.id.bottomBtn)
	View mVideoBtn;
	@Click(R.id.bottomBtn)
	void jumpToVideoList(){
		JumpToActivity(null, VipVideoListActivity.class, true);
	}
	/*
	 * 获取回调函数
	 */
	@UiThread
	@Override
	public void onGetVIPLastDay(boolean isHttpSuccess, int day, int price) {
		// @UiThread runs this on the UI thread, so MainModel may deliver the result from another
		// thread.
		DialogUtil.dismissProgressDialog();
		//检查当前年费会员剩余天数
		if(isHttpSuccess==true && day>=0 && price > 0 ){
			
			// A response is accepted only when the request succeeded, day is zero or more and
			// price is positive; anything else toasts a failure and closes the screen. The price
			// is kept for buyVIP and shown as price/100 with two decimals, e.g. 9900 gives
			// "99.00".
			_Price = price;
			String tipRightStr = getString(R.string.vip_time_right);
			String tempTime = null;
			String vipTimeStr = getString(R.string.vip_time_left);
			// A day count of 0 sets the cached user to type 0 and shows a red 0. A positive count,
			// e.g. 30, sets type 1 and shows 30 in orange.
			if(day <= 0){
				ApplicationCache.get_LoginUser(this).setUtype(0);
			   tempTime = "<font color=#ff0000>"+0+"</font>";
			   _VipTimeTextView.setText(Html.fromHtml(vipTimeStr+tempTime+tipRightStr));
			}else{
				ApplicationCache.get_LoginUser(this).setUtype(1);//年费会员了
				tempTime = "<font color=#f78700>"+(day)+"</font>";
				_VipTimeTextView.setText(Html.fromHtml(vipTimeStr+tempTime+tipRightStr));
			}
			//适当配置价格
			_PriceRadioButton.setText(getString(R.string.price_left)+ String.format("%.2f", price/100.0)+getString(R.string.price_right));
			//初始化颜色
			if(ApplicationCache.get_LoginUser(VipActivity.this).getUtype() == 1){
				// Restyles from the type just written, so the buttons follow the server's day
				// count rather than the cached type that main() used.
				mChagreBtn.setVisibility(View.VISIBLE);
				mUpdateBtn.setVisibility(View.GONE);
				mBottmTv.setTextColor(Color.BLACK);
				mBottomIcon.setBackgroundResource(R.drawable.video_logo_black);
				mVideoBtn.setEnabled(true);
			}else{
				mChagreBtn.setVisibility(View.GONE);
				mUpdateBtn.setVisibility(View.VISIBLE);
				mBottmTv.setTextColor(Color.rgb(187, 187, 187));
				mBottomIcon.setBackgroundResource(R.drawable.video_logo);
				mVideoBtn.setEnabled(false);
			}
		}else{
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			//结束
			finish();
		}
	}

	/*
	 * 按价格生成VIP订单
	 */
	void buyVIP(int price){
		// The order dialog stays until onCreateOrder dismisses it.
		DialogUtil.showProgressDialog(this, null, getString(R.string.create_order));
		//请求生成订单
		MainModel mainModel = new MainModel(this);
		// Sends the stored price; the result comes back to onCreateOrder on this activity.
		mainModel.createVIPOrder(price, this);
	}
	
	@UiThread
	@Override
	public void onCreateOrder(boolean isHttpSuccess, VIPOrder vipOrder) {
		DialogUtil.dismissProgressDialog();
		
		// A failed request and a successful one that returns no order give different toasts. The
		// screen stays open in both cases, so the user can press a purchase button again.
		if(!isHttpSuccess){
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_LONG);
		}else{
			if(vipOrder == null){
				ToastUtil.show(this, R.string.create_order_error, Toast.LENGTH_LONG);
			}else{
				Intent intent = new Intent();
				// The order travels as an extra keyed by the VIPOrder class name, for the payment
				// screen to read.
				intent.putExtra(VIPOrder.class.getName(), vipOrder);
				JumpToActivity(intent, ZFBActivity.class, true);
			}
		}
		
	}

}
