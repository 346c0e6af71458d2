/*
 * Paged list of course videos, loaded from MainModel by page number into a pull-to-refresh list.
 * _CurrentPage is raised before each request and lowered again when a request fails, so the next
 * load asks for the same page; refresh resets it to zero, so the next request is page 1. Results
 * arrive in onGetList on the UI thread, where page 1 goes through addSskcVideo2 with true and
 * later pages through addSskcVideo with false. The verification screen opens when no verification
 * record is stored or when a tapped item has state 0.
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
import com.elladex.zgklt.adapter.SuiShuKeChengListAdapter;
import com.elladex.zgklt.bean.SskcVideo;
import com.elladex.zgklt.callback.OnGetSskcListCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_suishukecheng_list)
public class SuiShuKeChengListActivity extends BaseActivity implements
		AbOnListViewListener,OnGetSskcListCallback{

	// debug Flag
	private static final boolean debug = true;

	private static final String TAG = SuiShuKeChengListActivity.class
			.getSimpleName();// 类名

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.title_textview)
	TextView titleTv;

	@ViewById(R.id.gwy_paperlv)
	AbPullListView _AbPullListView;

	/**
	 * Number of the last requested page; 0 means no page has been requested yet.
	 */
	int _CurrentPage = 0;

	SuiShuKeChengListAdapter _Adapter;

	MainModel _MainModel;
	YanZhengDao dao;

	@Click(R.id.back)
	void backToHome() {
		finish();
	}
	
	@Click(R.id.yanzheng_lv)
	void yanzheng() {
		Intent intent = new Intent(this,AnnotationsUtils.get(SuiShuKeChengYanZhengActivity.class) );
		startActivity(intent);
	}
	@AfterViews
	void main() {
		_MainModel = new MainModel(this);
		initPullListView();
		super.setMainView(_MainView);
		DialogUtil.showProgressDialog(this, null,getString(R.string.get_video_list));// 显示对话框
        onLoadMore();
        dao = _MainModel.mLocalDataController.yanZhengDao;
        int count = dao.imQueryCount(null, null);
        //判断还没有验证过
        if(count == 0){
        	Intent intent = new Intent(this,AnnotationsUtils.get(SuiShuKeChengYanZhengActivity.class) );
			startActivity(intent);
        }
	}

	/**
	 * The item click listener is attached here, so the listener field must already be set, which
	 * holds because field initializers run before main.
	 */
	private void initPullListView() {
		_Adapter = new SuiShuKeChengListAdapter(this, null);
		_AbPullListView.setPullRefreshEnable(true);// 设置是否可以下拉刷新
		_AbPullListView.setPullLoadEnable(true);// 设置是否可以上拉刷新
		_AbPullListView.setAbOnListViewListener(this);// 设置AbListViewListener接口监听器
		_AbPullListView.setOnItemClickListener(listener);
		_AbPullListView.setAdapter(_Adapter);// 设置adapter
	}

	@Override
	public void onRefresh() {
		_CurrentPage = 0;
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		_CurrentPage++;
		_MainModel.getSskcList(_CurrentPage, this);
	}

	@UiThread
	@Override
	public void onGetList(boolean isHttpSuccess, List<SskcVideo> videos) {
		DialogUtil.dismissProgressDialog();// 取消对话框
		_AbPullListView.stopRefresh();
		if (!isHttpSuccess) {
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			_CurrentPage--;
			return;
		}
		if (videos == null) {
			ToastUtil.show(this, R.string.get_video_fail, Toast.LENGTH_SHORT);
			_CurrentPage--;
			return;
		}
		if (_CurrentPage <= 1) {
			if (videos.size() == 0) {
				ToastUtil.show(this, R.string.list_null, Toast.LENGTH_SHORT);
			}
			_Adapter.addSskcVideo2(videos, true);
			_AbPullListView.stopLoadMore(true);
		} else {
			if (videos.size() == 0) {
				ToastUtil.show(this, R.string.list_nomore, Toast.LENGTH_SHORT);
				_AbPullListView.stopLoadMore(false);
				_AbPullListView.setPullLoadEnable(false);
			} else {
				_AbPullListView.stopLoadMore(true);
			}
			_Adapter.addSskcVideo(videos, false);
		}
	}
	
	
	
	 //条目点击事件
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        	 try {
        		 SskcVideo s = _Adapter.getItem(position -1);
        		 if(s != null){
        			 if(s.getState() == 0){
        				 Intent intent = new Intent(SuiShuKeChengListActivity.this,AnnotationsUtils.get(SuiShuKeChengYanZhengActivity.class) );
        					startActivity(intent);
        			 }
        			 
        		 }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
}
