/*
 * Shows a grid of three fixed menu entries and opens a different list screen depending on the
 * tapped position. main() resets the error views and starts getProjctTitleList on a background
 * thread, which hands off to reFreshUiFromDB. That method builds the entries locally, posts
 * reFreshUi to fill the grid adapter, stores the same list in mProjects, copies a bundled PDF and
 * posts dismiss for the progress dialog. jumpItem later reads mProjects and the grid item at the
 * same index; these line up because both come from one list in one order.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.zgklt.adapter.MrtsMenuGridViewAdapter;
import com.elladex.zgklt.baseadapterbean.GridMenuItem;
import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.lidroid.xutils.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_mrts)
public class MrtsActivity extends BaseActivity{

	private List<Project> mProjects;
	private static final String TAG = MrtsActivity.class.getSimpleName();
	@ViewById(R.id.gridView)
	GridView mMenuGridView;
	@ViewById(R.id.back_btn)
	Button mBackBtn;
	@ViewById(R.id.MainView)
	View _MainView;
	
	
	@ViewById(R.id.internet_err)
	TextView mTView;
	@ViewById(R.id.refreshBtn)
	Button mRefreBtn;
	/**
	 * Created anew on every main() call, including each refresh tap.
	 */
	MainModel mModel;
	
	@Click(R.id.back_btn)
	void backToHome(){
		finish();
	}
	
	String mResult;
	private static final int ACTIVITY_INDEX_1 = 0;
	private static final int ACTIVITY_INDEX_2 = 1;
	private static final int ACTIVITY_INDEX_3 = 2;
	private static final int ACTIVITY_INDEX_4 = 3;
	
	private static final boolean debug  = true;
	
	public static final String PNAME ="pname";
	public static final String PSTATE ="pstate";
	
	
	@Click(R.id.refreshBtn)
	void refresh(){
		// Repeats the whole load, so the grid gets a new adapter each time.
		main();
	}
	
	@AfterViews
	void main(){
		hideErrView();
		mModel = new MainModel(this);
		super.setMainView(_MainView);
		getProjctTitleList(HttpParmHolder.APIID_VALUE_2);
	}
	
	@Background
	void getProjctTitleList(String apiId){
		// apiId is not used; the list comes from reFreshUiFromDB, which is itself @Background, so
		// this adds one more thread hop before any work.
		reFreshUiFromDB();
	}
	@Background
	void reFreshUiFromDB(){
		List<Project> projects = new ArrayList<Project>();
		Project p1 = new Project();
		p1.setPname("热门图书");
		projects.add(p1);
		Project p2 = new Project();
		p2.setPname("随书课程");
		projects.add(p2);
		Project p3 = new Project();
		p3.setPname("在线阅读");
		projects.add(p3);
		// The error view is hidden only when at least one entry exists; with the three entries
		// added above, this branch is taken.
		if(projects != null && projects.size() > 0){
			reFreshUi(projects);
			hideErrView();
			mProjects = projects;
		}
		// Runs whether or not the grid was filled; being @Background it is queued rather than
		// awaited, so dismiss may close the dialog before the copy ends.
		copy();	
		dismiss();
	}
	
	@Background
	public void copy(){
		try {
			DataUtil.copyTempPDFToSD("/sdcard/.temp.pdf",this);
		} catch (IOException e) {
			// A failed copy is only printed, and the screen carries on as normal.
			e.printStackTrace();
		}
	}
	
	@UiThread
    void dismiss() {
		DialogUtil.dismissProgressDialog();
	}
	
	@UiThread
	void showErrView() {
		mTView.setVisibility(View.VISIBLE);
		mRefreBtn.setVisibility(View.VISIBLE);
	}
	
	@UiThread
	void hideErrView() {
		mTView.setVisibility(View.GONE);
		mRefreBtn.setVisibility(View.GONE);
	}
	
	@UiThread
	void reFreshUi(List<Project> projects) {
		LogUtil.i(debug, TAG, "【MrtsActivity.reFreshUi()】【mResult="+mResult+"】");
		List<GridMenuItem> dataList = new ArrayList<GridMenuItem>();  
        for (int i = 0; i < projects.size(); i++) {
        	// Each project becomes one grid item titled with its pname, index for index, which is
        	// what lets jumpItem pair a grid position with mProjects.
        	GridMenuItem item = new GridMenuItem(0,projects.get(i).getPname());
        	dataList.add(item);
        	LogUtil.i(debug, TAG, "【MrtsActivity.reFreshUi()】【 projects.get(i).getPname()="+projects.get(i).getPname()+"】");
		}
        MrtsMenuGridViewAdapter gridViewAdapter = new MrtsMenuGridViewAdapter(this,dataList);  
        mMenuGridView.setAdapter(gridViewAdapter);  
	}
	@ItemClick(R.id.gridView)
	public void jumpItem(int position){
		Intent intent = new Intent();
		String pid = mProjects.get(position).getPid();
		intent.putExtra("pid", pid);
		GridMenuItem menu = (GridMenuItem) mMenuGridView.getItemAtPosition(position);
		String title = menu.getMenuTitle();
		intent.putExtra("title", title);
		LogUtil.i(debug, TAG,"【MrtsActivity.jumpItem()】【position="+position+"】");
		// Example: tapping the second cell (position 1) opens SuiShuKeChengListActivity with that
		// entry's pid and title; positions 0 and 3 both open RmtsActivity.
		switch (position) {
		case ACTIVITY_INDEX_1:
			JumpToActivity(intent,RmtsActivity.class,true);
			break;
		case ACTIVITY_INDEX_2:
			JumpToActivity(intent,SuiShuKeChengListActivity.class,true);
			break;
		case ACTIVITY_INDEX_3:
			JumpToActivity(intent,RmtsBookOnlineReadListActivity.class,true);
			break;
		case ACTIVITY_INDEX_4:
			JumpToActivity(intent,RmtsActivity.class,true);
			break;

		default:
			break;
		}
	}
}
