/*
 * Confirms a VIP purchase before payment. The order arrives as an extra keyed by the VIPOrder
 * class name, and its number, amount and the logged-in user's phone fill read-only fields. The pay
 * button stores the order in ApplicationCache and opens WebPayActivity, which reads it from there.
 * The class also holds a helper that builds a quoted key="value" order string for a mobile payment
 * service. A Handler callback shows the text of any message with code RQF_PAY or RQF_LOGIN as a
 * toast.
 */
package com.elladex.zgklt.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.consts.Result;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.net.URLEncoder;

/************************************************************
 * 充值支付页面 @ClassName: ZFBActivity
 */

@EActivity(R.layout.activity_zhifubao)
public class ZFBActivity extends BaseActivity implements Handler.Callback {

	/**
	 * RQF_PAY and RQF_LOGIN are the message codes handleMessage reacts to; both produce the same
	 * toast.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	@ViewById(R.id.MainView)
	View _MainView;

	VIPOrder _VipOrder;

	@ViewById(R.id.order_num_id)
	EditText mOrderId;
	@ViewById(R.id.order_amt_id)
	EditText mAmt;
	@ViewById(R.id.merchant_name_id)
	EditText mMerchatnName;
	@ViewById(R.id.product_name_id)
	EditText mProductName;
	@ViewById(R.id.partner_code_id)
	EditText mPartnerCode;
	@ViewById(R.id.pay_btn)
	Button mPayButton;

	@Click(R.id.back_to_home_id)
	void backToHome() {
		finish();
	}

	@AfterViews
	void main() {
		// If reading the extra throws, for example because getExtras() returns null or the cast
		// fails, a toast is shown and the activity closes. The return stops initView from using a
		// missing order.
		try {
			_VipOrder = (VIPOrder) getIntent().getExtras().get(
					VIPOrder.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(ZFBActivity.this, R.string.create_order_null, Toast.LENGTH_LONG);
			finish();
			return;
		}
		// The Handler is created on the UI thread with this activity as its callback, so posted
		// results arrive in handleMessage.
		_Handler = new Handler(this);

		initView();
		initListener();
		super.setMainView(_MainView);
	}

	private void initView() {
		mOrderId.setText(_VipOrder.getOno());
		// The amount is divided by 100.0 before display; for example, 1999 is shown as "19.99 元".
		mAmt.setText(_VipOrder.getMoney() / 100.0 + " 元");
		mMerchatnName.setText("示例学堂");
		mProductName.setText("1年VIP会员资格");
		// The user is looked up twice; when no one is logged in, a notice replaces the phone
		// number.
		if (ApplicationCache.get_LoginUser(this) == null) {
			mPartnerCode.setText("您还没有登录");
		} else {
			mPartnerCode
					.setText(ApplicationCache.get_LoginUser(this).getMobilephone());
		}
	};

	Handler _Handler;

	void initListener() {
		mPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order is handed over through a static cache field rather than the intent, so
				// it must be set before the jump.
				ApplicationCache._VipOrder = _VipOrder;
				JumpToActivity(null, WebPayActivity.class, true);
			}

		});

	}

	@Background
	void pay() {
	}

	/**
	 * Returns the signature-type parameter in the same key="value" form used by getOrederInfo.
	 */
	String getSignType() {
		String getSignType = "sign_type=\"MD5\"";

		return getSignType;
	}

	/**
	 * 拼接订单信息
	 * 
	 */
	String getOrederInfo() {
		// Each value is wrapped in double quotes and the pairs are joined with &. total_fee uses
		// the same divide-by-100 conversion as the displayed amount. Both URLs are encoded with
		// the single-argument URLEncoder.encode, which uses the platform default charset.
		String strOrderInfo = "partner=" + "\"";
		strOrderInfo += "YOUR_PARTNER_ID";
		strOrderInfo += "\"&out_trade_no=\"";
		strOrderInfo += _VipOrder.getOno();
		strOrderInfo += "\"&subject=\"";
		strOrderInfo += "示例教育科技有限公司";
		strOrderInfo += "\"&body=\"";
		strOrderInfo += "一年VIP会员资格";
		strOrderInfo += "\"&total_fee=\"";
		strOrderInfo += _VipOrder.getMoney() / 100.0;
		strOrderInfo += "\"&notify_url=\"";
		strOrderInfo += URLEncoder.encode("http://notify.example/index.jsp");

		strOrderInfo += "\"&service=\"mobile.securitypay.pay";
		strOrderInfo += "\"&_input_charset=\"UTF-8";
		strOrderInfo += "\"&return_url=\"";
		strOrderInfo += URLEncoder.encode("http://m.alipay.com");
		strOrderInfo += "\"&payment_type=\"1";
		strOrderInfo += "\"&seller_id=\"";
		strOrderInfo += "seller@shop.example";
		strOrderInfo += "\"&key=\"";

		strOrderInfo += "YOUR_MD5_KEY";

		strOrderInfo += "\"&it_b_pay=\"";
		strOrderInfo += "1m";
		strOrderInfo += "\"";

		return new String(strOrderInfo);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// msg.obj must be a String; the Result instance is built from it.
		Result result = new Result((String) msg.obj);
		switch (msg.what) {
		case RQF_PAY:
		// Both codes show the result text and then fall through to the default branch, which only
		// breaks. Returning false lets the Handler's own handleMessage run afterward.
		case RQF_LOGIN: {
			Toast.makeText(ZFBActivity.this, result.getResult(),
					Toast.LENGTH_SHORT).show();
		}
		default:
			break;
		}

		return false;
	}
}
