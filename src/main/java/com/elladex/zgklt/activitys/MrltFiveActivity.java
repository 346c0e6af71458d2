/*
 * Shows the five subjects filed under the pid passed in the starting Intent, lets the user open
 * one of them, and can download all its questions for offline use. main() reads pid and title,
 * then getPaperClassTitleList fills the list from the local subject table and goes to the network
 * only when the table gave nothing, saving the reply back for that pid. The download button builds
 * a horizontal progress dialog and starts updateTiKu, whose controller callback feeds cancelDialog
 * a total on the first call and a counter afterwards. With AndroidAnnotations, @Background methods
 * run on a worker thread and @UiThread methods are posted to the main thread, so mSubjects is
 * written on a worker thread and read by onClick on the main thread.
 */
package com.elladex.zgklt.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnUpdateTiKuOkcallBack;
import com.elladex.zgklt.control.UpdateTiKuController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.SubjectDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_mrlt_jszp)
public class MrltFiveActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MrltFiveActivity.class.getSimpleName();
	private static final boolean debug = true;
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.back_btn)
	Button mBackBtn;
	/**
	 * Created in main(); the download and list methods reach the network and the subject table
	 * through it, so they must not run before main().
	 */
	private MainModel mModel;
	@ViewById(R.id.title_textview)
	TextView mTitleTv;
	/**
	 * Both come from the starting Intent's extras and are null if the caller left them out; title
	 * is shown in the header and in the download message.
	 */
	private String pid;
	private String title;

	@Click(R.id.back_btn)
	void backToHome() {
		this.finish();
	}

	@AfterViews
	void main() {
		// This wait dialog is closed by dismiss() after the database read, or by DialogUtil in
		// getPaperClassTitleList after the network path.
		DialogUtil.showProgressDialog(this, getString(R.string.wait),
				getString(R.string.data_accessing));
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		title = intent.getStringExtra("title");
		mTitleTv.setText(title);
		mModel = new MainModel(this);
		super.setMainView(_MainView);
		// Hands APIID_VALUE_7 and pid to the worker-thread loader; main() returns before any
		// subjects are shown.
		getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7, pid);
		LogUtil.i(debug, TAG, "【MrltFiveActivity.main()】【pid=" + pid + "】");
	}

	@Click(R.id.download_btn)
	void downloadOffline() {
		startDownload();
	}

	/**
	 * Replaced on each download and again by the cancel button's short cancelling dialog, so later
	 * calls act on whichever dialog is current.
	 */
	private ProgressDialog mProgressDialog;

	@UiThread
	void startDownload() {
		// Resets the counters so the first callback of this download is read as the total, as
		// cancelDialog expects.
		isFirst = true;
		max = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("正在下载每日练题“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgress(0);
		mProgressDialog.setCancelable(false);
		// Cancel sets the static stop flag on UpdateTiKuController, then swaps in a cancelling
		// dialog that is closed after 1000 ms.
		mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 通知后台停止下载
				mProgressDialog.cancel();
				UpdateTiKuController.isStopDownload = true;
				mProgressDialog = ProgressDialog.show(MrltFiveActivity.this, null,
						"正在取消下载");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mProgressDialog.cancel();
					}
				}, 1000);

			}
		});
		mProgressDialog.show();
		// Called after show() so the dialog exists before any callback reaches cancelDialog.
		updateTiKu();

	}

	@Background
	void updateTiKu() {
		try {
			// With no connection only a toast is shown and no request is made.
			if (!NetworkUtil.isConnect(this)) {
				EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
				return;
			}
			final long t0 = System.currentTimeMillis();
			// -1 is sent as the uid when no user is logged in; the uid goes over as text.
			int uid = -1;
			if (ApplicationCache.get_LoginUser(this) != null)
				uid = ApplicationCache.get_LoginUser(this).getUid();
			LogUtil.i(true, TAG, "【MrltFiveActivity.updateTiKu()】【uid=" + uid
					+ "】");
			OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack() {

				@Override
				public void callback(Object object) {
					try {
						final long t1 = System.currentTimeMillis();
						LogUtil.i(true, TAG,
								"【OnUpdateTiKuOkcallBack 更新题库共花费=" + (t1 - t0)
										+ "】");
						// The cast expects an Integer; any other type throws ClassCastException
						// here and ends in cancelDialogErr's failure toast.
						cancelDialog((Integer) object);
					} catch (Exception e) {
						e.printStackTrace();
						cancelDialogErr(null);
					}
				}
			};

			// Progress and completion arrive only through callBack; an exception while starting
			// the request goes to the catch below and shows the failure toast.
			mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT,
					pid, "0", uid + "");

		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}
	}

	/**
	 * Total reported by the first callback of a download, and the divisor for the percentage.
	 */
	private Integer max = 0;
	/**
	 * True until the first callback of a download is handled, and set again after the last step.
	 */
	private boolean isFirst = true;

	@UiThread
	void cancelDialog(Integer data) {
		LogUtil.i(debug, TAG, "【MrltFiveActivity.cancelDialog()】【data="
				+ data + "】");
		// Example: callbacks 4, 0, 1, 2, 3 give max 4, then progress 0, 0, 25, 50, and at 3, which
		// equals max - 1, progress 100, a reset and the done toast.
		if (isFirst) {
			max = data;
			mProgressDialog.setProgress(0);
			// A total of 0 means nothing to fetch, so the download is reported done at once.
			if (max == 0)
				dissmiss();
			isFirst = false;
		} else {
			LogUtil.i(debug, TAG,
					"【MrltFiveActivity.cancelDialog()】【data=" + data + ",max="
							+ max + "】");
			// Integer arithmetic. A first call of 0 ends the download, and startDownload resets
			// isFirst and max, so max is not 0 here.
			mProgressDialog.setProgress(data * 100 / max);
			if (data == max - 1) {
				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				max = 0;
				isFirst = true;
				// data is 0 here only when max is 1; both branches end in dissmiss(), which closes
				// the dialog and shows the done toast.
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
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
	}

	@UiThread
	void dissmiss() {
		// Also closes DialogUtil's wait dialog so neither dialog stays open after a download.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}

	/**
	 * Null until the database or network yields subjects; once set, later calls to
	 * getPaperClassTitleList skip the network.
	 */
	private List<Subject> mSubjects;

	@Background
	void getPaperClassTitleList(final String apiId, final String pid) {
		// The database read runs first and can set mSubjects; the network is used only when it
		// found nothing.
		reFreshUIFromDB(pid);
		boolean loadFromNet = false;
		if (mSubjects == null)
			loadFromNet = true;
		if (loadFromNet) {
			final String result = mModel.getSubItems(apiId, pid);
			LogUtil.i(debug, TAG,
					"【MrltFiveActivity.getPaperClassTitleList()】【result="
							+ result + "】");
			// Parse or database errors fall back to whatever the table holds for pid and still
			// close the wait dialog.
			try {
				List<Subject> subjects = mModel.getSubObjectList(result);
				// Replaces the cached rows for this pid and shows the list only when parsing returned
				// a list, so a null result leaves the cache and the screen unchanged.
				if (subjects != null) {
					SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
					subjectDao.imDelete("pid=?",
							new String[] { pid });
					subjectDao.imInsertList(subjects, true);
					mSubjects = subjects;
					reFreshUI(subjects);
				}
				DialogUtil.dismissProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
				reFreshUIFromDB(pid);
				DialogUtil.dismissProgressDialog();
			}

		}
	}

	void reFreshUIFromDB(String pid) {
		SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
		List<Subject> list = subjectDao.imQueryList(pid);
		LogUtil.i(debug, TAG,
				"【MrltFiveActivity.reFreshUIFromDB()】【list=" + list + "】");
		if (list != null && list.size() > 0) {
			reFreshUI(list);
			mSubjects = list;
		}
		dismiss();

	}

	@UiThread
	void dismiss() {
		DialogUtil.dismissProgressDialog();
	}

	@UiThread
	void reFreshUI(List<Subject> subjects) {
		// Rows become clickable and route to onClick on every refresh, even for an empty list,
		// since onClick checks the list size itself.
		gwyRl1.setClickable(true);
		gwyRl2.setClickable(true);
		gwyRl3.setClickable(true);
		gwyRl4.setClickable(true);
		gwyRl5.setClickable(true);

		gwyRl1.setOnClickListener(this);
		gwyRl2.setOnClickListener(this);
		gwyRl3.setOnClickListener(this);
		gwyRl4.setOnClickListener(this);
		gwyRl5.setOnClickListener(this);
		// A list with fewer than five items throws IndexOutOfBoundsException partway and is
		// caught, so the names before the missing one stay set.
		if (subjects.size() > 0) {
			try {
				gwyTv1.setText(subjects.get(0).getSname());
				gwyTv2.setText(subjects.get(1).getSname());
				gwyTv3.setText(subjects.get(2).getSname());
				{
					// The fourth and fifth names are split after two characters onto two lines,
					// e.g. "ABCDE" shows as "AB" over "CDE"; a name shorter than two characters
					// throws and is caught by the surrounding try.
					String sname4 = subjects.get(3).getSname();
					gwyTv4.setText(sname4.subSequence(0, 2) + "\n"
							+ sname4.substring(2, sname4.length()));
				}
				{
					String sname5 = subjects.get(4).getSname();
					gwyTv5.setText(sname5.subSequence(0, 2) + "\n"
							+ sname5.substring(2, sname5.length()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Resources resources = getResources();
		// Colours are set outside the try, so every row gets its colour even when filling the
		// names failed.
		gwyTv1.setTextColor(resources.getColor(R.color.lanse));
		gwyTv2.setTextColor(resources.getColor(R.color.lvse));
		gwyTv3.setTextColor(resources.getColor(R.color.hongse));
		gwyTv4.setTextColor(resources.getColor(R.color.qianlvse));
		gwyTv5.setTextColor(resources.getColor(R.color.zise));
	}

	@ViewById(R.id.line1)
	View gwyRl1;
	@ViewById(R.id.line2)
	View gwyRl2;
	@ViewById(R.id.line3)
	View gwyRl3;
	@ViewById(R.id.line4)
	View gwyRl4;
	@ViewById(R.id.line5)
	View gwyRl5;
	@ViewById(R.id.gwy1)
	TextView gwyTv1;
	@ViewById(R.id.gwy2)
	TextView gwyTv2;
	@ViewById(R.id.gwy3)
	TextView gwyTv3;
	@ViewById(R.id.gwy4)
	TextView gwyTv4;
	@ViewById(R.id.gwy5)
	TextView gwyTv5;

	
	@Override
	public void onClick(View v) {
		// Opening a subject needs exactly five; a null list and any other size show different
		// toasts and do nothing else.
		if (mSubjects==null) {
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
		}else if(mSubjects.size()!=5){
			EToast.show(this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
		}else {
		Subject subject = null;
		// reFreshUI registers this listener only on line1 to line5, each mapped to the list index
		// one lower.
		switch (v.getId()) {
		case R.id.line1:
			subject = mSubjects.get(0);
			break;
		case R.id.line2:
			subject = mSubjects.get(1);
			break;
		case R.id.line3:
			subject = mSubjects.get(2);
			break;
		case R.id.line4:
			subject = mSubjects.get(3);
			break;
		case R.id.line5:
			subject = mSubjects.get(4);
			break;
		default:
			break;
		}
		Intent intent = new Intent();
		LogUtil.i(debug, TAG, "【MrltFiveActivity.onClick()】【subject.getPid()="
				+ subject.getPid() + ",subject.getSid()=" + subject.getSid()
				+ "】");
		// The chosen subject's pid, sid and name go to MrltGwySlgxActivity under the extras pid,
		// sid and title, the same keys main() reads here.
		intent.putExtra("pid", subject.getPid());
		intent.putExtra("sid", subject.getSid());
		intent.putExtra("title", subject.getSname());
		JumpToActivity(intent, MrltGwySlgxActivity.class, true);
		}
	}

}
