/*
 * Paged list of the videos in one course, using the title and cid read from the launching intent,
 * with cid defaulting to 0. Each page request sends the page number and cid to MainModel and
 * returns through onGetVideoList on the UI thread. _CurrentPage is raised before every request and
 * lowered when a request fails or returns null, so a retry asks for the same page. A refresh
 * resets the counter to zero and turns pull-to-load back on, and an empty later page turns it off.
 */
package com.elladex.zgklt.activitys;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.adapter.SuiShuKeChengVideoListAdapter;
import com.elladex.zgklt.bean.SskcVideo;
import com.elladex.zgklt.callback.OnGetSskcVideoListCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_suishukecheng_video_list)
public class SuiShuKeChengVideoListActivity extends BaseActivity implements
AbOnListViewListener,OnGetSskcVideoListCallback{

    // debug Flag
    private static final boolean debug = true;

    private static final String TAG = SuiShuKeChengVideoListActivity.class
            .getSimpleName();// 类名

    @ViewById(R.id.MainView)
    View _MainView;

    @ViewById(R.id.title_textview)
    TextView titleTv;
    
    @ViewById(R.id.gwy_paperlv)
    AbPullListView _AbPullListView;

    int _CurrentPage = 0;
    /**
     * Course id sent with every page request; it is read once in main and does not change
     * afterwards.
     */
    int _cid = 0;
    
    SuiShuKeChengVideoListAdapter _Adapter;
    MainModel _MainModel;

    @Click(R.id.back)
    void backToHome() {
        finish();
    }

    @AfterViews
    void main() {
    	// The title and cid are read before the first load, because onLoadMore sends _cid with the
    	// request.
    	titleTv.setText(getIntent().getStringExtra("title"));
    	_cid = getIntent().getIntExtra("cid", 0);
        _MainModel = new MainModel(this);
        initPullListView();
        super.setMainView(_MainView);
        DialogUtil.showProgressDialog(this, null,getString(R.string.get_video_list));// 显示对话框
        onLoadMore();
       
    }

    private void initPullListView() {
        _Adapter = new SuiShuKeChengVideoListAdapter(this, null);
        _AbPullListView.setPullRefreshEnable(true);// 设置是否可以下拉刷新
        _AbPullListView.setPullLoadEnable(true);// 设置是否可以上拉刷新
        _AbPullListView.setAbOnListViewListener(this);// 设置AbListViewListener接口监听器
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
        // Increments first, so a new screen or a refresh requests page 1, and each further pull
        // requests the next page.
        _CurrentPage++;
        _MainModel.getSskcVideoList(_CurrentPage,_cid, this);
    }

    @UiThread
    @Override
    public void onGetVideoList(boolean isHttpSuccess, List<SskcVideo> videos) {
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
            _Adapter.addSskcVideo(videos, true);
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

}
