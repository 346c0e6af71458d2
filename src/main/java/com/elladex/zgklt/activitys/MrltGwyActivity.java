/*
 * Shows five practice subjects for the pid and title passed in the launching Intent, and opens the
 * chosen subject on tap. main() shows a wait dialog and creates the MainModel, then loads subjects
 * in the background. It reads the local table first and goes to the network only when nothing is
 * cached, replacing the stored rows with the result. The download button shows a horizontal
 * progress dialog and asks UpdateTiKuController to fetch every question. Its callback feeds
 * cancelDialog, whose first value is taken as the total and whose later values drive the
 * percentage.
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

@EActivity(R.layout.activity_mrlt_gwy)
public class MrltGwyActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = MrltGwyActivity.class.getSimpleName();
	/**
	 * Passed to every LogUtil.i call, so all of these logs are switched on.
	 */
	private static final boolean debug = true;

	/**
	 * Created in main(); the database and network helpers below read it, so they must not run
	 * before main().
	 */
	public MainModel mModel;
	/**
	 * Stays null until the database or network yields a list. onClick refuses to navigate unless
	 * it holds exactly five subjects.
	 */
	private List<Subject> mSubjects;
	@ViewById(R.id.title_textview)
	TextView titleTv;
	@ViewById(R.id.back_btn)
	Button mBackBtn;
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
	@ViewById(R.id.MainView)
	View _MainView;

	private String pid;
	private String title;
	private ProgressDialog mProgressDialog; // 下载题库状态对话框
	/**
	 * While true, the next cancelDialog value is read as the total count, not as progress.
	 */
	private boolean isFirst = true;

	/**
	 * The total from the first callback, used as the divisor for the percentage. A value of 0
	 * means no download is in progress.
	 */
	private Integer max = 0;

	@Click(R.id.back_btn)
	void backToHome() {
		MrltGwyActivity.this.finish();
	}

	@Click(R.id.download_btn)
	void downloadOffline() {
		startDownload();
	}

	@UiThread
	void startDownload() {
		// Reset before each download so a stale total from an earlier run is never used.
		isFirst = true;
		max = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("正在下载每日练题“" + title + "”的所有题目，请稍后，"
				+ "下载完成后可以离线作答!");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgress(0); // 初始化进度条
		mProgressDialog.setCancelable(false); // 点击不会消失
		mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A static flag that UpdateTiKuController reads to stop the download loop. It is
				// shared by every screen that uses the controller.
				UpdateTiKuController.isStopDownload = true;
				// The field now points at a new indeterminate "cancelling" dialog, which the
				// delayed runnable closes after 1000 ms.
				mProgressDialog = ProgressDialog.show(MrltGwyActivity.this,
						null, "正在取消下载");
				// 一秒后关闭“正在取消下载”提示
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mProgressDialog.cancel();
					}
				}, 1000);
			}
		});
		mProgressDialog.show();

		// Runs in the background, so the dialog shown above stays responsive while questions
		// download.
		updateTiKu();

	}

	/**
	 * 更新题库
	 */
	@Background
	void updateTiKu() {
		try {
			if (!NetworkUtil.isConnect(this)) {
				EToast.show(MrltGwyActivity.this.getApplication(), "网络未连接",
						EToast.LONG_TIME);
				return;
			}
			final long t0 = System.currentTimeMillis();
			// -1 is sent when no user is logged in, as the string "-1".
			int uid = -1;
			if (ApplicationCache.get_LoginUser(this) != null) {
				uid = ApplicationCache.get_LoginUser(this).getUid();
			}
			LogUtil.i(debug, TAG, "【MrltGwyActivity.updateTiKu()】"
					+ "【uid=" + uid + "】");
			OnUpdateTiKuOkcallBack updateTiKuOkcallBack = new OnUpdateTiKuOkcallBack() {
				@Override
				public void callback(Object data) {
					try {
						final long t1 = System.currentTimeMillis();
						LogUtil.i(debug,
								TAG,
								"【OnUpdateTiKuOkcallBack "
										+ "更新题库共花费=" + (t1 - t0) + "】");
						// The controller passes an Integer. A value of any other type throws
						// ClassCastException here and is reported as a failed download.
						cancelDialog((Integer) data);

					} catch (Exception e) {
						e.printStackTrace();
						cancelDialogErr(null);
					}
				}
			};
			// Passes the question-bank version keys, the pid, the literal "0" and the uid as text.
			// The callback may be called many times, once per progress report.
			mModel.mUpdateTiKuController.downloadByMainType(updateTiKuOkcallBack,
					HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT, pid, "0", uid + "");
		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}
	}

	@UiThread
	void cancelDialog(Integer data) {
		LogUtil.i(debug, TAG, "【MrltGwyActivity.cancelDialog()】" + "【data="
				+ data + "】");
		if (isFirst) {
			// Worked example: a first call with 20 sets max=20. A later call with 5 sets progress
			// to 5*100/20=25, and a call with 19 equals max-1 and finishes.
			max = data;
			// A total of zero finishes at once.
			if (max == 0) {
				dissmiss();
			}
			// startDownload resets isFirst and max, so after a download that stopped early or had a
			// total of zero the next one still reads its first value as the total.
			isFirst = false;
		} else {
			LogUtil.i(debug, TAG, "【MrltGwyActivity.cancelDialog()】"
					+ "【data=" + data + ",max=" + max + "】");
				// Integer division truncates, so with data=1 and max=3 the bar shows 33.
				mProgressDialog.setProgress(data * 100 / max); // 设置进度条的进度
				// The report equal to max - 1 is treated as the last one; it closes the dialog and
				// resets the state for the next download.
				if (data == max - 1) {
					mProgressDialog.setProgress(100);
					mProgressDialog.cancel();
					max = 0;
					isFirst = true;

					// Reached only when max is 1; both branches end in dissmiss().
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
		// Null and isShowing checks let this run when no download dialog was ever created or it is
		// already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
	}

	@UiThread
	void dissmiss() {
		// Closes both this screen's download dialog and the shared DialogUtil wait dialog, then
		// reports success.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		// 强制取消对话框
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}

	@AfterViews
	void main() {
		// This wait dialog stays up until the subject load calls dismiss() or
		// DialogUtil.dismissProgressDialog().
		DialogUtil.showProgressDialog(this, getString(R.string.wait),
				getString(R.string.data_accessing));
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		title = intent.getStringExtra("title");

		titleTv.setText(title);
		// Must be set before getPaperClassTitleList, because reFreshUIFromDB dereferences mModel
		// at once.
		mModel = new MainModel(this);
		super.setMainView(_MainView);
		getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7, pid);
		LogUtil.i(debug, TAG, "【MrltGwyActivity.main()】" + "【pid=" + pid
				+ "】");
	}

	@Background
	void getPaperClassTitleList(String apiId, String pid) {
		// Fills mSubjects from the database when rows exist, so the network request below happens
		// only when nothing is cached.
		reFreshUIFromDB(pid);
		boolean loadFromNet = false;

		if (mSubjects == null) {
			loadFromNet = true;
		}

		if (loadFromNet) {
			String result = mModel.getSubItems(apiId, pid);
			LogUtil.i(debug, TAG,
					"【MrltGwyActivity.getPaperClassTitleList()】" + "【result="
							+ result + "】");
			try {
				List<Subject> list = mModel.getSubObjectList(result);
				// Closes the wait dialog whether or not parsing returned a list.
				DialogUtil.dismissProgressDialog();
				// 把获取得到的考试科目信息插入或更新到相应数据库表中
				if (list != null) {
					// 保存试题科目信息到内存变量中
					mSubjects = list;
					reFreshUI(list);
					SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
					// Deleting this pid's rows before inserting keeps the table from holding both
					// old and new subjects for the same pid.
					subjectDao.imDelete("pid=?", new String[] { pid }); // 删除原来的数据
					subjectDao.imInsertList(list, true); // 重新添加到试题科目表
				}
			} catch (Exception e) {
				// On a parse or storage failure the screen falls back to whatever the local table
				// holds, and this call also closes the wait dialog.
				reFreshUIFromDB(pid);
				e.printStackTrace();
				DialogUtil.dismissProgressDialog();

			}
		}
	}

	/**
	 * Not thread-annotated, so it runs on the caller's thread, which is the background thread
	 * here. reFreshUI and dismiss post their work to the UI thread.
	 */
	void reFreshUIFromDB(String pid) {
		// 获取考试科目信息
		SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
		List<Subject> list = subjectDao.imQueryList(pid);
		LogUtil.i(true, TAG, "【MrltGwyActivity.reFreshUIFromDB()】" + "【list="
				+ list + "】");

		// An empty or null result leaves mSubjects unchanged, which makes the caller go to the
		// network.
		if (list != null && list.size() > 0) {
			reFreshUI(list);
			// 保存试题科目信息到内存变量中
			mSubjects = list;
		}
		// Called even when no rows were found, so the wait dialog closes before any network
		// request.
		dismiss();

	}

	@UiThread
	void dismiss() {
		DialogUtil.dismissProgressDialog();
	}

	@UiThread
	void reFreshUI(List<Subject> list) {
		// Rows get their colored backgrounds and click handling only once a list has arrived, so
		// taps before loading do nothing.
		gwyRl1.setBackgroundResource(R.drawable.gwy_item1_selector);
		gwyRl2.setBackgroundResource(R.drawable.gwy_item2_selector);
		gwyRl3.setBackgroundResource(R.drawable.gwy_item3_selector);
		gwyRl4.setBackgroundResource(R.drawable.gwy_item4_selector);
		gwyRl5.setBackgroundResource(R.drawable.gwy_item5_selector);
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

		// 刷新界面
		gwyTv1.setText(list.get(0).getSname());
		gwyTv2.setText(list.get(1).getSname());
		gwyTv3.setText(list.get(2).getSname());
		gwyTv4.setText(list.get(3).getSname());
		gwyTv5.setText(list.get(4).getSname());
		Resources res=getResources();
		gwyTv1.setTextColor(res.getColor(R.color.lanse));
		gwyTv2.setTextColor(res.getColor(R.color.lvse));
		gwyTv3.setTextColor(res.getColor(R.color.hongse));
		gwyTv4.setTextColor(res.getColor(R.color.qianlvse));
		gwyTv5.setTextColor(res.getColor(R.color.zise));
	}

	@Override
	public void onClick(View v) {
		// Guards both a load that produced nothing and a subject count other than the five rows
		// this layout has.
		if (mSubjects == null) {
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			return;
		} else if (mSubjects.size() != 5) {
			EToast.show(this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
			return;
		}
		Subject sj = null;
		switch (v.getId()) {
		case R.id.line1:
			sj = mSubjects.get(0);
			break;
		case R.id.line2:
			sj = mSubjects.get(1);
			break;
		case R.id.line3:
			sj = mSubjects.get(2);
			break;
		case R.id.line4:
			sj = mSubjects.get(3);
			break;
		case R.id.line5:
			sj = mSubjects.get(4);
			break;
		default:
			break;
		}
		// Reuses this screen's own Intent, overwriting its pid and title extras and adding sid
		// before passing it on.
		Intent intent = getIntent();
		intent.putExtra("pid", sj.getPid());
		intent.putExtra("sid", sj.getSid());
		intent.putExtra("title", sj.getSname());
		LogUtil.i(debug, TAG, "【MrltGwyActivity.onClick()】" + "【subject.getPid()="
				+ sj.getPid() + ",subject.getSid()=" + sj.getSid() + "】");
		this.JumpToActivity(intent, MrltGwySlgxActivity.class, true);

	}

}
