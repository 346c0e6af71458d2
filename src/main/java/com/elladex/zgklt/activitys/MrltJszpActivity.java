/*
 * Shows up to five practice subjects for the pid passed in the launching Intent, and can download
 * that pid's questions for offline use. On start, main() reads pid and title.
 * getPaperClassTitleList then loads subjects from the local database and, only when none are
 * cached, fetches, parses and stores them from the network before filling the rows through
 * reFreshUI. The download path runs startDownload and then updateTiKu on a background thread; its
 * controller callback feeds cancelDialog a total and then indices, which drive a percent dialog.
 * The AndroidAnnotations annotations mark which methods run on the UI thread, on a background
 * thread or as click handlers. Tapping a row opens MrltGwySlgxActivity with that subject's pid,
 * sid and name.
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
public class MrltJszpActivity extends BaseActivity implements
		View.OnClickListener {

	private final static String TAG = MrltJszpActivity.class.getSimpleName();
	private static final boolean debug = true;
	/**
	 * Created in main(). It gives access to the network calls, the subject DAO and the download
	 * controller used below.
	 */
	private MainModel mModel;
	/**
	 * True from the start of a download until its first progress callback arrives. That callback
	 * carries the total count, and the later callbacks carry the index reached.
	 */
	private boolean isFirst = true;
	/**每日练题每个专项的标题成员变量*/
	@ViewById(R.id.title_textview)
	TextView mTitleTv;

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
	
	@ViewById(R.id.back_btn)
	Button mBackBtn;
	@ViewById(R.id.MainView)
	View _MainView;
	/**
	 * Null until subjects are loaded from the database or the network. onClick requires exactly
	 * five entries.
	 */
	private List<Subject> mSubjects;

	@Click(R.id.back_btn)
	void backToHome() {
		finish();
	}

	@AfterViews
	void main() {
		// This loading dialog is closed later by dismiss() in reFreshUIFromDB, or by the network
		// branch of getPaperClassTitleList.
		DialogUtil.showProgressDialog(this, getString(R.string.wait),
				getString(R.string.data_accessing));
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		title = intent.getStringExtra("title");
		// pid and title are read before anything uses them. A missing extra leaves them null.
		mTitleTv.setText(title);
		mModel = new MainModel(this);
		super.setMainView(_MainView);
		getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7, pid);
		LogUtil.i(debug, TAG, "【MrltJszpActivity.main()】【pid=" + pid + "】");
	}

	@Click(R.id.download_btn)
	void downloadOffline() {
		startDownload();
	}

	private ProgressDialog mProgressDialog;
	/**
	 * Total item count reported by the first download callback. It is reset to 0 at the start and
	 * at the end of each download.
	 */
	private Integer max = 0;

	private String pid;
	private String title;

	@UiThread
	void startDownload() {
		// Resets the progress protocol so that the next callback is read as the total count.
		isFirst = true;
		max = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("正在下载每日练题“" + title
				+ "”的所有题目，请稍后，下载完成后可以离线作答!");

		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgress(0);
		mProgressDialog.setCancelable(false);

		// Cancelling sets a static stop flag on UpdateTiKuController. It then swaps in a short
		// indeterminate dialog that closes itself after 1000 ms, and from then on mProgressDialog
		// refers to that second dialog.
		mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mProgressDialog.cancel();
				UpdateTiKuController.isStopDownload = true;

				mProgressDialog = ProgressDialog.show(MrltJszpActivity.this,
						null, "正在取消下载");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.cancel();
					}
				}, 1000);
			}
		});// 设置可以用来关闭dialog的取消按钮

		mProgressDialog.show();
		// updateTiKu is a @Background method, so this returns at once while the dialog stays up.
		updateTiKu();

	}

	@Background
	void updateTiKu() {
		try {

			// With no network only a message is shown. No callback arrives, so the progress dialog
			// is not closed on this path.
			if (!NetworkUtil.isConnect(this)) {
				EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
			} else {
				final long t0 = System.currentTimeMillis();
				int uid = -1;
				if (ApplicationCache.get_LoginUser(this) != null) {
					uid = ApplicationCache.get_LoginUser(this).getUid();
				}

				LogUtil.i(debug, TAG,
						"【MrltJszpActivity.updateTiKu()】【uid=" + uid + "】");
				// The controller calls this once for each progress step. The first value is the
				// total count and later values are indices, as cancelDialog reads them. t0 is
				// captured so that each step logs the time since the download began.
				OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack() {

					@Override
					public void callback(Object data) {

						try {
							long t1 = System.currentTimeMillis();
							LogUtil.i(
									true,
									TAG,
									"【OnUpdateTiKuOkcallBack 更新题库共花费="
											+ (t1 - t0) + "】");
							// If data is not an Integer, the cast throws. That case is reported
							// the same way as a failed download.
							cancelDialog((Integer) data);
						} catch (Exception e) {
							e.printStackTrace();
							cancelDialogErr(null);
						}
					}
				};

				// The uid is passed as text, and -1 is sent when nobody is logged in.
				mModel.mUpdateTiKuController.downloadByMainType(
						callBack, HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT, pid, "0", uid
								+ "");
			}

		} catch (Exception e) {
			// Any failure while starting the download closes the dialog and shows the failure
			// message.
			cancelDialogErr(null);
			e.printStackTrace();
		}

	}

	@UiThread
	void cancelDialog(Integer data) {
		LogUtil.i(debug, TAG, "【MrltJszpActivity.cancelDialog()】【data="
				+ data + "】");
		if (isFirst) {
			max = data;
			mProgressDialog.setProgress(0);
			// A first value of 0 means there is nothing to download, so completion is reported at
			// once.
			if (max == 0) {
				dissmiss();
			}
			isFirst = false;
		} else if (!isFirst) {
			LogUtil.i(debug, TAG, "【MrltJszpActivity.cancelDialog()】【data=" + data
					+ ",max=" + max + "】");
			// This is integer percent. For example, data 3 with max 8 gives 3*100/8 = 37.
			mProgressDialog.setProgress(data * 100 / max);

			if (data == max - 1) {

				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				max = 0;
				isFirst = true;
				// data can be 0 here only when the total was 1.
				if (data == 0) {
					mProgressDialog.cancel();
					dissmiss();
				} else {
					dissmiss();
				}

			}
		}
	}

	/**
	 * The error argument is not read. The dialog is closed if it is showing, and a failure toast
	 * follows.
	 */
	@UiThread
	void cancelDialogErr(Integer error) {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.cancel();
		ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
	}

	/**
	 * Closes both the download dialog and the shared loading dialog, then reports completion.
	 */
	@UiThread
	void dissmiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.cancel();
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}

	@Background
	void getPaperClassTitleList(String apiId, String pid) {
		// Any cached subjects are shown first. That call runs on this same thread, so mSubjects
		// is set below when the DB has rows.
		reFreshUIFromDB(pid);
		boolean loadFromNet = false;
		// 如果没有子项
		if (mSubjects == null)
			loadFromNet = true;
		if (loadFromNet) {
			// Reached only when the database had no rows. The raw response text is parsed by
			// getSubObjectList.
			String result = mModel.getSubItems(apiId, pid);
			LogUtil.i(debug, TAG,
					"【MrltJszpActivity.getPaperClassTitleList()】【result=" + result
							+ "】");
			try {
				List<Subject> subjects = mModel.getSubObjectList(result);
				// The cached rows for this pid are replaced, and shown, only when parsing gave a
				// list. On a parse failure the old rows are kept.
				if (subjects != null) {
					SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
					subjectDao.imDelete("pid=?", new String[] { pid });
					subjectDao.imInsertList(subjects, true);
					mSubjects = subjects;
					reFreshUI(subjects);
				}
				// Runs whether or not parsing gave a list, so the loading dialog does not stay up
				// after a fetch.
				DialogUtil.dismissProgressDialog();
			} catch (Exception e) {

				e.printStackTrace();

				// On any exception during parsing or storage, the rows are read again from the
				// database.
				reFreshUIFromDB(pid);
				DialogUtil.dismissProgressDialog();
			}
		}
	}

	void reFreshUIFromDB(String pid) {
		SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
		List<Subject> list = subjectDao.imQueryList(pid);
		LogUtil.i(debug, TAG, "【MrltJszpActivity.reFreshUIFromDB()】【list=" + list
				+ "】");
		if (list != null && list.size() > 0) {
			this.reFreshUI(list);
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
		// Rows become clickable even for an empty list. onClick then reports the missing or
		// incomplete subject set.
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
		// Rows four and five split the name after its first two characters, so "ABCDEF" shows as
		// "AB" above "CDEF". Fewer than five subjects, or a name shorter than two characters,
		// throws and is caught. Rows set before the failure keep their new text, and later rows
		// keep their old text.
		if (subjects.size() > 0) {
			try {
				gwyTv1.setText(subjects.get(0).getSname());
				gwyTv2.setText(subjects.get(1).getSname());
				gwyTv3.setText(subjects.get(2).getSname());
				String sname3 = subjects.get(3).getSname();

				gwyTv4.setText(sname3.subSequence(0, 2) + "\n"
						+ sname3.substring(2, sname3.length()));
				String sname4 = subjects.get(4).getSname();
				gwyTv5.setText(sname4.subSequence(0, 2) + "\n"
						+ sname4.substring(2, sname4.length()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Each row gets a fixed color whatever its content, even when the texts above were not
		// set.
		Resources res = getResources();
		gwyTv1.setTextColor(res.getColor(R.color.lanse));
		gwyTv2.setTextColor(res.getColor(R.color.lvse));
		gwyTv3.setTextColor(res.getColor(R.color.hongse));
		gwyTv4.setTextColor(res.getColor(R.color.qianlvse));
		gwyTv5.setTextColor(res.getColor(R.color.zise));

	}

	@Override
	public void onClick(View v) {
		// Navigation needs exactly five subjects, one per row. Any other count shows a message and
		// stays on this screen.
		if (mSubjects == null) {
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			return;
		} else if (mSubjects.size() != 5) {
			EToast.show(this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
			return;
		}

		Subject subject = null;
		// The row ids map in order to list indices 0 to 4.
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
		LogUtil.i(debug, TAG, "【MrltJszpActivity.onClick()】【subject.getPid()="
				+ subject.getPid() + ",subject.getSid()=" + subject.getSid()
				+ "】");
		// The chosen subject's pid, sid and name are passed to MrltGwySlgxActivity.
		intent.putExtra("pid", subject.getPid());
		intent.putExtra("sid", subject.getSid());
		intent.putExtra("title", subject.getSname());
		JumpToActivity(intent, MrltGwySlgxActivity.class, true);
	}

}
