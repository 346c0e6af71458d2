/*
 * Screen that lists five subjects for one pid and downloads their questions for offline use.
 * main() shows a wait dialog, reads pid and title from the launching intent, and starts
 * getPaperClassTitleList in the background. That method shows stored subjects from the database
 * and, when none are stored, fetches, parses and stores them from the network. The download button
 * opens a horizontal progress dialog and starts updateTiKu, whose controller callback reports
 * counts into cancelDialog; isFirst, max and mProgressDialog carry the progress between those
 * calls. Tapping a row opens the next screen with that subject's ids.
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

/**
 * 每日练题
 */
@EActivity(R.layout.activity_mrlt_sydw)
public class MrltSydwActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MrltSydwActivity.class.getSimpleName();

	private static final boolean debug = true;

	@ViewById(R.id.title_textview)
	TextView mTitleTv;

	@ViewById(R.id.back_btn)
	Button mBackBtn;

	@ViewById(R.id.sydw5)
	TextView gwyTv5;

	@ViewById(R.id.line5)
	View gwyRl5;

	@ViewById(R.id.sydw2)
	TextView gwyTv2;

	@ViewById(R.id.line2)
	View gwyRl2;

	@ViewById(R.id.sydw1)
	TextView gwyTv1;

	@ViewById(R.id.line1)
	View gwyRl1;

	@ViewById(R.id.sydw4)
	TextView gwyTv4;

	@ViewById(R.id.line4)
	View gwyRl4;

	@ViewById(R.id.sydw3)
	TextView gwyTv3;

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.line3)
	View gwyRl3;

	private String pid;

	private MainModel mModel;

	private String title;

	private List<Subject> mSubjects;

	private ProgressDialog mProgressDialog;

	/**
	 * isFirst and max are set by the first progress callback of a download, and reset by
	 * startDownload and on completion.
	 */
	private boolean isFirst = true;

	private Integer max = 0;

	@Click(R.id.download_btn)
	void downloadOffline() {
		startDownload();
	}

	/**
	 * Resetting isFirst and max first makes the next callback be read as the total rather than as
	 * progress.
	 */
	@UiThread
	void startDownload() {
		isFirst = true;
		max = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("正在下载每日练题“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgress(0);
		mProgressDialog.setCancelable(false);
		// Cancelling sets the shared static stop flag on UpdateTiKuController. It then swaps
		// mProgressDialog for a spinner with a cancelling message, which closes itself after 1000
		// ms on this thread.
		mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mProgressDialog.cancel();
				UpdateTiKuController.isStopDownload = true;
				mProgressDialog = ProgressDialog.show(MrltSydwActivity.this,
						null, "正在取消下载");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.cancel();
					}
				}, 1000);
			}
		});
		mProgressDialog.show();
		// updateTiKu is @Background, so the dialog stays shown while the download runs off the
		// main thread.
		updateTiKu();
	}

	/**
	 * With no connection the controller is never called and only a toast is shown. Any exception
	 * thrown while starting the download goes to cancelDialogErr.
	 */
	@Background
	void updateTiKu() {
		try {
			if (!NetworkUtil.isConnect(this)) {
				EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
			} else {
				long t0 = System.currentTimeMillis();
				// -1 is sent as the user id when no user is logged in.
				int uid = -1;
				if (ApplicationCache.get_LoginUser(this) != null) {
					uid = ApplicationCache.get_LoginUser(this).getUid();
				}
				LogUtil.i(debug, TAG,
						"【MrltSydwActivity.updateTiKu()】【uid=" + uid
								+ "】");
				// The callback reads t0 from the enclosing scope to log the time since the
				// download started. A data value that is not an Integer throws inside its try and
				// is reported through cancelDialogErr.
				OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack() {

					@Override
					public void callback(Object data) {
						try {
							long t1 = System.currentTimeMillis();
							LogUtil.i(debug, TAG,
									"【OnUpdateTiKuOkcallBack 更新题库共花费="
											+ (t1 - t0) + "】");
							cancelDialog((Integer) data);
						} catch (Exception e) {
							e.printStackTrace();
							cancelDialogErr(null);
						}
					}
				};
				mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION,
						HttpParmHolder.TIKU_URL_VERSION_MRLT, pid, "0", uid + "");
			}
		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}
	}

	/**
	 * Counts arrive as Integers from the download callback. Example: the first call with data 10
	 * sets max to 10 at 0%. A later call with 5 shows 5*100/10 = 50%. The call with 9, which is
	 * max - 1, sets 100%, closes the dialog, resets max and isFirst, and reports completion
	 * through dissmiss.
	 */
	@UiThread
	void cancelDialog(Integer data) {
		LogUtil.i(debug, TAG, "【MrltSydwActivity.cancelDialog()】【data="
				+ data + "】");
		// The first callback sets max. A total of 0 finishes at once, and isFirst is cleared
		// whatever the total; startDownload sets it again for the next download.
		if (isFirst) {
			max = data;
			mProgressDialog.setProgress(0);
			if (max == 0) {
				dissmiss();
			}
			isFirst = false;
		} else {
			LogUtil.i(debug, TAG,
					"【MrltSydwActivity.cancelDialog()】【data=" + data + ",max="
							+ max + "】");
			mProgressDialog.setProgress((data * 100) / max);
			if (data == max - 1) {
				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				max = 0;
				isFirst = true;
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

	/**
	 * Closes the download dialog if it is still showing and also closes the wait dialog held by
	 * DialogUtil, then shows the completion toast.
	 */
	@UiThread
	void dissmiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}

	/**
	 * Runs once the views are bound, so mTitleTv and _MainView are set. mModel must be created
	 * before getPaperClassTitleList, which reads it on the worker thread.
	 */
	@AfterViews
	void main() {

		DialogUtil.showProgressDialog(this, getString(R.string.wait),
				getString(R.string.data_accessing));

		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		title = intent.getStringExtra("title");
		mTitleTv.setText(title);
		mModel = new MainModel(this);
		super.setMainView(_MainView);

		getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7, pid);

		LogUtil.i(debug, TAG, "【MrltSydwActivity.main()】【pid=" + pid + "】");

	}

	@Background
	void getPaperClassTitleList(String apiId, String pid) {
		// Called within a method that already runs in the background. The database read runs on
		// this same thread, so mSubjects is set by the check below when the database has rows.
		reFreshUIFromDB(pid);

		boolean loadFromNet = false;
		if (debug) {
			if (mSubjects == null)
				loadFromNet = true;
		}

		if (loadFromNet) {
			List<Subject> subjects = null;
			// The raw response goes straight to getSubObjectList. A parsing exception falls back
			// to reading the database rows again.
			String result = mModel.getSubItems(apiId, pid);
			LogUtil.i(debug, TAG,
					"【MrltSydwActivity.getPaperClassTitleList()】【result=" + result
							+ "】");
			try {
				subjects = mModel.getSubObjectList(result);
				// The database rows for this pid are replaced, and shown, only when parsing returns a
				// list. A null result leaves the stored rows and the screen untouched.
				if (subjects != null) {
					SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
					subjectDao.imDelete("pid=?", new String[] { pid });
					subjectDao.imInsertList(subjects);
					mSubjects = subjects;
					reFreshUI(subjects);
				}
			} catch (Exception e) {
				e.printStackTrace();
				reFreshUIFromDB(pid);
			}
		}
	}

	/**
	 * Runs on the calling thread, here the background one; only reFreshUI and dismiss are posted
	 * to the main thread. It closes the wait dialog from main() whether or not rows were found.
	 */
	void reFreshUIFromDB(String pid) {
		SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
		List<Subject> list = subjectDao.imQueryList(pid);
		LogUtil.i(debug, TAG, "【MrltSydwActivity.reFreshUIFromDB()】【list=" + list
				+ "】");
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

	/**
	 * Row listeners are attached only here, so taps before a list is delivered reach no listener
	 * in this class. Labels come from the first five entries of a non-empty list, one per row, and
	 * each row gets a fixed color.
	 */
	@UiThread
	void reFreshUI(List<Subject> list) {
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

		if (list.size() > 0) {
			gwyTv1.setText(list.get(0).getSname());
			gwyTv2.setText(list.get(1).getSname());
			gwyTv3.setText(list.get(2).getSname());
			gwyTv4.setText(list.get(3).getSname());
			gwyTv5.setText(list.get(4).getSname());
		}

		Resources res = getResources();
		gwyTv1.setTextColor(res.getColor(R.color.lanse));
		gwyTv2.setTextColor(res.getColor(R.color.lvse));
		gwyTv3.setTextColor(res.getColor(R.color.hongse));
		gwyTv4.setTextColor(res.getColor(R.color.qianlvse));
		gwyTv5.setTextColor(res.getColor(R.color.zise));
	}

	@Click(R.id.back_btn)
	void backToHome() {
		finish();
	}

	/**
	 * Row taps resolve against mSubjects, not against the labels. A null list, or a list of any
	 * size but five, shows a message and returns before the intent is used. The chosen subject's
	 * pid, sid and name go to MrltGwySlgxActivity.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		Subject subject = null;
		if (mSubjects == null) {
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			return;
		} else if (mSubjects.size() != 5) {
			EToast.show(this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
			return;
		}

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
		}

		intent.putExtra("pid", subject.getPid());
		intent.putExtra("sid", subject.getSid());
		intent.putExtra("title", subject.getSname());
		LogUtil.i(debug, TAG,
				"【MrltSydwActivity.onClick()】【subject.getPid()="
						+ subject.getPid() + ",subject.getSid()="
						+ subject.getSid() + "】");
		JumpToActivity(intent, MrltGwySlgxActivity.class, true);

	}
}
