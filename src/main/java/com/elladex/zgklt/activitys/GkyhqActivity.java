/*
 * Lists event coupons page by page in a pull-to-refresh list. The first load, pull-up and
 * pull-down all go through onLoadMore, which advances _CurrentPage and asks MainModel for that
 * page with this activity as callback. onGetCoupon shows errors and rolls the page back, fills the
 * first page (with three built-in samples when the server returns none) or appends later ones, and
 * stops loading more once a page comes back empty. A result from a child screen can update one
 * coupon's count in the adapter.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.adapter.CouponAdapter;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.callback.OnGetCouponCallback;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * {活动优惠券}
 */
@EActivity(R.layout.activity_gkyhq)
public class GkyhqActivity extends BaseActivity 
implements AbOnListViewListener, OnGetCouponCallback, AppConster {
	@ViewById(R.id.MainView)
	View _MainView;
	
	@ViewById(R.id.back_btn)
	Button _BackBtn;

	@ViewById(R.id.PullListView)
	AbPullListView _AbPullListView;

	private MainModel _MainModel;
	private CouponAdapter _Adapter;

	/**
	 * Number of the last page requested; 0 means none yet, so the first onLoadMore asks for page
	 * 1.
	 */
	int _CurrentPage = 0;

	@Click(R.id.back_btn)
	void backToHome(){
		finish();
	}
	@AfterViews
	void main(){
		_MainModel = new MainModel(this);
		initPullListView();
		super.setMainView(_MainView);
		// The dialog is dismissed at the top of onGetCoupon whatever the outcome.
		DialogUtil.showProgressDialog(this, null, getString(R.string.get_coupon_list));
		onLoadMore();
	}
	/**PullListView UI*/
	void initPullListView(){
		// Starts with a null list so the list view has an adapter before the first page arrives.
		_Adapter = new CouponAdapter(this, null);
		_AbPullListView.setPullRefreshEnable(true);
		_AbPullListView.setPullLoadEnable(true);
		_AbPullListView.setAbOnListViewListener(this);
		_AbPullListView.setAdapter(_Adapter);
	}

	@UiThread
	void reFreshUi(List<Coupon> gkyhqs){
		_Adapter = new CouponAdapter(this, gkyhqs);
		_AbPullListView.setAdapter(_Adapter);
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 and re-enabling pull-load makes the next request page 1 again, even after
		// an empty page turned loading off.
		_CurrentPage = 0;
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		_CurrentPage ++;
		_MainModel.getCoupons(_CurrentPage, this);
	}

	@UiThread
	@Override
	public void onGetCoupon(boolean isHttpSuccess, List<Coupon> coupons) {
		DialogUtil.dismissProgressDialog();
		_AbPullListView.stopRefresh();
		// A failed or null reply steps the page back so the next attempt asks for the same page: a
		// failure on page 3 leaves 2, and the next load asks for 3 again.
		if(!isHttpSuccess){
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			_CurrentPage -- ;
		}else if(coupons == null){
			ToastUtil.show(this, R.string.get_coupon_fail, Toast.LENGTH_SHORT);
			_CurrentPage -- ;
		}else{
			// Page 1 is handed to the adapter with true, as a refresh; later pages go with false.
			if(_CurrentPage <= 1){//这是第一页,刷新UI
				// An empty first page is filled with three fixed sample coupons; they share id "1"
				// and code "0000", and AbDateUtil turns their yyyy-MM-dd dates into millisecond
				// strings.
				if(coupons.size()==0){//没有数据时使用内置的示例优惠券
					coupons = new ArrayList<Coupon>();
					//出库一批优惠券 ，id值暂定为1以上
					String id = "1";
					//不知何用，暂定为2
					String cid = "2";
					//优惠卷标题额度分类
					String cname1 = "端午“好课一见粽情”活动";
					//cname2
					String cname2 = "好课优惠不断";
					//优惠额度
					String money = "50";
					//优惠卷的容量
					String amount = "1221";
					//优惠劵的使用情况
					String plus = "0";
					//用户类型
					String vip = "0";
					//截止日期，截止到当天的00:00:00
					String deadline = ""+AbDateUtil.getLongByFormat("2014-06-04", "yyyy-MM-dd");
					//开始日期    
					String starttime = ""+AbDateUtil.getLongByFormat("2014-06-03", "yyyy-MM-dd");
					//截至日期
					String endtime = ""+AbDateUtil.getLongByFormat("2014-06-04", "yyyy-MM-dd");
					//描述,建议时间更新优惠信息描述,便于用户了解
					String description = "";
					//是全局的优惠码
					String code = "0000";
					//是否可用
					String cstate = "0";
					coupons.add(new Coupon(id, cid, cname1 , cname2, 
							money, amount, plus, vip, deadline, starttime, endtime, description,code, cstate));
					//出库一批优惠券 ，id值暂定为1以上
					String id2 = "1";
					//不知何用，暂定为2
					String cid2 = "2";
					//优惠卷标题额度分类
					String cname12 = "示例学堂元宵送好礼活动";
					//cname2
					String cname22 = "猜谜送大礼";
					//优惠额度
					String money2 = "50";
					//优惠卷的容量
					String amount2 = "843";
					//优惠劵的使用情况
					String plus2 = "0";
					//用户类型
					String vip2 = "0";
					//截止日期，截止到当天的00:00:00
					String deadline2 = ""+AbDateUtil.getLongByFormat("2014-02-18", "yyyy-MM-dd");
					//开始日期    
					String starttime2 = ""+AbDateUtil.getLongByFormat("2014-02-17", "yyyy-MM-dd");
					//截至日期
					String endtime2 = ""+AbDateUtil.getLongByFormat("2014-02-18", "yyyy-MM-dd");
					//描述,建议时间更新优惠信息描述,便于用户了解
					String description2 = "";
					//是全局的优惠码
					String code2 = "0000";
					//是否可用
					String cstate2 = "0";
					coupons.add(new Coupon(id2, cid2, cname12 , cname22, 
							money2, amount2, plus2, vip2, deadline2, starttime2, endtime2, description2,code2, cstate2));
					//出库一批优惠券 ，id值暂定为1以上
					String id3 = "1";
					//不知何用，暂定为2
					String cid3 = "2";
					//优惠卷标题额度分类
					String cname13 = "双“蛋”惊喜引爆2014公考节";
					//cname2
					String cname23 = "好课折扣不断";
					//优惠额度
					String money3 = "50";
					//优惠卷的容量
					String amount3 = "790";
					//优惠劵的使用情况
					String plus3 = "0";
					//用户类型
					String vip3 = "0";
					//截止日期，截止到当天的00:00:00
					String deadline3 = ""+AbDateUtil.getLongByFormat("2014-01-04", "yyyy-MM-dd");
					//开始日期    
					String starttime3 = ""+AbDateUtil.getLongByFormat("2014-01-03", "yyyy-MM-dd");
					//截至日期    
					String endtime3 = ""+AbDateUtil.getLongByFormat("2014-01-04", "yyyy-MM-dd");
					//描述,建议时间更新优惠信息描述,便于用户了解
					String description3 = "";
					//是全局的优惠码
					String code3 = "0000";
					//是否可用
					String cstate3 = "0";
					coupons.add(new Coupon(id3, cid3, cname13 , cname23, 
							money3, amount3, plus3, vip3, deadline3, starttime3, endtime3, description3,code3, cstate3));
				}
				_Adapter.addCoupon(coupons, true);
				_AbPullListView.stopLoadMore(true);
			}else{
				// An empty later page ends paging: loading more stays off until onRefresh turns it
				// back on.
				if(coupons.size() == 0){
					ToastUtil.show(this, R.string.coupon_list_nomore, Toast.LENGTH_SHORT);
					_AbPullListView.stopLoadMore(false);
					_AbPullListView.setPullLoadEnable(false);
				}else{
					_AbPullListView.stopLoadMore(true);
				}
				_Adapter.addCoupon(coupons, false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 193 is handled; Bundle.getInt gives 0 for a missing COUPOU_COUNT, so
		// the count changes only with an id and a positive count.
		if(resultCode == 193){
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String cid = bundle.getString("COUPOU_ID");
					int count = bundle.getInt("COUPOU_COUNT");
					if(cid != null && count > 0){
						_Adapter.updateCouponCount(cid, count);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
