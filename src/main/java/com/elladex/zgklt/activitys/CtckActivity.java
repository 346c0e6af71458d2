/*
 * Shows the user's wrong-answer book as tabbed pages. onCreate shows a progress dialog and reads
 * five lists from the local error-paper DAO on a worker thread, then posts them to the main-thread
 * Handler, which builds the layout, pager and tab indicator only if the screen has not been
 * destroyed. Back closes the screen; resume and pause report to StatService, and resume also
 * re-applies the application's night-mode brightness.
 */
package com.elladex.zgklt.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elladex.base.activity.BaseFragmentActivity;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.adapter.CtckPagerAdapter;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.ErrExampaperDao;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * {错题重汇界面}, 调用本地数据库的方式
 */
public class CtckActivity extends BaseFragmentActivity implements View.OnClickListener{
	private static final String TAG = CtckActivity.class.getSimpleName();
	private static final boolean debug = true;
	private CtckPagerAdapter mAdapter;
	private ViewPager mPager;
	private ProgressDialog mProgressDialog;
	MainModel mainModel;
	Handler mHandler = null;
	/**
	 * Written in onDestroy and read in the posted runnable, both on the UI thread, so a late
	 * result cannot build views on a finished screen.
	 */
	boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取数据
		mainModel = new MainModel(this);
		mHandler = new Handler();
		// The dialog stays up until initUi cancels it after the data arrives, or onDestroy does.
		mProgressDialog = ProgressDialog.show(this, 
				getString(R.string.wait), 
				getString(R.string.data_accessing), true);
		new Thread(){
			public void run() {
				final List<List<ErrExampaper>> errListData = getErrDataFromDatabase();
				// setContentView and the views must be touched on the UI thread, so the result
				// goes back through the handler; a screen destroyed meanwhile is left alone.
				mHandler.post(new Runnable() {
					public void run() {
						if (!mDestroyed) {
							initUi(errListData);
						}
					}
				});
			};
		}.start();
		
	}
	
	/**初始化界面*/
	private void initUi(List<List<ErrExampaper>> errListData){
		// The layout is set only here, after the data arrives, so until then the screen shows just
		// the progress dialog.
		setContentView(R.layout.activity_ctck);
		View _MainView = findViewById(R.id.MainView);
		super.setMainView(_MainView);
		findViewById(R.id.headBtn).setVisibility(View.GONE);
		
		mAdapter = new CtckPagerAdapter(getSupportFragmentManager(), this, errListData);

		mPager = (ViewPager)findViewById(R.id.pager);
		// Keeps up to ten pages on each side of the current one alive, so all five tabs stay built
		// while swiping.
		mPager.setOffscreenPageLimit(10);
		mPager.setAdapter(mAdapter);
		
		//绑定适配器
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mPager);

		findViewById(R.id.back_btn).setOnClickListener(this);
		
		View view = findViewById(R.id.linearLayout1);
		if(view != null){
			view.setVisibility(View.GONE);
		}
		//设置标题
		((TextView)findViewById(R.id.title_textview)).setText(R.string.ctck);
		if(mProgressDialog != null){
			mProgressDialog.cancel();
		}
	}
	
	/**
	 * {读取错题数据库}
	 * @return 各题型的错题列表,mainModel为空时返回null
	 */
	private List<List<ErrExampaper>> getErrDataFromDatabase() {
		List<List<ErrExampaper>> res = null;
		List<ErrExampaper> res1 = null;
		List<ErrExampaper> res2 = null;
		List<ErrExampaper> res3 = null;
		List<ErrExampaper> res4 = null;
		List<ErrExampaper> res5 = null;
		// mainModel is set in onCreate before the thread starts; the four typed queries and the
		// query for the remaining types fill res in this fixed order, which is the order the
		// adapter receives.
		if(mainModel != null){
			//查询错题本
			LocalDataController mLocalDataController = mainModel.mLocalDataController;
			ErrExampaperDao dao = mLocalDataController.errExampaperDao;
			res1 = dao.imQueryList("1", "1", 0);
			res2 = dao.imQueryList("1", "3", 0);
			res3 = dao.imQueryList("1", "2", 0);
			res4 = dao.imQueryList("1", "4", 0);
			res5 = dao.imQueryOtherList();
			
			res = new ArrayList<List<ErrExampaper>>();
			res.add(res1);
			res.add(res2);
			res.add(res3);
			res.add(res4);
			res.add(res5);
			if(debug) LogUtil.i(debug, TAG, "【CtckActivity.getErrDataFromDatabase()】【res="+res+"】");
		}
		return res;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		StatService.onResume(this);
		// Brightness is re-checked on each resume so the screen matches the current night-mode
		// setting.
		ZgksApplication.getInstance().onResumeOnPauseCheckNightMode(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		mDestroyed = true;
		// Also covers a screen closed while loading, when initUi never ran to cancel the dialog.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
	
}
