/*
 * Shows the logged-in user's VIP orders in a pull-to-refresh list and loads them one page at a
 * time. main() shows a progress dialog and requests page 1; pulling down calls onRefresh to
 * restart at page 1, and pulling up calls onLoadMore for the next page. MainModel reports back
 * through onGetOrderList, which runs on the UI thread and closes the dialog. On failure it rolls
 * the page number back; otherwise it hands the list to the adapter.
 */
package com.elladex.zgklt.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.adapter.OrderListAdapter;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnGetOrderListCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.myorder)
public class OrderActivity extends BaseActivity implements AbOnListViewListener, OnGetOrderListCallback{

	@ViewById(R.id.back_btn)
	Button _BackBtn;
	@ViewById(R.id.orderPullListView)
	AbPullListView _AbPullListView;
	@ViewById(R.id.MainView)
	View _MainView;
	
	OrderListAdapter _Adapter;
	MainModel _MainModel;
	/**
	 * Number of the last page requested; starts at 0 so the first onLoadMore asks for page 1.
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
		//加载订单
		DialogUtil.showProgressDialog(this, null, getString(R.string.get_order_list));
		onLoadMore();
	}
	
	void initPullListView(){
		//设置ListView
		_Adapter = new OrderListAdapter(this,null);
		_AbPullListView.setPullRefreshEnable(true);
		_AbPullListView.setPullLoadEnable(true);
		//设置监听器
		_AbPullListView.setAbOnListViewListener(this);
		//给ListView设置适配器
		_AbPullListView.setAdapter(_Adapter);
	}

	@Override
	public void onRefresh() {
		_CurrentPage = 0;
		// Re-enables pull-up, which an earlier empty page may have turned off.
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		//从服务器分页获取数据
		_CurrentPage++;
		// Needs a logged-in user from ApplicationCache; the page is incremented before the
		// request, so a failed reply has to decrement it.
		_MainModel.getVIPOrderList(ApplicationCache.get_LoginUser(this).getUid(),_CurrentPage,this);
	}

	@Override
	@UiThread
	public void onGetOrderList(boolean isHttpSuccess, List<VIPOrder> list) {

		DialogUtil.dismissProgressDialog();
		_AbPullListView.stopRefresh();
		
		if(!isHttpSuccess)
		{
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);//网络错误
			// Rolls back so the next load asks for the same page again: a failed page 3 leaves the
			// count at 2, and the retry requests 3.
			_CurrentPage--;
		}
		else if(list == null)
		{
			ToastUtil.show(this, R.string.get_order_fail, Toast.LENGTH_SHORT);//获取订单列表失败
			_CurrentPage--;
		}
		else if(_CurrentPage <= 1)//第一页
		{
			if(list.size() == 0)
			{
				ToastUtil.show(this, R.string.order_list_null, Toast.LENGTH_SHORT);
			}
			// Page 1 (a fresh load or a refresh) passes true; later pages pass false below.
			_Adapter.addVIPOrder(list,true);
			_AbPullListView.stopLoadMore(true);
		}
		else//第二页开始
		{
			if(list.size() == 0)
			{
				ToastUtil.show(this, R.string.order_list_nomore, Toast.LENGTH_SHORT);
				_AbPullListView.stopLoadMore(false);
				// An empty later page means there is nothing more, so pull-up stays disabled until
				// the next refresh.
				_AbPullListView.setPullLoadEnable(false);
			}
			else
			{
				_AbPullListView.stopLoadMore(true);
			}

			_Adapter.addVIPOrder(list,false);
		}
	}
}
