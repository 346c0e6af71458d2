/*
 * Shows a paged, pull-to-refresh list of message articles and opens one in the detail screen when
 * tapped. main() wires the list and requests page 1 through MainModel; half a second later it
 * marks all stored push messages as read and zeroes the unread count. Paging runs through
 * _CurrentPage: onRefresh resets it and onLoadMore advances it before each request. onGetList, on
 * the UI thread, steps the counter back on failure, replaces the list for page 1, appends later
 * pages and disables pull-up loading when a later page is empty. Tapping an item also records it
 * through the local article DAO.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.adapter.WenZhangListAdapter;
import com.elladex.zgklt.bean.WenZhang;
import com.elladex.zgklt.callback.OnGetWenZhangListCallback;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.PushMessageDao;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.push.PushMessageReceiver;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_message_list)
public class XiaoxiActivity extends BaseActivity implements AbOnListViewListener,
		OnGetWenZhangListCallback {
	// 日志输出
	private static final String TAG = XiaoxiActivity.class.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.title_textview)
	TextView titleTv;

	// ===========================================================
	// Components
	// ===========================================================
	@ViewById(R.id.MainView)
	View _MainView;

	@Click(R.id.back_btn)
	void backToHome() {
		finish();
	}

	// ===========================================================
	// listview
	// ===========================================================
	@ViewById(R.id.gwy_paperlv)
	AbPullListView _AbPullListView;

	// ===========================================================
	// Logic
	// ===========================================================
	WenZhangListAdapter _Adapter;
	YanZhengDao dao;

	@AfterViews
	void main() {
		// 网络处理对象
		_MainModel = new MainModel(this);

		// 初始化PulllistView对象
		initPullListView();

		// 隐藏主视图
		super.setMainView(_MainView);

		// 请求数据
		DialogUtil.showProgressDialog(this, null, getString(R.string.get_list));
		// The first load goes through onLoadMore, taking the page counter from 0 to 1.
		onLoadMore();
		// 消息未读数目清零
		updateNewMsgNum();
	}

	private void initPullListView() {
		_Adapter = new WenZhangListAdapter(this, null);

		_AbPullListView.setPullRefreshEnable(true);
		_AbPullListView.setPullLoadEnable(true);
		_AbPullListView.setAbOnListViewListener(this);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					// The tapped row's adapter index is position-1. Any exception, such as an
					// index outside the adapter, is caught and printed.
					Intent intent = new Intent(XiaoxiActivity.this,AnnotationsUtils.get(XiaoxiDetailActivity.class));
					WenZhang obj = _Adapter.getItem(position-1);
					intent.putExtra("obj", _Adapter.getItem(position-1));
					XiaoxiActivity.this.startActivity(intent);
					// After the detail screen starts, the item is inserted through the local
					// article DAO, and the adapter is then told to redraw its rows.
					_MainModel.mLocalDataController.wenZhangDao.imInsert(obj);
					_Adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
      	};
      	_AbPullListView.setOnItemClickListener(listener);
		_AbPullListView.setAdapter(_Adapter);
		_AbPullListView.setDivider(null);
	}

	@UiThread(delay=500)
	public void updateNewMsgNum(){
		// @UiThread(delay=500) runs this on the UI thread half a second after main() calls it. It
		// marks every stored push message read and sets the receiver's unread count to 0.
		PushMessageDao dao = LocalDataController.getInstance(this).pushMessageDao;
		dao.imUpdateAllMsgRead();
		PushMessageReceiver.updateNewMsgNum(0);
	}

	// 当前页
	int _CurrentPage = 0;

	// ===========================================================
	// HTTP Part
	// ===========================================================

	// 网络处理对象
	MainModel _MainModel;

	@Override
	public void onRefresh() {
		// 下拉刷新从第一页重新加载
		_CurrentPage = 0;
		// Pull-up loading is re-enabled because an earlier empty page may have switched it off.
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}
	/*
	 * 加载下一页
	 */
	@Override
	public void onLoadMore() {
		try{
			// Incremented before the request, so the first call asks for page 1; onGetList undoes
			// the increment when the request fails.
			_CurrentPage++;
			// 更新数据
			_MainModel.getWenZhangList(_CurrentPage, this);
		}catch(Exception e){
			
		}
	}

	@UiThread
	@Override
	public void onGetList(boolean isHttpSuccess, List<WenZhang> list) {
		DialogUtil.dismissProgressDialog();
		// 停止刷新
		_AbPullListView.stopRefresh();
		
		// A failed request or a null list steps the counter back so the next pull-up asks for the
		// same page. For example, a failed page 3 leaves the counter at 2.
		if (!isHttpSuccess) {
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			_CurrentPage--;
		} else if(list == null){
			ToastUtil.show(this, R.string.get_video_fail, Toast.LENGTH_SHORT);
			_CurrentPage--;
		} else{

			// Page 1, reached on first load and after refresh, goes to the adapter with true;
			// later pages go with false. An empty page 1 shows a toast but is still passed on.
			if (_CurrentPage <= 1) {// 第一页

				// 检查值
				if (list.size() == 0) {
					ToastUtil.show(this, R.string.list_null,
							Toast.LENGTH_SHORT);
				}

				_Adapter.addWenZhang(list, true);

				// 停止刷新
				_AbPullListView.stopLoadMore(true);
			} else {

				// An empty later page ends paging: the footer stops with false, and pull-up stays
				// off until onRefresh turns it back on.
				if (list.size() == 0) {
					// 设置不能上啦刷新
					ToastUtil.show(this, R.string.list_nomore,
							Toast.LENGTH_SHORT);

					_AbPullListView.stopLoadMore(false);
					_AbPullListView.setPullLoadEnable(false);
				} else {
					// 停止刷新
					_AbPullListView.stopLoadMore(true);
				}
				_Adapter.addWenZhang(list, false);
			}
		}
	}
}
