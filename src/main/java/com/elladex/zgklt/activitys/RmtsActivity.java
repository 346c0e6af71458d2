/*
 * Shows a paged, pull-to-refresh list of RmtsCategory rows fetched through MainModel, and opens
 * RmtsBookListActivity for a tapped row, passing the row's id as the "cid" extra. main builds the
 * list and calls onLoadMore, which raises _CurrentPage and asks MainModel for that page with this
 * activity as the callback. onGetList then runs on the UI thread to update the adapter and the
 * list footer. _CurrentPage is the shared cursor: it rises before each request, drops back when a
 * request fails, and onRefresh resets it.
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
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.adapter.RmtsCategoryListAdapter;
import com.elladex.zgklt.bean.RmtsCategory;
import com.elladex.zgklt.callback.OnGetListRmtsCategoryCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * <p>
 * Title: 热门图书二级分类
 * </p>
 */
@EActivity(R.layout.activity_rmts)
public class RmtsActivity extends BaseActivity implements AbOnListViewListener, OnGetListRmtsCategoryCallback
{
	@ViewById(R.id.title_textview)
	TextView titleTv;
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.gwy_paperlv)
	AbPullListView _AbPullListView;
	RmtsCategoryListAdapter _Adapter;
	MainModel _MainModel;
	/**
	 * Number of the last page requested; 0 means nothing has been asked yet, so the first
	 * onLoadMore asks for page 1.
	 */
	int _CurrentPage = 0;
	YanZhengDao dao;

	@Click(R.id.back_btn)
	void backToHome()
	{
		finish();
	}

	@AfterViews
	void main()
	{
		_MainModel = new MainModel(this);
		initPullListView();
		super.setMainView(_MainView);
		// The progress dialog stays up until onGetList dismisses it, whatever the outcome of the
		// request.
		DialogUtil.showProgressDialog(this, null, getString(R.string.get_list));
		onLoadMore();
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The FooterView / HeaderView is included
			int n = position - 1;
			// Example: position 1, the first data row, maps to adapter index 0.
			RmtsCategory obj = _Adapter.getItem(n);
			Intent intent = new Intent();
			intent.putExtra("cid", obj.getId());
			JumpToActivity(intent, RmtsBookListActivity.class, true);
		}
	};

	private void initPullListView()
	{
		_Adapter = new RmtsCategoryListAdapter(this, null);
		_AbPullListView.setPullRefreshEnable(true);
		_AbPullListView.setPullLoadEnable(true);
		_AbPullListView.setAbOnListViewListener(this);
		_AbPullListView.setOnItemClickListener(listener);
		_AbPullListView.setAdapter(_Adapter);
	}

	@Override
	public void onRefresh()
	{
		// Setting 0 here makes onLoadMore ask for page 1 again, and re-enabling pull-load undoes
		// an earlier end-of-list shutdown.
		_CurrentPage = 0;
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore()
	{
		_CurrentPage++;
		_MainModel.getRmtsCategoryList(_CurrentPage, this);
	}

	@Override
	@UiThread
	public void onGetList(boolean isHttpSuccess, List<RmtsCategory> lists)
	{
		DialogUtil.dismissProgressDialog();
		_AbPullListView.stopRefresh();
		if (!isHttpSuccess)
		{// 网络请求失败
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			// Rolling back keeps the cursor on the last page that arrived: with pages 1 and 2
			// loaded, a failed request for page 3 returns it to 2, so the next pull asks for 3
			// again.
			_CurrentPage--;
		}
		else if (lists == null)
		{// 获取到的列表为null，异常
			ToastUtil.show(this, R.string.get_fail, Toast.LENGTH_SHORT);
			_CurrentPage--;
		}
		else if (_CurrentPage <= 1)
		{// 第一页获取
			if (lists.size() == 0)
			{// 获取到的列表为空
				ToastUtil.show(this, R.string.list_null, Toast.LENGTH_SHORT);
			}
			// An empty first page still goes to the adapter, and pull-load stays enabled in this
			// branch.
			_Adapter.addList(lists, true);
			_AbPullListView.stopLoadMore(true);
		}
		else
		{// 非第一页获取
			if (lists.size() == 0)
			{
				ToastUtil.show(this, R.string.list_nomore, Toast.LENGTH_SHORT);
				// An empty later page marks the end: the footer stops with nothing more to load,
				// and pull-load stays off until onRefresh turns it back on.
				_AbPullListView.stopLoadMore(false);
				_AbPullListView.setPullLoadEnable(false);
			}
			else
			{
				_AbPullListView.stopLoadMore(true);
			}
			_Adapter.addList(lists, false);
		}
	}
}
