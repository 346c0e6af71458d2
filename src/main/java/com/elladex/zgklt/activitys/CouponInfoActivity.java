/*
 * Shows one coupon's details, looked up through MainModel by the COUPOU_ID string in the launch
 * extras. If no coupon is found it shows a toast and closes; otherwise it fills the titles,
 * description, validity range, limit, amount and code.
 */
package com.elladex.zgklt.activitys;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * {优惠券详细信息}
 */
@EActivity(R.layout.coupon_info_layout)
public class CouponInfoActivity extends BaseActivity implements AppConster {
	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.back_btn)
	Button _BackBtn;

	private MainModel _MainModel;

	Coupon _Coupon;

	@Click(R.id.back_btn)
	void backToHome(){
		finish();
	}

	@AfterViews
	void main(){
		_MainModel = new MainModel(this);
		// Any exception here, such as missing extras, leaves _Coupon null and so takes the
		// toast-and-finish path below.
		try{
			String id = getIntent().getExtras().getString("COUPOU_ID");
			_Coupon = _MainModel.getCoupon(id);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(_Coupon == null){
			ToastUtil.show(this, R.string.coupon_noreadme, Toast.LENGTH_SHORT);
			finish();
		}else{
			String ctype = "";
			// Only vip equal to "1" appends the red VIP tag, which Html.fromHtml renders after the
			// first title.
			if(_Coupon.getVip().equals("1")){
				ctype = "<font color=\"#ff0000\">【VIP独享】</font>";
			}
			((TextView)findViewById(R.id.coupon_title1)).setText(Html.fromHtml(_Coupon.getCname1()+ctype));
			((TextView)findViewById(R.id.coupon_title2)).setText(_Coupon.getCname2());
			((TextView)findViewById(R.id.coupon_description)).setText(_Coupon.getDescription());

			// Start and end times are held as millisecond strings, parsed to long and formatted,
			// then substituted for $time in the validity sentence.
			String validTime = CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(_Coupon.getStarttime()))
					+" ～ "+CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(_Coupon.getEndtime()));
			String validTimeText = "本优惠券使用有效期为$time，请在本有效期内使用，过期将作废；";
			validTimeText = validTimeText.replace("$time", validTime);

			((TextView)findViewById(R.id.coupon_valid_time)).setText(validTimeText);

			((TextView)findViewById(R.id.coupon_limit)).setText(_Coupon.getClimit());
			((TextView)findViewById(R.id.priceText)).setText("享受优惠\n"+_Coupon.getMoney()+"元");
			((TextView)findViewById(R.id.codeText)).setText("优惠券代码\n"+_Coupon.getCode());
		}
	}
}
