/*
 * Shows a paged pull-to-refresh list of RmtsBookOnlineRead items from MainModel and opens the PDF
 * of a tapped item. onLoadMore raises _CurrentPage and requests that page. onGetList runs on the
 * UI thread, updates the adapter and the footer, and lowers the page again on failure. A tap looks
 * under DOWNLOAD_PATH for a file named after the last path segment of the url: if it is there, it
 * opens in MuPDFActivity; if not, DownloadManager shows its notice dialog for the url.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.download.DownloadConfig;
import com.download.DownloadManager;
import com.elladex.base.activity.BaseActivity;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.adapter.RmtsBookOnlineReadListAdapter;
import com.elladex.zgklt.bean.RmtsBookOnlineRead;
import com.elladex.zgklt.callback.OnGetRmtsBookOnlineReadListCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.List;

/**
 * <p>
 * Title: 在线阅读列表
 * </p>
 */
@EActivity(R.layout.activity_push_list_2)
public class RmtsBookOnlineReadListActivity extends BaseActivity implements
		AbOnListViewListener, OnGetRmtsBookOnlineReadListCallback
{
	private static final boolean debug = true;
	private static final String TAG = RmtsBookOnlineReadListActivity.class
			.getSimpleName();
	@ViewById(R.id.title_textview)
	TextView titleTv;
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.gwy_paperlv)
	AbPullListView _AbPullListView;
	RmtsBookOnlineReadListAdapter _Adapter;
	MainModel _MainModel;
	/**
	 * Last page requested; it is 0 before any load, so the first onLoadMore from main asks for
	 * page 1.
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
			RmtsBookOnlineRead obj = _Adapter.getItem(n);

			try
			{
				// Any exception in this block, such as substring throwing for a url without a
				// slash, is caught and dropped, so the tap then does nothing visible.
				String url = obj.getUrl();
				// name keeps the leading slash: for a url ending in /c.pdf it is /c.pdf, so
				// DOWNLOAD_PATH + name below gives the same path as the File lookup.
				String name = url.substring(url.lastIndexOf("/"), url.length());
				File f = new File(DownloadConfig.DOWNLOAD_PATH, name);

				if (!f.exists())
				{
					DownloadManager manager = new DownloadManager(
							RmtsBookOnlineReadListActivity.this);
					manager.showNoticeDialog(url, "在线阅读");
				}
				else
				{
					Uri uri = Uri.parse(DownloadConfig.DOWNLOAD_PATH + name);
					Intent intent = new Intent(RmtsBookOnlineReadListActivity.this,
							MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					intent.putExtra("title", "在线阅读");
					startActivity(intent);
				}

			}
			catch (Exception e)
			{
			}

		}
	};

	private void initPullListView()
	{
		_Adapter = new RmtsBookOnlineReadListAdapter(this, null);
		_AbPullListView.setPullRefreshEnable(true);
		_AbPullListView.setPullLoadEnable(true);
		_AbPullListView.setAbOnListViewListener(this);
		_AbPullListView.setOnItemClickListener(listener);
		_AbPullListView.setAdapter(_Adapter);
	}

	@Override
	public void onRefresh()
	{
		// Resetting to 0 makes the next request ask for page 1, and pull-load is re-enabled after
		// an end-of-list shutdown.
		_CurrentPage = 0;
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore()
	{
		_CurrentPage++;
		_MainModel.getRmtsBookOnlineReadList(_CurrentPage, this);
	}

	@Override
	@UiThread
	public void onGetList(boolean isHttpSuccess, List<RmtsBookOnlineRead> lists)
	{
		DialogUtil.dismissProgressDialog();
		_AbPullListView.stopRefresh();

		if (!isHttpSuccess)
		{// 网络请求失败
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			// Rolling back means a failed request for page 3 leaves the cursor at 2, so the next
			// pull asks for page 3 again.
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
				// An empty first page only shows list_null; pull-load stays enabled.
				ToastUtil.show(this, R.string.list_null, Toast.LENGTH_SHORT);
			}
			_Adapter.addList(lists, true);
			_AbPullListView.stopLoadMore(true);
		}
		else
		{// 非第一页获取
			if (lists.size() == 0)
			{
				ToastUtil.show(this, R.string.list_nomore, Toast.LENGTH_SHORT);
				// An empty later page ends paging until onRefresh turns pull-load back on.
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
