/*
 * Shows the test papers of one region, picked by the "pid" extra, split into real and mock papers,
 * and lets the user download the whole question bank for offline use. On start, main opens a
 * loading dialog and getTePaper runs in the background. getTePaper resolves the region's first
 * prid from the server or the local area table, then getPaperListArea fetches the paper list,
 * splits it with dealPaperCate, shows the real list, stores it and runs updateTiku to fetch
 * question banks whose version differs. If the server step fails, reFreshUIFromDB shows papers
 * from the local database, or closes the activity when there are none. The download button drives
 * a progress dialog through cancelDialog, which shares max and isFirst with startDownload.
 */
package com.elladex.zgklt.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.adapter.TtksPaperListAdapter;
import com.elladex.zgklt.alert.TtksVipUpdateAlert;
import com.elladex.zgklt.bean.Area;
import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnUpdateTiKuOkcallBack;
import com.elladex.zgklt.control.UpdateTiKuController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_ttks_gwy_paperlist)
public class TtksBaseListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.gwy_paperlv)
	ListView listview;
	@ViewById(R.id.title_textview)
	TextView titleTv;
	private SharedXmlUtil mSharedXmlUtil;
	/**
	 * Built in main; startUpdateVIP replaces it with a new instance before its request.
	 */
	private MainModel mModel;
	/**
	 * Set from the first area in getTePaper; the paper list, the version update and the VIP counts
	 * all use it, so it is null until that lookup succeeds.
	 */
	private String prid;
	/**
	 * From the "aera" extra; shown as the heading and in the download message.
	 */
	private String title;
	private String pid;
	TtksPaperListAdapter mPaperListAdapter;
	/**
	 * Both lists are assigned together in dealPaperCate: papers whose toldpaper is "1" go to the
	 * real list, all others to the mock list.
	 */
	private List<TestPaper> mRealTestPapers;
	private List<TestPaper> mMoniTestPapers;
	private ProgressDialog mProgressDialog;
	private static final boolean debug = true;
	private static final String TAG = TtksBaseListActivity.class
			.getSimpleName();
	/**
	 * Papers whose ttype equals this open only for a logged-in user with utype 1.
	 */
	private static final String TIKUTYPE = "1";
	private boolean isFisrtIn = false;

	@Click(R.id.back_btn_footer)
	void backToHome() {
		finish();
	}

	@Click(R.id.bt_real)
	void ClickRealBtn() {
		// Null until the first paper list has been split, so taps before that do nothing.
		if (mRealTestPapers != null) {
			refreshUi(mRealTestPapers);
		}
	}

	@Click(R.id.bt_moni)
	void ClickMoniBtn() {
		// Both lists are created together in dealPaperCate, so a non-null real list means the mock
		// list is set too.
		if (mRealTestPapers != null) {
			refreshUi(mMoniTestPapers);
		}
	}

	@Click(R.id.download_btn_footer)
	void downloadOffline() {
		// updateTiKu checks the network again, since it runs later on a background thread.
		if (!NetworkUtil.isConnect(this)) { // 判断网络
			ToastNoInternet();
		} else {
			startDownload();
		}
	}

	@UiThread
	void startDownload() {
		// Each download counts afresh: its first callback is the total, whatever the last run left.
		isFirst = true;
		max = 0;
		// 生成ProgressDialog对象
		mProgressDialog = new ProgressDialog(TtksBaseListActivity.this);
		// 设置进度条风格，风格为长形
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		mProgressDialog.setTitle("提示");
		// 设置ProgressDialog提示信息
		mProgressDialog
				.setMessage("正在下载天天考试“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
		// 设置ProgressDialog 的进度条是否不明确
		mProgressDialog.setIndeterminate(false);
		// 设置ProgressDialog 进度条进度
		mProgressDialog.setProgress(0);
		// The back key can't close the dialog; only the cancel button or the download callbacks
		// end it.
		mProgressDialog.setCancelable(false);
		// 设置ProgressDialog 的一个button

		mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				mProgressDialog.cancel();
				// Static flag read by the download controller; the progress dialog is then swapped
				// for a spinner that closes itself after one second.
				UpdateTiKuController.isStopDownload = true;
				mProgressDialog = ProgressDialog.show(
						TtksBaseListActivity.this, null, "正在取消下载");

				// The Handler is created in a click callback on the main thread, so the runnable
				// runs there too.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mProgressDialog.cancel();
					}
				}, 1000);
			}
		});
		// 让ProgressDialog显示
		mProgressDialog.show();
		// Runs in the background; progress comes back through the callback built there.
		updateTiKu();
	}

	@UiThread
	void ToastNoInternet() {
		EToast.show(this.getApplication(), "网络未连接", EToast.LONG_TIME);
	}

	@Background
	void updateTiKu() {
		try {
			// 判断是否联网
			if (!NetworkUtil.isConnect(this)) {
				ToastNoInternet();
			} else {
				final long t0 = System.currentTimeMillis();
				// Stays -1 when nobody is logged in and is sent as a string.
				int uid = -1;
				if (ApplicationCache.get_LoginUser(this) != null) {
					uid = ApplicationCache.get_LoginUser(this).getUid();
				}

				LogUtil.i(true, TAG, "【TtksBaseListActivity.updateTiKu()】【uid="
						+ uid + "】");
				// cancelDialog treats the first value passed here as the total and later ones as
				// indices. A value that isn't an Integer makes the cast throw, and the run is
				// reported as failed.
				final OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack() {

					@Override
					public void callback(Object data) {
						long t1;
						try {
							t1 = System.currentTimeMillis();
							LogUtil.i(true, TAG,
									"【OnUpdateTiKuOkcallBack 更新题库共花费=" + (t1 - t0)
											+ "】");
							cancelDialog((Integer) data);

						} catch (Exception e) {
							e.printStackTrace();
							cancelDialogErr(null);
						}

					}
				};
				// Anything thrown here, before a callback arrives, is caught below and reported by
				// cancelDialogErr.
				mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION,
						HttpParmHolder.TIKU_URL_VERSION_TEPAPER, pid, "0", uid + "");
			}
		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}
	}

	/**
	 * Set once the server's paper list is on screen; reFreshUIFromDB does nothing while it is
	 * true, so local data never replaces that list.
	 */
	private boolean isShow = false;

	@UiThread
	void cancelDialog(Integer data) {
		LogUtil.i(debug, TAG, "【TtksBaseListActivity.cancelDialog()】" + "【data="
				+ data + "】");

		// Example: a first call with data 4 sets max to 4. Later calls with 0, 1, 2 and 3 give
		// progress 0, 25, 50 and 75. Because 3 equals max-1, the bar then jumps to 100 and the run
		// ends. A first value of 0 closes the dialog at once.
		if (isFirst) {
			max = data;
			mProgressDialog.setProgress(0);
			if (max == 0) {
				dissmiss();
			}
			isFirst = false;

		} else {
			LogUtil.i(true, TAG, "【TtksBaseListActivity.cancelDialog()】" + "【data="
					+ data + ",max=" + max + "】");
			// Integer division, so values round down: with max 3, data 1 gives 33.
			mProgressDialog.setProgress(data * 100 / max);
			// Reaching index max-1 ends the run: progress is forced to 100 and max and isFirst are
			// reset (startDownload resets them too, as a cancelled or failed run never gets here).
			if (data == (max - 1)) {
				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				max = 0;
				isFirst = true;
				// data is 0 here only when max is 1; both branches end in dissmiss.
				if (data == 0) {
					mProgressDialog.cancel();
					dissmiss();
				} else {

					dissmiss();
				}
			}
		}
	}

	@UiThread
	void cancelDialogErr(Integer data) {
		// The dialog may already be closed, or replaced by the cancelling spinner, hence the
		// check.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);

	}

	@UiThread
	void dissmiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		// Also closes the loading dialog held by DialogUtil, not only the download dialog.
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}

	@AfterViews
	void main() {
		listview.setOnScrollListener(this);
		// Closed by refreshUi, or by CancelDialog when the region has no areas.
		DialogUtil.showProgressDialog(this, this.getString(R.string.wait), this
				.getString(R.string.data_accessing));
		mModel = new MainModel(this);
		super.setMainView(_MainView);
		mSharedXmlUtil = new SharedXmlUtil(this);
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		title = intent.getStringExtra("aera");
		LogUtil.i(true, TAG, "【TtksBaseListActivity.main()】" + "【title=" + title
				+ "】");
		
		titleTv.setText(title);
		// Stays null when nobody is logged in; that null goes on to the paper and version
		// requests.
		String uid = null;
		if (ApplicationCache.get_LoginUser(this) != null) {
			uid = ApplicationCache.get_LoginUser(this).getUid() + "";
		}
		getTePaper(pid, uid);
	}

	@Background
	void getTePaper(final String pid, String uid) {
		String result = mModel.getGwyArea(HttpParmHolder.APIID_GETAREA, pid);

		LogUtil.i(
				true,
				TAG,
				"【TtksBaseListActivity.getTePaper()】" + "【result="
						+ result + "】");
		String areaStr;
		try {
			// Any failure here, from a bad response to a missing "data" key, goes to the catch,
			// which looks the region up in the local area table instead.
			areaStr = new JSONObject(result).getString("data");

			Gson gson = new Gson();
			List<Area> areas = gson.fromJson(areaStr,
					new TypeToken<List<Area>>() {
					}.getType());
			LogUtil.i(
					true,
					TAG,
					"【TtksBaseListActivity.getTePaper()】" + "【areas="
							+ areas + "】");
			// Only the first area is used; its prid selects the paper list.
			if (areas != null && areas.size() > 0) {
				Area area = areas.get(0);
				prid = area.getPrid();
				getPaperListArea(HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_TESTPAPER, pid, prid, uid);
			} else {
				// With no areas, the loading dialog is closed and the activity finishes.
				CancelDialog();
				EToast.show(TtksBaseListActivity.this, R.string.nosubs, Toast.LENGTH_SHORT);
				finish();
			}
		} catch (Exception e1) {
			List<Area> area = mModel.mLocalDataController.areaDao.imQueryList(
					"pid=? ", new String[] { pid });
			if (area.size() > 0) {
				prid = area.get(0).getPrid();
				getPaperListArea(HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_TESTPAPER, pid, prid, uid);
			} else {
				CancelDialog();
				EToast.show(TtksBaseListActivity.this, R.string.nosubs, Toast.LENGTH_SHORT);

				finish();
			}
			e1.printStackTrace();
		}

	}

	/**
	 * Runs on getTePaper's background thread although it has no annotation of its own.
	 */
	void getPaperListArea(String apiId, String apitype, final String pid,
			final String prid, final String uid) {
		LogUtil.i(
				debug,
				TAG,
				"【TtksBaseListActivity.getPaperListArea()】" + "【prid=" + prid
						+ ",pid=" + pid + "】");
		String result = mModel.getPaperListByGwyArea(HttpParmHolder.APIID_GETPAPERLISTBYGWYAREA, pid, prid, "1", uid);

		LogUtil.i(
				debug,
				TAG,
				"【TtksBaseListActivity.getPaperListArea()】" + "【res=" + result
						+ "】");
		try {
			String testPaper = new JSONObject(result).getString("data");

			Gson gson = new Gson();
			List<TestPaper> papers = gson.fromJson(testPaper,
					new TypeToken<List<TestPaper>>() {
					}.getType());
			// The real papers are shown first. If the list is null or any step throws, the catch
			// falls back to papers stored locally.
			dealPaperCate(papers);
			refreshUi(mRealTestPapers);
			isShow = true;
			LogUtil.i(true, TAG, "【TtksBaseListActivity.getPaperListArea()】" + "【papers="
					+ papers + "】");

			// The stored papers are rewritten only after the list is on screen. The count returned
			// here is logged as deleted records, and then the fresh list is inserted.
			long sum = mModel.mLocalDataController.imDeleteTtksOneSubs(pid,
					prid);
			LogUtil.i(debug, TAG, "【TtksBaseListActivity.getPaperListArea()】删除了【sum="
					+ sum + "】条记录");
			long paperNum = mModel.mLocalDataController.testPaperDao
					.imInsertList(papers);

			List<TestPaper> imQueryList = mModel.mLocalDataController.testPaperDao.imQueryList();
			LogUtil.i(debug,
					TAG,
					"【TtksBaseListActivity.getPaperListArea()】【imQueryList="
							+ imQueryList + "】");
			LogUtil.i(debug, TAG, "【TtksBaseListActivity.getPaperListArea()】【共插入paperNum="
					+ paperNum + "】套试卷");
		} catch (Exception e) {
			reFreshUIFromDB(pid, prid);
			e.printStackTrace();
		}

		// After a success isShow is true, so this call does nothing. After a failure it shows the
		// local papers, or finishes the activity when there are none.
		reFreshUIFromDB(pid, prid);
		try {
			// Exceptions from the version check are logged and ignored, so the list stays usable.
			updateTiku(apiId, apitype, pid, prid, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares each remote question-bank version with the local version table by filename, and
	 * calls updateTiKu for every file that is missing locally or has a different dno.
	 */
	private void updateTiku(String apiId, String apitype, String pid,
			String prid, String uid) throws JSONException {
		String resultVersion = mModel.getTiKuVersion(apiId, apitype, pid, prid,
				uid);
		LogUtil.i(
				debug,
				TAG,
				"【TtksBaseListActivity.updateTiku()】" + "【res="
						+ resultVersion + "】");
		List<TikuVersion> tikuList = mModel.getTikuVerFromStr(resultVersion);
		if (tikuList != null && tikuList.size() > 0) {
			for (int i = 0; i < tikuList.size(); i++) {
				boolean isNeedUpdate = true;
				boolean updateFlag = false;
				// 题库的版本号
				TikuVersion tikuVersion = tikuList.get(i);
				String filename = tikuVersion.filename;

				// 查找本地是否已经很版本号
				List<TikuVersion> isEmptylist = mModel.mLocalDataController.tikuVersionDao
						.imQueryList();
				// With no local versions at all, every remote entry is fetched and isFisrtIn is
				// set.
				if (isEmptylist.size() == 0) {
					isNeedUpdate = true;
					isFisrtIn = true;
				} else if (isEmptylist.size() > 0) {

					LogUtil.i(
							debug,
							TAG,
							"【TtksBaseListActivity.updateTiku()】"
									+ "【filename=" + filename + "】");
					List<TikuVersion> verlist = mModel.mLocalDataController.tikuVersionDao
							.imQueryList("filename=? ",
									new String[] { filename });
					LogUtil.i(
							debug,
							TAG,
							"【TtksBaseListActivity.updateTiku()】"
									+ "【verlist=" + verlist + "】");
					String internetVer = tikuVersion.getDno();
					if (verlist.size() > 0) {// 本地有版本号
						// Tells the controller that a local record for this file exists.
						updateFlag = true;
						TikuVersion localVersion = verlist.get(0);
						String loacalVer = localVersion.getDno();
						LogUtil.i(debug, TAG,
								"【TtksBaseListActivity.updateTiku()】" + "【loacalVer="
										+ loacalVer + ",internetVer="
										+ internetVer + "】");
						// Example: remote "a" with dno 3 against local "a" with dno 3 is skipped.
						// Local dno 2 leads to updateTiKu with updateFlag true, and a file with no
						// local record gets updateFlag false. A null remote dno throws here, which
						// ends the loop; getPaperListArea catches it.
						if (internetVer.equals(loacalVer)) {
							continue;
						}
					}
				}
				LogUtil.i(debug, TAG, "【TtksBaseListActivity.updateTiku()】"
						+ "【isNeedUpdate=" + isNeedUpdate + "】");
				if (isNeedUpdate) {
					mModel.mUpdateTiKuController.updateTiKu(pid, prid,
							tikuVersion, updateFlag, 1);
				}
			}
		}
	}

	@UiThread
	void CancelDialog() {
		DialogUtil.dismissProgressDialog();
	}

	@UiThread
	void dissmissDialog() {
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(TtksBaseListActivity.this, "离线题库完成！",
				Toast.LENGTH_SHORT);
	}

	private void reFreshUIFromDB(String pid, String prid) {
		// Acts only while the server list hasn't been shown.
		if (!isShow) {
			List<TestPaper> papers = mModel.mLocalDataController
					.imQueryTtksTestPapers(pid, prid);
			if (papers.size() > 0) {
				dealPaperCate(papers);
				refreshUi(mRealTestPapers);
			} else {
				// No papers stored locally either, so a toast is shown and the activity closes.
				tosat();
				finish();
			}
		}
	}

	@UiThread
	void tosat() {
		ToastUtil.show(this, R.string.nosubs, Toast.LENGTH_SHORT);
	}

	private boolean isFirst = true;
	private Integer max = 0;

	@UiThread
	void refreshUi(List<TestPaper> papers) {
		LogUtil.i(debug, TAG, "【TtksBaseListActivity.refreshUi()】" + "【papers="
				+ papers + "】");
		// A fresh adapter each time, so jumpItem's positions follow whichever list is showing.
		mPaperListAdapter = new TtksPaperListAdapter(this, papers);
		listview.setAdapter(mPaperListAdapter);
		// Closes the loading dialog that main opened.
		DialogUtil.dismissProgressDialog();
	}

	@ItemClick(R.id.gwy_paperlv)
	void jumpItem(int position) {

		LogUtil.i(debug, TAG, "【TtksBaseListActivity.jumpItem()】【position="
				+ position + "】");

		TestPaper testPaper = (TestPaper) mPaperListAdapter.getItem(position);
		String ttype = testPaper.getTtype();
		LogUtil.i(debug, TAG, "【TtksBaseListActivity.jumpItem()】【testPaper.getTtype()="
				+ ttype + "】");
		// Other logged-in users see the VIP alert instead, and with no login the tap does nothing.
		// Papers of other types open for anyone.
		if (ttype.equals(TIKUTYPE)) {
			User loginUser = ApplicationCache.get_LoginUser(this);
			if (loginUser != null) {

				int utype = loginUser.getUtype();
				if (utype == 1) {
					getStartExam(testPaper);
				} else {
					startUpdateVIP();
				}
			}
		} else {
			getStartExam(testPaper);

		}
	}

	private void getStartExam(TestPaper testPaper) {

		// Adds to the intent that started this activity, so its pid and aera extras go along to
		// the next screen.
		Intent intent = getIntent();
		intent.putExtra("tid", testPaper.getTid());
		intent.putExtra("title", testPaper.getTtitle());
		// Kept when ttime isn't a whole number; the final value is sent as kaofen.
		int examTime = 120;
		try {
			examTime = Integer.parseInt(testPaper.getTtime());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		intent.putExtra("kaofen", examTime);
		JumpToActivity(intent, TtksComPaperListActivity.class, true);
	}

	@Background
	void startUpdateVIP() {
		mModel = new MainModel(this);

		String sumResult = mModel.getVIPsums(HttpParmHolder.APIID_TESTPAPERS_SUM, pid, prid);
		String free = "";
		String vip = "";
		try {
			JSONObject jsonObject = new JSONObject(sumResult);
			int resultCode = jsonObject.getInt("result");
			LogUtil.i(true, TAG, "【TtksBaseListActivity.startUpdateVIP()】"
					+ "【resultCode=" + resultCode + "】");

			// Result 0 means the server sent counts. They are cached under keys built from pid and
			// prid: pid "12" and prid "3" give "vip1123" and "free1123". Any other code, or a JSON
			// error, counts the free and VIP papers in the local table instead.
			if (resultCode == 0) {
				String data = jsonObject.getString("data");
				JSONObject object = new JSONObject(data);
				LogUtil.i(true, TAG, "【TtksBaseListActivity.startUpdateVIP()】"
						+ "【object=" + object + "】");
				vip = object.getString("vip");
				free = object.getString("free");

				mSharedXmlUtil.write("vip1" + pid + prid, vip);
				mSharedXmlUtil.write("free1" + pid + prid, free);
				LogUtil.i(debug, TAG, "【TtksBaseListActivity.startUpdateVIP()】" + "【free="
						+ free + ",vip=" + vip + "】");
			} else {
				free = mModel.mLocalDataController.testPaperDao
						.imQueryTiKuNumbers(pid, prid, false) + "";
				vip = mModel.mLocalDataController.testPaperDao
						.imQueryTiKuNumbers(pid, prid, true) + "";

			}
		} catch (JSONException e) {
			free = mModel.mLocalDataController.testPaperDao
					.imQueryTiKuNumbers(pid, prid, false) + "";
			vip = mModel.mLocalDataController.testPaperDao.imQueryTiKuNumbers(
					pid, prid, true) + "";

			e.printStackTrace();
		}
		showAlert(free, vip);

	}

	@UiThread
	void showAlert(String free, String vip) {
		// The same extra that set the title field.
		String title = getIntent().getStringExtra("aera");
		TtksVipUpdateAlert vipUpdateAlert = new TtksVipUpdateAlert(this,
				free, vip, title, new TtksVipUpdateAlert.OnTtksUpdateVIPListenner() {

					@Override
					public void onClickButton(final int clickButton) {
						Intent intent = new Intent();
						intent.setClass(TtksBaseListActivity.this,
								AnnotationsUtils.get(VipActivity.class));
						TtksBaseListActivity.this.startActivity(intent);
						TtksBaseListActivity.this.finish();
					}
				});

		vipUpdateAlert.setCancelable(true);
		vipUpdateAlert.setOwnerActivity(this);
		vipUpdateAlert.show();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastItemPosition = view.getLastVisiblePosition();
		int allItemNum = view.getCount();
	}

	private void dealPaperCate(List<TestPaper> papers) {
		mRealTestPapers = new ArrayList<TestPaper>();
		mMoniTestPapers = new ArrayList<TestPaper>();
		for (int i = 0; i < papers.size(); i++) {
			TestPaper pa = papers.get(i);
			// Example: toldpaper "1" goes to the real list, while "0" or any other value goes to
			// the mock list. A null toldpaper throws here.
			if (pa.getToldpaper().equals("1")) {
				mRealTestPapers.add(pa);
			} else

			{
				mMoniTestPapers.add(pa);
			}
		}
		LogUtil.i(debug, TAG, "【TtksBaseListActivity.dealPaperCate()】"
				+ "【mRealTestPapers=" + mRealTestPapers + "】");
		LogUtil.i(debug, TAG, "【TtksBaseListActivity.dealPaperCate()】"
				+ "【mMoniTestPapers=" + mMoniTestPapers + "】");

	}

}
