/*
 * Shows the coupon taken from the intent and claims it through MainModel. main fills the views
 * once the layout is bound, and closes the screen at once when no coupon arrived. apply checks
 * login and VIP rights, shows a progress dialog and calls buyCoupon with this activity as the
 * callback. onBuyCoupon runs on the UI thread; it closes the dialog and then either reports the
 * failure or stores the coupon locally, shows its details and sets the result. _Coupon is set in
 * main and read by both click handlers and the callback.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.alert.CouponInfoAlert;
import com.elladex.zgklt.alert.CouponVipAlert;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnBuyCouponCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * {申领优惠券}: shows the coupon passed as "COUPON" and claims it for the logged-in user. A claim
 * is reported to the coupon list as result 193 with "COUPOU_ID" (the cid) and "COUPOU_COUNT".
 */
@EActivity(R.layout.activity_gkyhq_apply)
public class GkyhqApplyActivity extends BaseActivity implements OnBuyCouponCallback {

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.coupon_title1)
	TextView _Title1Tv;

	@ViewById(R.id.coupon_title2)
	TextView _Title2Tv;

	@ViewById(R.id.priceText)
	TextView _PriceTv;

	@ViewById(R.id.coupon_valid_time)
	TextView _ValidTimeTv;

	@ViewById(R.id.coupon_description)
	TextView _DescriptionTv;

	private MainModel _MainModel;

	private Coupon _Coupon;

	@Click(R.id.back_btn)
	void backToHome() {
		finish();
	}

	@AfterViews
	void main() {
		// The model is created first because apply and onBuyCoupon both use it.
		_MainModel = new MainModel(this);
		super.setMainView(_MainView);
		_Coupon = (Coupon) getIntent().getSerializableExtra("COUPON");
		// Without a coupon, every view line and click below would dereference null, so the screen
		// closes before touching the views.
		if (_Coupon == null) {
			finish();
			return;
		}
		String ctype = "";
		// Only the text "1" marks a VIP-only coupon; null or any other value leaves ctype empty,
		// so the red tag is appended to the HTML title only in that case.
		if ("1".equals(_Coupon.getVip())) {
			ctype = "<font color=\"#ff0000\">【VIP独享】</font>";
		}
		_Title1Tv.setText(Html.fromHtml(_Coupon.getCname1() + ctype));
		_Title2Tv.setText(_Coupon.getCname2());
		_PriceTv.setText("享受优惠\n" + _Coupon.getMoney() + "元");
		// Each of the three time strings must parse as a long of epoch milliseconds; all three are
		// formatted by the same CalendarUtil call and joined into two lines.
		_ValidTimeTv.setText("申请截止日期："
				+ CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(_Coupon.getDeadline()))
				+ "\n使用有效期："
				+ CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(_Coupon.getStarttime()))
				+ " ～ "
				+ CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(_Coupon.getEndtime())));
		_DescriptionTv.setText(_Coupon.getDescription());
	}

	/**
	 * Claiming needs a login; a VIP-only coupon also needs a VIP user (utype 1).
	 */
	@Click(R.id.apply_btn)
	void apply() {
		// When canEnterActivity returns false, nothing is shown or sent.
		if (!canEnterActivity()) {
			return;
		}
		User user = ApplicationCache.get_LoginUser(this);
		// A VIP coupon with a user whose utype is not 1 shows the VIP alert and sends no request;
		// every other case goes to the server.
		if ("1".equals(_Coupon.getVip()) && user.getUtype() != 1) {
			new CouponVipAlert(this).show();
		} else {
			// The dialog stays up until onBuyCoupon dismisses it.
			DialogUtil.showProgressDialog(this, null, getString(R.string.coupon_apply_doing));
			_MainModel.buyCoupon(user.getUid(), _Coupon.getCid(), this);
		}
	}

	/** 用券须知: the stored copy of a claimed coupon. */
	@Click(R.id.coupon_readme)
	void readme() {
		Intent intent = new Intent();
		// The key keeps the COUPOU_ID spelling used by the result intent in onBuyCoupon.
		intent.putExtra("COUPOU_ID", _Coupon.getCid());
		JumpToActivity(intent, CouponInfoActivity.class, true);
	}

	@UiThread
	@Override
	public void onBuyCoupon(boolean requestOK, boolean commitSuccess) {
		// The dialog is dismissed first, whichever of the three outcomes follows.
		DialogUtil.dismissProgressDialog();
		// requestOK false means the request itself failed; commitSuccess is read only when
		// requestOK is true.
		if (!requestOK) {
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
		} else if (!commitSuccess) {
			ToastUtil.show(this, R.string.coupon_apply_fail, Toast.LENGTH_SHORT);
		} else {
			// The coupon is stored locally before the result is set, so readme can find the stored
			// copy afterwards.
			_MainModel.insert(_Coupon);
			new CouponInfoAlert(this, _Coupon).show();
			Intent data = new Intent();
			data.putExtra("COUPOU_ID", _Coupon.getCid());
			data.putExtra("COUPOU_COUNT", 1);
			// The screen stays open after a claim. Result 193 is set only on success, so leaving
			// after a failure returns the default result with no data.
			setResult(193, data);
		}
	}
}
