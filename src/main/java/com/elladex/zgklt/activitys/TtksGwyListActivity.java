/*
 * Shows the test papers for the pid and prid passed in the intent, split into real papers
 * (toldpaper "1") and mock papers, and lets the user open one or download them all for offline
 * use. After the views are injected, a background task fetches the paper list, stores it through
 * the local data controller, reloads the papers from the local database and shows the real ones.
 * It then compares each question-bank file's server version with the stored one and updates every
 * file that differs. The offline download moves a horizontal progress dialog through a callback
 * whose first value is a total and whose later values are item indexes; the fields max and isFirst
 * carry that count between calls. Tapping a paid paper as a non-VIP user fetches free and VIP
 * counts and shows an upgrade alert instead of starting the exam.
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
public class TtksGwyListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = TtksGwyListActivity.class.getSimpleName();// 调试
	private static final boolean debug = true;// 调试
	@ViewById(R.id.gwy_paperlv)
	ListView listview;
	/**
	 * Rebuilt on every refreshUi, so a position in jumpItem refers to whichever list (real or
	 * mock) is currently shown.
	 */
	TtksPaperListAdapter mPaperListAdapter;
	private String localUrl = "";

	@ViewById(R.id.title_textview)
	TextView titleTv;

	@ViewById(R.id.MainView)
	View _MainView;

	private MainModel mModel;

	private boolean isFisrtIn = false;
	private static final String TIKUTYPE = "1";// 题库类型

	/**
	 * Read from the launching intent in main; title comes from the "aera" extra and appears in the
	 * header and the download message.
	 */
	private String pid, prid, title;
	/**
	 * Both lists are null until the first background load reaches dealPaperCate, which is why the
	 * type buttons check for null.
	 */
	private List<TestPaper> mMoniTestPapers;
	private List<TestPaper> mRealTestPapers;
	/**
	 * Total count taken from the first download callback, used as the divisor for the progress
	 * percentage.
	 */
	private Integer max = 0;
	/**
	 * True while the next callback value should be read as the total rather than as an item index.
	 */
	private boolean isFirst = true;
	private ProgressDialog mProgressDialog;
	private SharedXmlUtil mSharedXmlUtil;

	@Click(R.id.back_btn)
	void backToHome() {
		finish();
	}

	@Click(R.id.type_real)
	void ClickRealBtn() {
		// Taps made before the first load finishes are ignored.
		if (mRealTestPapers != null) {
			refreshUi(mRealTestPapers);
		}
	}

	@Click(R.id.type_moni)
	void ClickMoniBtn() {
		// mRealTestPapers and mMoniTestPapers are assigned together in dealPaperCate, so a
		// non-null real list means the mock list exists too.
		if (mRealTestPapers != null) {
			refreshUi(mMoniTestPapers);
		}
	}

	@Click(R.id.downloadoffline)
	void downloadOffline() {
		// Checked on the UI thread before any dialog is built; updateTiKu checks the connection
		// again on its worker thread.
		if (!NetworkUtil.isConnect(TtksGwyListActivity.this)) {
			ToastNoInternet();
		}else{
			startDownload();
		}
	}
	
	@UiThread
	void startDownload(){
		// Each download counts afresh: its first callback is the total, whatever the last run left.
		isFirst = true;
		max = 0;
		mProgressDialog = new ProgressDialog(TtksGwyListActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("正在下载天天考试“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
		mProgressDialog.setIndeterminate(false);
		// 设置ProgressDialog 进度条进度
		mProgressDialog.setProgress(0);
		// The back key cannot close the dialog, so the cancel button is the only way to stop a
		// download from the UI.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling sets the static stop flag read by UpdateTiKuController, then
				// reassigns mProgressDialog to a plain spinner, so later callbacks act on that
				// spinner rather than on the progress bar.
				mProgressDialog.cancel();
				UpdateTiKuController.isStopDownload=true;
				mProgressDialog = ProgressDialog.show(TtksGwyListActivity.this, null, "正在取消下载");
				   // The handler is created on the UI thread, where onClick runs, and closes the
				   // spinner after 1000 ms.
				   Handler handler = new Handler(); 
		             handler.postDelayed(new Runnable() { 
		                  public void run() { 
		                	  mProgressDialog.cancel();
		                  } 
		             }, 1000);
			}
		} );
		mProgressDialog.show();
		// Returns at once; the download itself runs on a background thread.
		updateTiKu();
	}
	
	@Background
	void updateTiKu() {
		try {
			if (!NetworkUtil.isConnect(TtksGwyListActivity.this)) {
				ToastNoInternet();
			}else{
				long t0=System.currentTimeMillis();
				// Stays -1, and is sent as the string "-1", when no user is logged in.
				int uid = -1;
				if (ApplicationCache.get_LoginUser(TtksGwyListActivity.this) != null) {
					uid = ApplicationCache.get_LoginUser(TtksGwyListActivity.this).getUid();
				}
				LogUtil.i(debug, TAG, "【TtksGwyListActivity.updateTiKu()】【uid=" + uid + "】");
				// Each call carries one Integer; a value of any other type throws
				// ClassCastException at the cast and is reported as a failed download.
				OnUpdateTiKuOkcallBack callBack=new OnUpdateTiKuOkcallBack() {
					@Override
					public void callback(Object object) {
						try {
							long t1=System.currentTimeMillis();
							LogUtil.i(debug, TAG, "【OnUpdateTiKuOkcallBack" + " 更新题库共花费=" + (t1-t0) + "】");

							cancelDialog((Integer) object);
						} catch (Exception e) {
							e.printStackTrace();
							cancelDialogErr(null);
						}
					}
				};
				mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_TEPAPER, pid, prid, uid + "");
			}
		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}
	}
	@UiThread
	void ToastNoInternet(){
		EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
	}
	@UiThread
	void cancelDialog(Integer object){
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.cancelDialog()】【data=" + object + "】");
		if (isFirst) {
			max = object;
			mProgressDialog.setProgress(0);
			if (max == 0) {
				dissmiss();
			}
			isFirst = false;
		} else {
			// 设置ProgressDialog 进度条进度
			LogUtil.i(debug, TAG, "【TtksGwyListActivity.cancelDialog()】【data=" + object + ",max=" + max + "】");
			mProgressDialog.setProgress((object * 100) / max);
			// The value max - 1 marks the last item, so progress is forced to 100 and max and
			// isFirst are reset (startDownload resets them too, as a cancelled or failed run never
			// gets here).
			if (object == max - 1) {
				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				max = 0;
				isFirst = true;
				if (object == 0) {
					mProgressDialog.cancel();
					dissmiss();
				} else {
					dissmiss();
				}
			}
		}
		
	}
	@UiThread
	void cancelDialogErr(Integer object){
		// The dialog may already be gone if the user cancelled, hence the isShowing check.
		if(mProgressDialog!=null&&mProgressDialog.isShowing())
			mProgressDialog.cancel();
		ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
	}
	@UiThread
	void dissmiss() {
		// Closes both the download dialog and the shared DialogUtil loading dialog opened in main.
		if(mProgressDialog!=null&&mProgressDialog.isShowing())
			mProgressDialog.cancel();
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}

	@AfterViews
	void main() {
		listview.setOnScrollListener(this);
		
		
		// This loading dialog stays up until the first refreshUi dismisses it.
		DialogUtil.showProgressDialog(TtksGwyListActivity.this, null, getString(R.string.data_accessing));
		DialogUtil.setCancelable(true);
		
		
		mModel = new MainModel(TtksGwyListActivity.this);
		super.setMainView(_MainView);
		mSharedXmlUtil = new SharedXmlUtil(TtksGwyListActivity.this);
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		prid = intent.getStringExtra("prid");
		title = intent.getStringExtra("aera");
		titleTv.setText(title);

		// Left null with no logged-in user, whereas updateTiKu sends "-1" in the same case.
		String uid = null;
		if (ApplicationCache.get_LoginUser(TtksGwyListActivity.this) != null) {
			uid = ApplicationCache.get_LoginUser(TtksGwyListActivity.this).getUid() + "";
		}
		getPaperListArea(HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_TESTPAPER, pid, prid, uid);
	}

	@Background
	void getPaperListArea(String apiId, String apitype, String pid, String prid, String uid) {

		LogUtil.i(debug, TAG, "【TtksGwyListActivity.getPaperListArea()】【prid=" + prid + ",pid=" + pid + "】");

		String result = mModel.getPaperListByGwyArea(HttpParmHolder.APIID_GETPAPERLISTBYGWYAREA, pid, prid, "1", uid);

		LogUtil.i(debug, TAG, "【TtksGwyListActivity.getPaperListArea()】【res=" + result + "】");

		try {
			// Expects an object whose "data" field holds a JSON array of papers; a null result, a
			// missing field or bad JSON goes to the catch, so nothing is stored.
			JSONObject jsonObject = new JSONObject(result);

			String str = jsonObject.getString("data");
			Gson gson = new Gson();
			List<TestPaper> papers = gson.fromJson(str, new TypeToken<List<TestPaper>>() {
			}.getType());

			LogUtil.i(debug, TAG, "【TtksGwyListActivity.getPaperListArea()】【papers=" + papers + "】");

			long sum = mModel.mLocalDataController.imDeleteTtksOneSubs(pid, prid);
			LogUtil.i(debug, TAG, "【TtksGwyListActivity.getPaperListArea()】删除了【sum=" + sum + "】条记录");
			long paperNum = mModel.mLocalDataController.testPaperDao.imInsertList(papers);
			LogUtil.i(debug, TAG, "【TtksGwyListActivity.getPaperListArea()】【共插入paperNum=" + paperNum + "】套试卷");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even after a failed request or parse, which leaves the earlier stored papers to be
		// shown.
		reFreshUIFromDB(pid, prid);

		try {
			// Called after the list is shown, so the user sees papers before the version checks
			// and bank updates finish.
			updateTiku(apiId, apitype, pid, prid, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each server entry: an empty local version table gives updateFlag false; a stored entry
	 * with the same filename gives updateFlag true, and the entry is skipped when the two dno
	 * values are equal. For example, local "3" against server "4" updates with updateFlag true.
	 * isNeedUpdate is never set false, so every entry that is not skipped is updated.
	 */
	private void updateTiku(String apiId, String apitype, String pid, String prid, String uid) throws JSONException {
		String resultVersion = mModel.getTiKuVersion(apiId, apitype, pid, prid, uid);
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.updateTiku()】【res=" + resultVersion + "】");
		List<TikuVersion> tikuList = mModel.getTikuVerFromStr(resultVersion);
		if (tikuList != null && tikuList.size() > 0) {
			for (int i = 0; i < tikuList.size(); i++) {
				TikuVersion tikuVersion = tikuList.get(i);
				String filename = tikuVersion.filename;
				// The whole version table is queried again on every pass of the loop.
				List<TikuVersion> isEmptylist = mModel.mLocalDataController.tikuVersionDao.imQueryList();
				boolean isNeedUpdate = true;

				boolean updateFlag = false;// 默认为第一次更新
				if (isEmptylist.size() == 0) {// 表为空
					isFisrtIn = true;
				} else if (isEmptylist.size() > 0) {
					LogUtil.i(debug, TAG, "【TtksGwyListActivity.updateTiku()】【filename=" + filename + "】");
					List<TikuVersion> verlist = mModel.mLocalDataController.tikuVersionDao.imQueryList("filename=? ", new String[] { filename });
					LogUtil.i(debug, TAG, "【TtksGwyListActivity.updateTiku()】【verlist=" + verlist + "】");

					String internetVer = tikuVersion.getDno();// 服务器版本号
					if (verlist.size() > 0) {
						updateFlag = true;
						TikuVersion tikuVersion2 = verlist.get(0);
						String loacalVer = tikuVersion2.getDno();
						LogUtil.i(debug, TAG, "【TtksGwyListActivity.updateTiku()】【loacalVer=" + loacalVer + ",internetVer=" + internetVer + "】");
						// A null server dno throws NullPointerException, which ends the loop and
						// is caught in getPaperListArea.
						if (internetVer.equals(loacalVer)) {
							// 版本相同，无需更新
							continue;
						}
					}
				}
				LogUtil.i(debug, TAG, "【TtksGwyListActivity.updateTiku()】【isNeedUpdate=" + isNeedUpdate + "】");
				// 更新题库
				if (isNeedUpdate) {

					mModel.mUpdateTiKuController.updateTiKu(pid, prid, tikuVersion, updateFlag, 1);
				}
			}
		}
	}

	@UiThread
	void dissmissDialog() {
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(TtksGwyListActivity.this, "离线题库完成！", Toast.LENGTH_SHORT);
	}

	@UiThread
	void dissmiss1() {
		DialogUtil.dismissProgressDialog();
	}

	private void reFreshUIFromDB(String pid, String prid) {
		// Runs on the background thread; refreshUi posts the adapter change to the UI thread and
		// shows real papers by default.
		List<TestPaper> papers = mModel.mLocalDataController.imQueryTtksTestPapers(pid, prid);
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.reFreshUIFromDB()】【papers=" + papers + "】");
		dealPaperCate(papers);
		refreshUi(mRealTestPapers);
	}

	/**
	 * Any toldpaper other than "1" counts as a mock paper; the list and each paper's toldpaper
	 * must be non-null.
	 */
	private void dealPaperCate(List<TestPaper> papers) {
		mRealTestPapers = new ArrayList<TestPaper>();
		mMoniTestPapers = new ArrayList<TestPaper>();
		for (int i = 0; i < papers.size(); i++) {
			TestPaper pa=papers.get(i);
			if(pa.getToldpaper().equals("1")){
				mRealTestPapers.add(pa);
			}else {
				mMoniTestPapers.add(pa);
			}					
		}
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.dealPaperCate()】【mRealTestPapers=" + mRealTestPapers + "】");
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.dealPaperCate()】【mMoniTestPapers=" + mMoniTestPapers + "】");
	}

	@UiThread
	void refreshUi(List<TestPaper> papers) {
		mPaperListAdapter = new TtksPaperListAdapter(this, papers);
		listview.setAdapter(mPaperListAdapter);
		// Also dismisses the initial loading dialog, so the first refresh ends the "accessing
		// data" spinner.
		DialogUtil.dismissProgressDialog();
	}

	@ItemClick(R.id.gwy_paperlv)
	void jumpItem(int position) {
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.jumpItem()】【position=" + position + "】");
		final TestPaper testPaper = (TestPaper) mPaperListAdapter.getItem(position);
		String ttype = testPaper.getTtype();
		LogUtil.i(debug, TAG, "【TtksGwyListActivity.jumpItem()】【testPaper.getTtype()=" + ttype + "】");
		// ttype "1" marks a paid paper; only users with utype 1 may open it, and with no logged-in
		// user the tap does nothing.
		if (ttype.equals("1")) {// 收费
			User _LoginUser = ApplicationCache.get_LoginUser(TtksGwyListActivity.this);
			if (_LoginUser != null) {
				if (_LoginUser.getUtype() == 1) {
					getStartExam(testPaper);
				} else {
					// 跳转到支付页面 弹出框
					startUpdateVIP();
				}
			}
		} else {
			getStartExam(testPaper);
		}
	}

	private void getStartExam(TestPaper testPaper) {
		// Reuses this screen's intent, so its pid, prid and aera extras travel to the exam screen
		// along with the new ones.
		Intent intent = getIntent();
		intent.putExtra("tid", testPaper.getTid());
		intent.putExtra("title", testPaper.getTtitle());
		int examTime = 120;
		try {
			// A null or non-numeric ttime throws NumberFormatException and leaves the default of
			// 120.
			examTime = Integer.parseInt(testPaper.getTtime());
		} catch (NumberFormatException e) {			
			e.printStackTrace();
		}
		intent.putExtra("kaofen", examTime);

		JumpToActivity(intent, TtksGwyKsActivity.class, false);
	}

	@Background
	void startUpdateVIP() {
		mModel = new MainModel(TtksGwyListActivity.this);
		String free, vip;
		String sumResult = mModel.getVIPsums(HttpParmHolder.APIID_TESTPAPERS_SUM, pid, "0");
		try {
			JSONObject jsonObject = new JSONObject(sumResult);
			int resultCode = jsonObject.getInt("result");
			LogUtil.i(debug, TAG, "【TtksGwyListActivity.startUpdateVIP()】【resultCode=" + resultCode + "】");
			if (resultCode == 0) {
				String data = jsonObject.getString("data");
				JSONObject object = new JSONObject(data);
				LogUtil.i(debug, TAG, "【TtksGwyListActivity.startUpdateVIP()】【object=" + object + "】");
				vip = object.getString("vip");
				free = object.getString("free");
				// Caches the server counts under keys built from pid and prid; for example pid "3"
				// and prid "7" give "vip137" and "free137".
				mSharedXmlUtil.write("vip1" + pid + prid, vip);
				mSharedXmlUtil.write("free1" + pid + prid, free);
				LogUtil.i(debug, TAG, "【TtksGwyListActivity.startUpdateVIP()】【free=" + free + ",vip=" + vip + "】");
			} else {
				// A non-zero result code, like a JSON error below, falls back to counting locally
				// stored papers, with false and true selecting the two counts.
				free = mModel.mLocalDataController.testPaperDao.imQueryTiKuNumbers(pid, "0", false) + "";
				vip = mModel.mLocalDataController.testPaperDao.imQueryTiKuNumbers(pid, "0", true) + "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			free = mModel.mLocalDataController.testPaperDao.imQueryTiKuNumbers(pid, "0", false) + "";
			vip = mModel.mLocalDataController.testPaperDao.imQueryTiKuNumbers(pid, "0", true) + "";
		}
		showAlert(free, vip);

	}

	@UiThread
	void showAlert(String free, String vip) {
		String title = getIntent().getStringExtra("aera");
		TtksVipUpdateAlert vipUpdateAlert = new TtksVipUpdateAlert(TtksGwyListActivity.this, free, vip, title, new TtksVipUpdateAlert.OnTtksUpdateVIPListenner() {

			@Override
			public void onClickButton(int clickButton) {
				Intent intent = new Intent();
				intent.setClass(TtksGwyListActivity.this, AnnotationsUtils.get(VipActivity.class));
				startActivity(intent);
				finish();
			}
		});
		vipUpdateAlert.setCancelable(true);
		vipUpdateAlert.setOwnerActivity(TtksGwyListActivity.this);
		vipUpdateAlert.show();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		view.getLastVisiblePosition();
		view.getCount();
	}

}
