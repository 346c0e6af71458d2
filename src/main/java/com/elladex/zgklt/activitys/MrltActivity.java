/*
 * Shows the top-level daily practice menu. On start, and again on each refresh tap, it reads the
 * cached project list from the local database on a background thread and posts a grid of project
 * names to the UI thread. The same list is kept in mProjects in grid order, so a tapped position
 * picks both the project id and the screen to open. Each tapped item opens a detail screen with
 * pid and title extras, and the mistakes button opens CtckActivity.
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
import com.elladex.zgklt.adapter.MrltMenuGridViewAdapter;
import com.elladex.zgklt.baseadapterbean.GridMenuItem;
import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.ProjectDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日练题一级目录
 */
@EActivity(R.layout.activity_mrlt)
public class MrltActivity extends BaseActivity {
	private static final boolean debug=true;
	private static final String TAG = MrltActivity.class.getSimpleName();
	public static final String PNAME = "pname";
	public static final String PSTATE = "pstate";
	@ViewById(R.id.MainView)   View _MainView;
	@ViewById(R.id.gridView)
	GridView mMenuGridView;

	/**
	 * These are grid positions used by jumpItem. Only indexes 0 to 3 and 5 have their own case, so
	 * position 4, position 6 and any higher position fall to the default screen.
	 */
	private static final int ACTIVITY_INDEX_1=0;
	private static final int ACTIVITY_INDEX_2=1;
	private static final int ACTIVITY_INDEX_3=2;
	private static final int ACTIVITY_INDEX_4=3;
	private static final int ACTIVITY_INDEX_5=4;
	private static final int ACTIVITY_INDEX_6=5;
	private static final int ACTIVITY_INDEX_7=6;
	String mResult;
	@ViewById(R.id.refreshBtn) Button mRefreBtn;
	@ViewById(R.id.back_btn) Button mBackBtn;
	@ViewById(R.id.internet_err) TextView mErrTv;
	@Click(R.id.back_btn) void backToHome(){
		finish();
	}
	/**
	 * Re-runs the whole startup path, which also hides the error views and builds a new MainModel.
	 */
	@Click(R.id.refreshBtn) void refresh(){
		main();
	}
	@Click(R.id.cuotiku) void cuotiku(){
	     Intent intent = new Intent();
        JumpToActivity(intent,CtckActivity.class, false);
	}
	private MainModel mModel;

	@AfterViews
	void main() {
		hideErrView();
		// A new MainModel is built on every call, so a refresh replaces the model that later
		// background reads use.
		mModel  =  new MainModel(this);
		super.setMainView(_MainView);
		getProjctTitleList(HttpParmHolder.APIID_VALUE_2);
	}
	@Background
	void getProjctTitleList(String apiId) {
		 reFreshUiFromDB();	 
	}
	
	private List<Project> mProjects;
	@Background
	void reFreshUiFromDB() {
		ProjectDao projectDao = mModel.mLocalDataController.projectDao;
		List<Project> list = projectDao.imQueryList();
		LogUtil.i(debug, TAG, "【MrltActivity.reFreshUiFromDB()】【list="+list+"】");
		// A null or empty list leaves the grid and mProjects as they were. The progress dialog is
		// dismissed in either case.
		if ((list != null) && (list.size() > 0)) {
			reFreshUi(list);
			 hideErrView();
			 // Index i of mProjects is the project shown at grid position i, and jumpItem relies
			 // on that match.
			 mProjects=list;
		 }
		dismiss();
	}
	@UiThread void dismiss(){
		DialogUtil.dismissProgressDialog();
	}
	@UiThread void showErrView(){
		mErrTv.setVisibility(View.VISIBLE);
		mRefreBtn.setVisibility(View.VISIBLE);
	}
	@UiThread void hideErrView(){
		mErrTv.setVisibility(View.GONE);
		mRefreBtn.setVisibility(View.GONE);
	}
	@UiThread void reFreshUi(List<Project> projects) {
		
			LogUtil.i(debug,TAG,"【MrltActivity.reFreshUi()】【mResult="+mResult+"】");
			List<GridMenuItem> data = new ArrayList<GridMenuItem>();
			for(int i=0;i<projects.size();i++){
				// The first GridMenuItem argument is always 0 here. Only the project name varies
				// per item.
				data.add(new GridMenuItem(0,projects.get(i).getPname()));
				LogUtil.i(debug,TAG,"【MrltActivity.reFreshUi()】【 projects.get(i).getPname()="+ projects.get(i).getPname()+"】");
			}
			MrltMenuGridViewAdapter gridViewAdapter = new MrltMenuGridViewAdapter(this,data);
			mMenuGridView.setAdapter(gridViewAdapter);
	}
	 @ItemClick(R.id.gridView)
	    public void jumpItem(int position) {
	     Intent intent = new Intent();
	     // The pid comes from mProjects while the title comes from the adapter item at the same
	     // position. Both are built from the same query result in the same order.
	     intent.putExtra("pid", mProjects.get(position).getPid());
	     GridMenuItem menu = (GridMenuItem)mMenuGridView.getItemAtPosition(position);
	     String title=menu.getMenuTitle();
	     intent.putExtra("title", title);
	     LogUtil.i(debug, TAG, "【MrltActivity.jumpItem()】【position="+position+"】");
	        // For example, position 5 matches ACTIVITY_INDEX_6 and opens MrltThreeActivity, while
	        // position 4 matches no case and opens MrltFiveActivity.
	        switch (position) {
	            case MrltActivity.ACTIVITY_INDEX_1:
	               JumpToActivity(intent,MrltGwyActivity.class, true);
	                break;
	            case MrltActivity.ACTIVITY_INDEX_2:
	                JumpToActivity(intent,MrltSydwActivity.class, true);
	                break;
	            case MrltActivity.ACTIVITY_INDEX_3:
	                JumpToActivity(intent,MrltJryhActivity.class, true);
	                break;
	            case MrltActivity.ACTIVITY_INDEX_4:
	            	 JumpToActivity(intent,MrltJszpActivity.class, true);
	                break;
	            case MrltActivity.ACTIVITY_INDEX_6:
	            	 JumpToActivity(intent,MrltThreeActivity.class, true);
	                break;
	            default:
	            	 JumpToActivity(intent,MrltFiveActivity.class, true);
	            	break;
	        }
	    }
}
