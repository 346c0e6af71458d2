/*
 * Shows the exam projects as a grid, reading the local project table first and asking MainModel
 * for the list over the network only while mProjects is still unset. main() runs after the views
 * are bound and again from the refresh button; it shows a progress dialog and starts the
 * background load, and all UI updates go through the @UiThread methods. The loaded list is kept in
 * mProjects in the same order as the grid. A tapped position therefore selects the project whose
 * pid and name are passed to the next screen.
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
import com.elladex.zgklt.adapter.TtksMenuGridViewAdapter;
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

@EActivity (R.layout.activity_ttks)
public class TtksActivity extends BaseActivity {

	private static final String TAG = TtksActivity.class.getSimpleName();
	private static final boolean debug = true;
	
	private static final int ACTIVITY_INDEX_1 = 0;
	private static final int ACTIVITY_INDEX_2 = ACTIVITY_INDEX_1 + 1;
	private static final int ACTIVITY_INDEX_3 = ACTIVITY_INDEX_2 + 1;
	private static final int ACTIVITY_INDEX_4 = ACTIVITY_INDEX_3 + 1;

	/**
	 * 项目列表
	 */
	@ViewById (R.id.gridView)
	GridView			mMenuGridView;
	/**
	 * 错误提示
	 */
	@ViewById (R.id.internet_err)
	TextView			mTView;
	/**
	 * 错误刷新
	 */
	@ViewById (R.id.refreshBtn)
	Button			mRefreBtn;

	/**
	 * 接口返回数据
	 */
	String				mResult;
	@ViewById (R.id.MainView)
	View				_MainView;

	@ViewById (R.id.back_btn)
	Button			mBackBtn;
	
	private MainModel		mModel;

	private List<Project>	mProjects;

	@Click (R.id.back_btn)
	void backToHome() {
		TtksActivity.this.finish();
	}
	@Click (R.id.refreshBtn)
	void refresh() {
		// Reruns the whole startup sequence; if mProjects already holds a list, the background
		// load stops after the cache read and skips the network.
		main();
	}

	@AfterViews
	void main() {
		super.setMainView(_MainView);
		hideErrView();
		// This progress dialog is closed by the first cache read in reFreshUiFromDB, before any
		// network request starts.
		DialogUtil.showProgressDialog(this, getString(R.string.wait), getString(R.string.data_accessing));
		// A new model is created on every run, including runs started by refresh.
		mModel = new MainModel(this);
		getProjctTitleList(HttpParmHolder.APIID_VALUE_2);
	}

	@Background
	void getProjctTitleList(String apiId) {
		// 加载数据库
		reFreshUiFromDB();
		boolean loadFromNet = false;
		// The network is asked only when the cache gave nothing; reFreshUiFromDB runs on this same
		// thread and sets mProjects only for a non-empty list.
		if (mProjects == null) {
			loadFromNet = true;
		}
		if (loadFromNet) {
			String result = mModel.getProjectItems(apiId);
			mResult = result;
			LogUtil.i(debug, TAG, "【TtksActivity.getProjctTitleList()】【" + "mResult=" + mResult + "】");
			try {
				List<Project> projects = mModel.getProjectList(result);
				if (projects != null) {
					ProjectDao projectDao = mModel.mLocalDataController.projectDao;
					// The table is cleared and refilled, and the grid and mProjects set from the
					// same list, only when parsing gives a non-null list, so a failed parse keeps
					// the old cache and grid.
					projectDao.imDeleteAll();
					projectDao.imInsertList(projects, true);
					reFreshUi(projects);
					mProjects = projects;
				}
			} catch (Exception e) {
				// The error view is shown first and the cache is then read again; if that read
				// finds rows, it hides the error view once more.
				showErrView();
				e.printStackTrace();
				//使用数据库数据
				reFreshUiFromDB();
			}
		}
	}

	// Runs on the calling background thread; only the empty check and the field write happen here,
	// while grid and view changes go through the @UiThread methods. A null or empty table leaves
	// mProjects and the error view as they were, and the progress dialog is dismissed whether or
	// not rows were found.
	void reFreshUiFromDB() {
		ProjectDao project = mModel.mLocalDataController.projectDao;
		List<Project> list = project.imQueryList();
		LogUtil.i(debug, TAG, "【TtksActivity.reFreshUiFromDB()】【" + "list=" + list + "】");
		if (list != null && list.size() > 0) {
			reFreshUi(list);
			hideErrView();
			mProjects = list;
		}
		dismiss();
	}

	@UiThread
	void dismiss() {
		DialogUtil.dismissProgressDialog();
	}

	@UiThread
	void reFreshUi(List<Project> projects) {
		LogUtil.i(debug, TAG, "【TtksActivity.reFreshUi()】【" + "mResult=" + mResult + "】");
		// Each project becomes one grid item holding its name, in list order, and a new adapter
		// replaces the old one on every call.
		List<GridMenuItem> data = new ArrayList<GridMenuItem>();
		for (int i = 0; i < projects.size(); i++) {
			data.add(new GridMenuItem(0, projects.get(i).getPname()));
			LogUtil.i(debug, TAG, "【TtksActivity.reFreshUi()】【" + " projects.get(i).getPname()=" + projects.get(i).getPname() + "】");
		}
		TtksMenuGridViewAdapter gridViewAdapter = new TtksMenuGridViewAdapter(this, data);
		mMenuGridView.setAdapter(gridViewAdapter);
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

	@ItemClick (R.id.gridView)
	public void jumpItem(int position) {
		LogUtil.i(debug, TAG, "【TtksActivity.jumpItem()】【" + "position=" + position + "】");
		Intent intent = new Intent();
		// position indexes mProjects directly, which matches the grid because both the grid and
		// mProjects are filled from the same list.
		final String pid = mProjects.get(position).getPid();
		intent.putExtra("pid", pid);
		final String title = mProjects.get(position).getPname();
		intent.putExtra("aera", title);
		// The first project (position 0) opens TtksGwyActivity; every other position opens
		// TtksBaseListActivity with the same extras.
		switch (position) {
		case ACTIVITY_INDEX_1:
			JumpToActivity(intent,TtksGwyActivity.class,true);
			break;
		default:
			JumpToActivity(intent,TtksBaseListActivity.class,true);
			break;
		}
	}
}
