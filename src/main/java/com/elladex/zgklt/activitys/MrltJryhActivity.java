/*
 * Shows eight subject rows under the parent id passed in the "pid" extra. It fills them from the
 * local subject table first and asks the network only when the table has no rows for that id.
 * Tapping a row opens MrltGwySlgxActivity with that subject's pid, sid and name. The
 * offline-download button starts a chapter download whose callback drives a horizontal progress
 * dialog. mSubjects links loading to clicking, and isFirst with max carries progress state between
 * callbacks.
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

@EActivity(R.layout.activity_mrlt_jryh)
public class MrltJryhActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Passed to every LogUtil call as its on/off switch.
	 */
	private static final boolean debug = true;
	private static final String TAG = MrltJryhActivity.class.getSimpleName();
	
	@ViewById(R.id.title_textview)TextView mTitleTv;
	@ViewById(R.id.MainView)View _MainView;
	@ViewById(R.id.back_btn)
	Button mBackBtn;
	@ViewById(R.id.line1)View gwyRl1;
	@ViewById(R.id.line2)View gwyRl2;
	@ViewById(R.id.line3)View gwyRl3;
	@ViewById(R.id.line4)View gwyRl4;
	@ViewById(R.id.line5)View gwyRl5;
	@ViewById(R.id.line6)View gwyRl6;
	@ViewById(R.id.line7)View gwyRl7;
	@ViewById(R.id.line8)View gwyRl8;
	
	@ViewById(R.id.gwy1)TextView gwyTv1;
	@ViewById(R.id.gwy2)TextView gwyTv2;
	@ViewById(R.id.gwy3)TextView gwyTv3;
	@ViewById(R.id.gwy4)TextView gwyTv4;
	@ViewById(R.id.gwy5)TextView gwyTv5;
	@ViewById(R.id.gwy6)TextView gwyTv6;
	@ViewById(R.id.gwy7)TextView gwyTv7;
	@ViewById(R.id.gwy8)TextView gwyTv8;
	
	/**
	 * Stays null until the database or network supplies a list; onClick needs it to hold exactly
	 * eight entries.
	 */
	private List<Subject> mSubjects;
	private String pid, title;
	private MainModel mModel;
	/**
	 * The first download callback reports a total, and later callbacks report an item index
	 * against it; these two fields tell the two kinds apart.
	 */
	private boolean isFirst = true;
	private Integer max = 0;
	@Click(R.id.back_btn)

	void backToHome() {
		finish();
	}
	@Click(R.id.btn_offLineDownload)
	void downloadOffline(){
		startDownload();
	}

	@UiThread
	void startDownload() {
		// Reset here so that a second download starts again at the total-count stage.
		isFirst = true;
		max = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("正在下载每日练题“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgress(0);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is static on the controller, so the running download sees it
						// without any reference to this screen.
						UpdateTiKuController.isStopDownload = true;
						// mProgressDialog now points to the "cancelling" dialog, so later
						// cancelDialog calls update this one and the delayed cancel closes it
						// after 1000 ms.
						mProgressDialog = ProgressDialog.show(
								MrltJryhActivity.this, null, "正在取消下载");
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mProgressDialog.cancel();

							}
						}, 1000);
					}
				});
		mProgressDialog.show();
		updateTiKu();
	}

	@Background
	void updateTiKu() {
		try {
			// When offline it shows a toast and returns without starting the controller, so no
			// callback ever arrives.
			if (!NetworkUtil.isConnect(this)) {
				EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
				return;
			}
			long t0 = System.currentTimeMillis();

			// Stays -1 when nobody is logged in and is sent as the text "-1".
			int uid = -1;
			if (ApplicationCache.get_LoginUser(this) != null) {
				uid = ApplicationCache.get_LoginUser(this).getUid();
			}
			LogUtil.i(debug, TAG, "【MrltJryhActivity.updateTiKu()】" +
					"【uid=" + uid
					+ "】");
			OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack() {

				@Override
				public void callback(Object data) {
					try {
						long t1 = System.currentTimeMillis();
						LogUtil.i(debug, TAG, "【OnUpdateTiKuOkcallBack 更新题库共花费="
								+ (t1 - t0) + "】");

						// A callback value that is not an Integer throws here and takes the
						// failure path below.
						cancelDialog((Integer) data);

					} catch (Exception e) {
						e.printStackTrace();
						cancelDialogErr(null);
					}

				}
			};

			mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT,
					pid,"0",uid + "");
		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}
	}


	@UiThread
	void cancelDialog(Integer data) {
		LogUtil.i(debug, TAG, "【MrltJryhActivity.cancelDialog()】" +
				"【data=" + data
				+ "】");
		if(isFirst){
			max = data;
			mProgressDialog.setProgress(0);
			if(max == 0){
				dissmiss();
			}

			isFirst = false;
		}else{
			LogUtil.i(debug, TAG, "【MrltJryhActivity.cancelDialog()】" +
					"【data=" + data + ",max=" + max
					+ "】");
			mProgressDialog.setProgress(data * 100 / max);
			if(data == max - 1){
				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				max = 0;
				isFirst = true;
				if(data == 0){
					mProgressDialog.cancel();
					dissmiss();
				} else{
					dissmiss();
				}
			}
		}
	}

	@UiThread
	void cancelDialogErr(Integer data) {

		// Cancels only a dialog that is showing, so a late error after the user cancelled just
		// shows the failure toast.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.cancel();

		}
		ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
	}

	@UiThread
	void dissmiss(){
		// Closes both the download dialog and the shared spinner from main(), then reports
		// success.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.cancel();
		}
		DialogUtil.dismissProgressDialog();
		ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
	}
	
	@AfterViews
	void main(){
		DialogUtil.showProgressDialog(this, getString(R.string.wait),
				getString(R.string.data_accessing));
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		title = intent.getStringExtra("title");
		mTitleTv.setText(title);
		// The model must exist before getPaperClassTitleList, which reads its DAO and controllers.
		mModel = new MainModel(this);
		super.setMainView(_MainView);
		getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7,pid);
		LogUtil.i(debug, TAG, "【MrltJryhActivity.main()】" +
				"【pid=" + pid +
				"】");
	}
	private ProgressDialog mProgressDialog;
	@Background
	void getPaperClassTitleList(String apiId,String pid){
		reFreshUIFromDB(pid);
		boolean loadFromNet = false;
		if(mSubjects == null){
			loadFromNet = true;
		}
		if(loadFromNet){
			String result = mModel.getSubItems(apiId,pid);
			LogUtil.i(debug, TAG, "【MrltJryhActivity.getPaperClassTitleList()】" +
					"【result=" + result
					+ "】");
			try {
				List<Subject> subjects = mModel.getSubObjectList(result);
				if(subjects != null) {
					SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
					// Rows for this pid are deleted before inserting, so the stored list is
					// replaced rather than appended to; a null parse result keeps the old rows and
					// the screen as it was.
					subjectDao.imDelete("pid=?", new String[]{pid});
					subjectDao.imInsertList(subjects, true);
					mSubjects = subjects;
					reFreshUI(subjects);
				}
				DialogUtil.dismissProgressDialog();
			} catch (Exception e) {
				// On a parse or database error the stored rows, if any, are shown again instead.
				reFreshUIFromDB(pid);
				e.printStackTrace();
				DialogUtil.dismissProgressDialog();
			}
		}
	}
	/**
	 * Runs on the calling thread, which is a worker when called from getPaperClassTitleList. An
	 * empty result leaves mSubjects unchanged, and the spinner is dismissed either way.
	 */
	void reFreshUIFromDB(String pid){
		SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
		List<Subject> list = subjectDao.imQueryList(pid);
		LogUtil.i(debug,TAG,"【MrltJryhActivity.reFreshUIFromDB()】" +
				"【list=" + list +
				"】");
		if(list!=null && list.size()>0){
			reFreshUI(list);
			mSubjects = list;
		}
		dismiss();

	}
	@UiThread
	void dismiss(){
		DialogUtil.dismissProgressDialog();
	}
	@UiThread
	void reFreshUI(List<Subject> subjects){
		gwyRl1.setClickable(true);
		gwyRl2.setClickable(true);
		gwyRl3.setClickable(true);
		gwyRl4.setClickable(true);
		gwyRl5.setClickable(true);
		gwyRl6.setClickable(true);
		gwyRl7.setClickable(true);
		gwyRl8.setClickable(true);
		gwyRl1.setOnClickListener(this);
		gwyRl2.setOnClickListener(this);
		gwyRl3.setOnClickListener(this);
		gwyRl4.setOnClickListener(this);
		gwyRl5.setOnClickListener(this);
		gwyRl6.setOnClickListener(this);
		gwyRl7.setOnClickListener(this);
		gwyRl8.setOnClickListener(this);
		if(subjects.size()>0){
			gwyTv1.setText(subjects.get(0).getSname());
			gwyTv2.setText(subjects.get(1).getSname());
			gwyTv3.setText(subjects.get(2).getSname());
			gwyTv4.setText(subjects.get(3).getSname());
			gwyTv5.setText(subjects.get(4).getSname());
			gwyTv6.setText(subjects.get(5).getSname());
			gwyTv7.setText(subjects.get(6).getSname());
			gwyTv8.setText(subjects.get(7).getSname());
		}
		Resources resources = getResources();
		gwyTv1.setTextColor(resources.getColor(R.color.lanse));
		gwyTv2.setTextColor(resources.getColor(R.color.lanse));
		gwyTv3.setTextColor(resources.getColor(R.color.lvse));
		gwyTv4.setTextColor(resources.getColor(R.color.hongse));
		gwyTv5.setTextColor(resources.getColor(R.color.lanse));
		gwyTv6.setTextColor(resources.getColor(R.color.lanse));
		gwyTv7.setTextColor(resources.getColor(R.color.lvse));
		gwyTv8.setTextColor(resources.getColor(R.color.hongse));
	}
	@Override
	public void onClick(View v) {
		// A missing list and a wrong-sized list give different toasts, and both stop before any
		// row id is mapped to an index.
		if(mSubjects == null ){
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			return;
		}
		if(mSubjects.size() !=8){
			EToast.show(this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
			return;
		}
		Subject subject = null;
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
			case R.id.line6:
				subject = mSubjects.get(5);
				break;
			case R.id.line7:
				subject = mSubjects.get(6);
				break;
			case R.id.line8:
				subject = mSubjects.get(7);
				break;
			default:
				break;
		}
		// Each extra comes from the tapped subject, so the next screen's "pid" is the subject's
		// own parent id, not this screen's extra.
		Intent intent = new Intent();
		intent.putExtra("pid", subject.getPid());
		intent.putExtra("sid",subject.getSid());
		intent.putExtra("title", subject.getSname());
		LogUtil.i(debug, TAG, "【MrltJryhActivity.onClick()】" +
				"【subject.getPid()=" + subject.getPid()
				+",subject.getSid()=" + subject.getSid()
				+ "】");
		JumpToActivity(intent, MrltGwySlgxActivity.class,true);
	}
}
