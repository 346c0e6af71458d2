/*
 * Lists VIP videos in a pull-to-refresh list that loads one page at a time through MainModel.
 * main() wires the list to this activity as its listener and requests the first page. Pulling down
 * calls onRefresh, which resets the page counter; pulling up calls onLoadMore, which advances it.
 * onGetVideoList handles each page on the UI thread: it replaces the list for the first page,
 * appends later ones, and turns off pull-up loading once a later page comes back empty.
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
import com.elladex.zgklt.adapter.VipVideoListAdapter;
import com.elladex.zgklt.bean.VipVideo;
import com.elladex.zgklt.callback.OnGetVideoListCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_vip_videolist)
public class VipVideoListActivity extends BaseActivity implements AbOnListViewListener,
OnGetVideoListCallback{
	//日志输出
	private static final String TAG = VipVideoListActivity.class.getSimpleName();
	private static final boolean debug = true;
	
	@ViewById(R.id.title_textview)
	TextView titleTv;
	
	// ===========================================================
	// Components 
	// ===========================================================
	@ViewById(R.id.MainView)
	View _MainView;
	
	@Click(R.id.back_btn)
	void backToHome(){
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
	VipVideoListAdapter _Adapter;
	
	@AfterViews
	void main(){
		//网络处理对象
		_MainModel = new MainModel(this);
		
		//初始化PulllistView对象
		initPullListView();
		//隐藏主视图
		super.setMainView(_MainView);
		//请求数据
		
		DialogUtil.showProgressDialog(this, null, getString(R.string.get_video_list));
		// The first load goes through onLoadMore, so _CurrentPage goes from 0 to 1.
		onLoadMore();
	}
	
	//当前页
	int _CurrentPage = 0;
	
	private void initPullListView(){
		// The adapter starts with no data; pages arrive through addVIPVideo.
		_Adapter = new VipVideoListAdapter(this, null);
		
		_AbPullListView.setPullRefreshEnable(true);
		_AbPullListView.setPullLoadEnable(true);
		_AbPullListView.setAbOnListViewListener(this);
		_AbPullListView.setAdapter(_Adapter);
	}
	
	
	@Override
	public void onRefresh() {
		//重置页码
		_CurrentPage = 0;
		// Re-enabled because an earlier empty page may have turned pull-up loading off.
		_AbPullListView.setPullLoadEnable(true);
		onLoadMore();
	}
	
	// ===========================================================
	// HTTP Part
	// ===========================================================
	
	//网络处理对象
	MainModel _MainModel;
	/*
	 * 加载下一页
	 */
	@Override
	public void onLoadMore() {
		// The page advances before the request, and a failed response steps it back so the same
		// page is requested again. For example, after page 2 loads, a failed page 3 leaves the
		// counter at 2, and the next pull asks for 3 again.
		_CurrentPage++;
		//更新数据
		_MainModel.getVideoList(_CurrentPage, this);
	}
	
	@UiThread
	@Override
	public void onGetVideoList(boolean isHttpSuccess, List<VipVideo> videos) {
		// Dismisses the dialog shown by main(). stopRefresh runs on every response, so the pull
		// header is released whatever the outcome.
		DialogUtil.dismissProgressDialog();
		//停止刷新
		_AbPullListView.stopRefresh();
		
		
		if(!isHttpSuccess){
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			_CurrentPage --;
		}else{
			if(videos == null){
				ToastUtil.show(this, R.string.get_video_fail, Toast.LENGTH_SHORT);
				_CurrentPage --;
			}else{
				
				// Page 1, reached on first load and after onRefresh, goes to the adapter with
				// true; later pages go with false. An empty first page only toasts and is still
				// passed to the adapter.
				if(_CurrentPage <= 1){//第一页
					
					//检查值
					if(videos.size() == 0){
						ToastUtil.show(this, R.string.video_list_null, Toast.LENGTH_SHORT);
					}
					
					_Adapter.addVIPVideo(videos, true);
					
					//停止刷新
					_AbPullListView.stopLoadMore(true);
				}else{
					
					// An empty later page means the end of the list: the footer stops with false,
					// and pull-up loading stays off until the next refresh.
					if(videos.size() == 0){
						//设置不能上啦刷新
						ToastUtil.show(this, R.string.video_list_nomore, Toast.LENGTH_SHORT);
						
						_AbPullListView.stopLoadMore(false);
						_AbPullListView.setPullLoadEnable(false);
					}else{
						//停止刷新
						_AbPullListView.stopLoadMore(true);
					}
					_Adapter.addVIPVideo(videos, false);
				}
			}
			
		}
	}
}
