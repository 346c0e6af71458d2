/*
 * Payment screen for a VIP order. It reads the order passed in the starting intent, fills the form
 * with the order's number and amount and the logged-in user's phone, and loads the signing key
 * from assets. Either button builds a signed pay request from the order and the form fields and
 * hands it to the payment library, either to pay or to list bound cards. The library reports back
 * by relaunching this activity, and onNewIntent turns the result code into a toast and closes the
 * screen.
 */
package com.dortetor.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortetor.demo.rsa.RSATool;
import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.qmoney.third.OrderInfo;
import com.qmoney.third.PayRequest;
import com.qmoney.ui.PayService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@EActivity(R.layout.activity_main_kuaiqian)
public class KuaiQianActivity extends BaseActivity {

	/**
	 * AndroidAnnotations binds these after the layout is set, so they are null until main runs.
	 */
	@ViewById(R.id.order_num_id) EditText mOrderId;
	@ViewById(R.id.order_amt_id) EditText mAmt;
	@ViewById(R.id.merchant_name_id) EditText mMerchatnName;
	@ViewById(R.id.product_name_id) EditText mProductName;
	@ViewById(R.id.partner_code_id) EditText mPartnerCode;
	@ViewById(R.id.pay_btn) Button mPayButton;
	@ViewById(R.id.query_bind_cards_btn) Button mQueryBindCardsButton;
	VIPOrder _VipOrder;
	/**
	 * Runs once the views are injected. If reading the order extra throws, the screen closes
	 * before any field is touched. The init calls must keep this order, because the key has to be
	 * loaded before any button can sign.
	 */
	@AfterViews
	void main(){
		try{
			_VipOrder =(VIPOrder)getIntent().getExtras().get(VIPOrder.class.getName());
		}catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, R.string.create_order_null, android.widget.Toast.LENGTH_LONG);
			finish();
			return;
		}
		initView();
		initData();
		initListener();
	}
	private void initView()
	{
		mOrderId.setText(_VipOrder.getOno());
		// Money is held in hundredths: 1800 shows as 18.0 元, while the pay request sends the raw
		// 1800.
		mAmt.setText(_VipOrder.getMoney()/(double)100+" 元");
		mMerchatnName.setText("示例商户有限公司");
		mProductName.setText("一年VIP会员资格");
		User user =  ApplicationCache.get_LoginUser(this);
		if(user==null){
			mPartnerCode.setText("您还没有登录");
		}else{
			mPartnerCode.setText(user.getMobilephone());
		}
	}
	private void initData()
	{
		try {
			// The key asset is loaded once here; a read failure is only logged and the screen
			// stays open.
			RSATool.init(getAssets().open(MerchantConfig.PRIVATE_KEY_PATH));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Click(R.id.btn_back_id)
	void backToHome()
	{
		finish();
	}
	private void initListener()
	{
		mPayButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				PayRequest payRequest = getPayRequest();
				if (payRequest != null)
				{
					PayService.pay(payRequest);
				}
			}
		});
		
		mQueryBindCardsButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				PayRequest payRequest = getPayRequest();
				if (payRequest != null)
				{
					PayService.getBindedCardsList(payRequest);
				}
			}
		});
	}
	
	/**
	 * Shows an error dialog and returns null when a field is empty. Otherwise it builds an order,
	 * signs it, signs the card query, and wraps both with the merchant constants and the callback
	 * target.
	 */
	private PayRequest getPayRequest()
	{
		PayRequest payRequest = null;
		int checkResult = checkInputInfo();
		if (checkResult != -1)
		{
			new AlertDialog.Builder(this).setTitle(R.string.error_info_title).setMessage(checkResult).setNegativeButton(R.string.sure, null)
			.show();
		}
		else
		{
			// The order time is rendered as 14 digits, from year down to second, in the device's
			// default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss"); 
			String time = formatter.format(new Date(_VipOrder.getOrdertime())); 
			OrderInfo order = new OrderInfo();
			order.setOrderId(_VipOrder.getOno());
			order.setAmt(_VipOrder.getMoney()+"");
			order.setMerchantName(mMerchatnName.getText().toString());
			order.setProductName(mProductName.getText().toString());
			// Unit price and quantity are fixed at one, so the amount carries the full price.
			order.setUnitPrice("1");
			order.setTotal("1");
			order.setMerchantOrderTime(time);
			
			// The signature must be taken after every order field is set, since the sign source is
			// generated from the filled order.
			String orderSign =  RSATool.sign(PayService.generateOrderSignSrc(order));
			order.setOrderSign(orderSign);
			String partnerUserId = mPartnerCode.getText().toString();
			String callbackPackageName = "com.dortetor.demo";
			// Names the subclass that AndroidAnnotations generates, which is the class actually
			// launched for this screen, so the library's result comes back here.
			String callbackClassName = "com.dortetor.demo.KuaiQianActivity_";
			String querySignSrc = PayService.generateCardQuerySignSrc(MerchantConfig.MEMBERCODE,MerchantConfig.MERCHANTID,partnerUserId);
			String querySign = RSATool.sign(querySignSrc);
		
			order.setQuerySign(querySign);
			payRequest = new PayRequest(this,AnnotationsUtils.get(KuaiQianActivity.class),mPayButton, callbackPackageName, callbackClassName,MerchantConfig.MEMBERCODE,MerchantConfig.MERCHANTID,partnerUserId,null,null,null,MerchantConfig.URL_TEST_SERVER,order);
		}
		return payRequest;
	}
	
	/**
	 * Checks the fields in form order and returns the message id of the first empty one, or -1
	 * when all are filled.
	 */
	private int checkInputInfo()
	{
		int checkResult = -1;
		if (TextUtils.isEmpty(mOrderId.getText().toString()))
		{
			checkResult = R.string.order_num_null;
		}
		else if (TextUtils.isEmpty(mAmt.getText().toString()))
		{
			checkResult = R.string.order_amt_null;
		}
		else if (TextUtils.isEmpty(mMerchatnName.getText().toString()))
		{
			checkResult = R.string.order_merchant_null;
		}
		else if (TextUtils.isEmpty(mProductName.getText().toString()))
		{
			checkResult = R.string.order_product_null;
		}
		else if (TextUtils.isEmpty(mPartnerCode.getText().toString()))
		{
			checkResult = R.string.order_partner_null;
		}
		
		return checkResult;
	}
	/**
	 * The result extras arrive when the payment library relaunches this activity. A code outside
	 * the three handled cases is ignored and the screen stays open.
	 */
	@Override
	@UiThread
	protected void onNewIntent(Intent intent) {
		String orderId = intent.getStringExtra("orderId");
		String resultString = intent.getStringExtra("payResult");
		// 信息不完整时不处理
		if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(resultString))
		{
			// 0: 取消, 1: 成功, 2: 失败
			int result = Integer.parseInt(resultString);
			switch(result)
			{
			case 0:
				ToastUtil.show(this, R.string.pay_cancel, android.widget.Toast.LENGTH_LONG);
				finish();
				break;
			case 1:
				ToastUtil.show(this, R.string.pay_success, android.widget.Toast.LENGTH_LONG);
				finish();
				break;
			case 2:
				ToastUtil.show(this, R.string.pay_fail, android.widget.Toast.LENGTH_LONG);
				finish();
				break;
			}
		}
		super.onNewIntent(intent);
	}
	
}
