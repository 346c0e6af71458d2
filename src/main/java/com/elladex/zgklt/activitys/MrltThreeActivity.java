/*
 * Screen listing the practice subjects under the parent id (pid) from its Intent, with a button
 * that downloads the whole set for offline use. On start it shows a wait dialog, then on a
 * background thread reads cached subjects from SubjectDao. Only when none are cached does it fetch
 * them through MainModel, replace that pid's cache and redraw. The download runs through
 * MainModel's UpdateTiKuController. Values reported to its callback drive a horizontal progress
 * dialog in cancelDialog, through the shared isFirst and max fields. Tapping a row opens
 * MrltGwySlgxActivity for that subject. The @UiThread and @Background annotations act through the
 * AndroidAnnotations subclass.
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

@EActivity(R.layout.activity_mrlt_three)
public class MrltThreeActivity extends BaseActivity implements View.OnClickListener
{
	@ViewById(R.id.back_btn)
	Button mBackBtn;

	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.title_textview)
	TextView mTitleTv;

		@ViewById(R.id.line1)
		View gwyRl1;
		@ViewById(R.id.line2)
		View gwyRl2;
		@ViewById(R.id.line3)
		View gwyRl3;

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

		private static final String TAG = MrltThreeActivity.class
				.getSimpleName();
		/**
		 * Passed as the first argument of every LogUtil call in this class.
		 */
		private static final boolean debug = true;

		/**
		 * Set by a non-empty DB read or a non-null network parse. Null means a network fetch is
		 * needed, and row taps only show a toast.
		 */
		private List<Subject> mSubjects;
		private String pid;
		private String title;

		@Click(R.id.back_btn)
		void backToHome()
		{
			finish();
		}

		private MainModel mModel;

		@AfterViews
		void main()
		{
			// Closed later by dismiss() or DialogUtil.dismissProgressDialog() on both the cache
			// path and the network path.
			DialogUtil.showProgressDialog(this, getString(R.string.wait), getString(R.string.data_accessing));

			Intent intent = getIntent();
			// A missing extra gives null. pid is then used as given for the DB query, the request
			// and the download.
			pid = intent.getStringExtra("pid");
			title = intent.getStringExtra("title");
			mTitleTv.setText(title);
			// Built before the load starts, because the background methods read mModel.
			mModel = new MainModel(this);
			super.setMainView(_MainView);

			// Returns at once. The DB read and any network fetch run on a background thread.
			getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7, pid);
			LogUtil.i(debug, TAG, "【MrltThreeActivity.main()】【pid=" + pid + "】");

		}

		@Click(R.id.download_btn)
		void downloadOffline()
		{
			startDownload();
		}

		private ProgressDialog mProgressDialog;

		@UiThread
		void startDownload()
		{
			isFirst = true;
			max = 0;
			mProgressDialog = new ProgressDialog(MrltThreeActivity.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle("提示");
			mProgressDialog.setMessage("正在下载每日练题“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgress(0);
			// Back and outside taps cannot close it; only the button, the callbacks or the error
			// path do.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setButton("取消", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// mProgressDialog is reassigned just below, so the delayed runnable closes
					// whichever dialog the field holds when it fires one second later, the
					// "cancelling" one.
					mProgressDialog.cancel();
					// Static flag, so it is seen through the class, not only by this activity's
					// controller.
					UpdateTiKuController.isStopDownload = true;
					mProgressDialog = ProgressDialog.show(MrltThreeActivity.this, null, "正在取消下载");
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							mProgressDialog.cancel();
						}
					}, 1000);

				}
			});
			mProgressDialog.show();
			// Called after show(), so the dialog is visible before the first value reaches
			// cancelDialog.
			updateTiKu();
		}

		@Background
		void updateTiKu()
		{
			try
			{
				// Without a connection only a toast is shown, and the download is not started.
				if (!NetworkUtil.isConnect(MrltThreeActivity.this))
				{
					EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
				} else
				{
					// Final so the callback below can log how long the whole update took.
					final long t0 = System.currentTimeMillis();
					// Stays -1 when no user is logged in, and is sent as the string "-1".
					int uid = -1;
					if (ApplicationCache.get_LoginUser(this) != null)
					{
						uid = ApplicationCache.get_LoginUser(this).getUid();
					}

					LogUtil.i(debug, TAG, "【MrltThreeActivity.updateTiKu()】【uid=" + uid + "】");

					OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack()
					{

						@Override
						public void callback(Object obj) {
							try {
								long t1 = System.currentTimeMillis();
								LogUtil.i(debug, TAG, "【OnUpdateTiKuOkcallBack 更新题库共花费=" + (t1 - t0) + "】");
								// A value that is not an Integer throws here and is reported as a
								// failed download.
								cancelDialog((Integer) obj);
							} catch (Exception e) {
								e.printStackTrace();
								cancelDialogErr(null);
							}
						}
					};
					// Passes the year-style version constants, this pid, "0" and the user id; each
					// value the controller reports comes back through callBack.
					mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT, pid, "0", uid + "");
				}
			}catch (Exception e) { cancelDialogErr(null);e.printStackTrace(); }
		}

		private Integer max = 0;

		/**
		 * The first callback value gives the total count (max), and each later value is the index
		 * of the item just done. With max=20, data=5 shows 25%, and data=19 (max-1) fills the bar.
		 * startDownload resets the state, so each download reads its first value as the total.
		 */
		@UiThread
		void cancelDialog(final Integer data)
		{
			LogUtil.i(debug, TAG, "【MrltThreeActivity.cancelDialog()】【data=" + data + "】");
			if (isFirst)
			{
				max = data;
				mProgressDialog.setProgress(0);
				// With zero items, the download is treated as finished at once.
				if (max == 0)
				{
					dissmiss();
				}
				isFirst = false;
			} else
			{
				LogUtil.i(debug, TAG, "【MrltThreeActivity.cancelDialog()】【data=" + data + ",max=" + max + "】");
				// Integer arithmetic: with max=3, data=1 sets 1*100/3 = 33.
				mProgressDialog.setProgress(data * 100 / max);
				// cancel after progress bar is full.
				if (data == max - 1)
				{
					mProgressDialog.setProgress(100);
					mProgressDialog.cancel();
					// Reset here too, so a later value is again taken as a new total.
					max = 0;
					isFirst = true;
					if (data == 0)
					{
						mProgressDialog.cancel();
						dissmiss();
					} else
					{
						dissmiss();
					}
				}
			}
		}

		@UiThread
		void cancelDialogErr(final Integer data)
		{
			// Guards against a call before any download dialog exists or after it was already
			// closed.
			if(mProgressDialog!=null&&mProgressDialog.isShowing())
			{
			mProgressDialog.cancel();
			}
			ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);

		}
		@UiThread
		void dissmiss()
		{
			if(mProgressDialog!=null&&mProgressDialog.isShowing())
			{
			  mProgressDialog.cancel();
			}
			// Also closes the wait dialog from main if it is still open, then reports completion.
			DialogUtil.dismissProgressDialog();
			ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);

		}

		/**
		 * Shared with startDownload and cancelDialog: true means the next callback value is the
		 * item total.
		 */
		private boolean isFirst=true;
		@Background
		void getPaperClassTitleList(String apiId, String pid)
		{
			// Runs on this same background thread. Its UI updates are posted to the main thread.
			reFreshUIFromDB(pid);
			// The network is used only when the DB read left mSubjects null. The DB read runs on
			// this same background thread, so it has finished by this check.
			boolean loadFromNet = mSubjects == null;
			if (loadFromNet)
			{
				// A blocking network call, allowed because this method runs in the background.
				String result = mModel.getSubItems(apiId, pid);
				LogUtil.i(debug, TAG, "【MrltThreeActivity.getPaperClassTitleList()】【result=" + result + "】");

				try
				{
					List<Subject> subjects = mModel.getSubObjectList(result);

					if (subjects != null)
					{
						SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
						// The cached rows for this pid are replaced, and shown, only when parsing
						// gave a non-null list. On a null list the old rows are kept.
						subjectDao.imDelete("pid=?", new String[]
							{ pid });
						subjectDao.imInsertList(subjects, true);
						mSubjects = subjects;

						reFreshUI(subjects);
					}
					// Closes the wait dialog whether or not parsing gave a list.
					DialogUtil.dismissProgressDialog();
				}catch (Exception e){
					e.printStackTrace();
					// On a parse or database error, the cached rows are read and shown again
					// instead.
					reFreshUIFromDB(pid);
					DialogUtil.dismissProgressDialog();
				}
			}
		}

		void reFreshUIFromDB(String pid)
		{

			SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
			// A null or empty result leaves mSubjects and the rows unchanged.
			List<Subject> list = subjectDao.imQueryList(pid);
			LogUtil.i(debug, TAG, "【MrltThreeActivity.reFreshUIFromDB()】【list=" + list + "】");
			if (list != null && list.size() > 0)
			{
				reFreshUI(list);
				mSubjects = list;
			}
			// Closes the wait dialog even when nothing was found, so any network fetch that
			// follows runs without it.
			dismiss();
		}

		@UiThread
		void dismiss()
		{
			DialogUtil.dismissProgressDialog();
		}

		@UiThread
		void reFreshUI(List<Subject> subjects)
		{
			gwyRl1.setClickable(true);
			gwyRl2.setClickable(true);
			gwyRl3.setClickable(true);

			gwyRl1.setOnClickListener(this);
			gwyRl2.setOnClickListener(this);
			gwyRl3.setOnClickListener(this);

			// An exception, such as from a list shorter than five or a name shorter than two
			// characters, stops filling at that row. Rows already set keep their new names.
			if(subjects.size() > 0) {
                try {
                    gwyTv1.setText(subjects.get(0).getSname());
                    gwyTv2.setText(subjects.get(1).getSname());
                    gwyTv3.setText(subjects.get(2).getSname());
                    // the last two names are split after their first two characters
                    String sname = subjects.get(3).getSname();
                    gwyTv4.setText(sname.subSequence(0, 2) + "\n" + sname.substring(2, sname.length()));
                    sname = subjects.get(4).getSname();
                    gwyTv5.setText(sname.subSequence(0, 2) + "\n" + sname.substring(2, sname.length()));
                }catch (Exception e){e.printStackTrace();}
            }

			Resources rs = getResources();
			// Colours are applied even when the list is empty.
			gwyTv1.setTextColor(rs.getColor(R.color.lanse));
			gwyTv2.setTextColor(rs.getColor(R.color.lvse));
			gwyTv3.setTextColor(rs.getColor(R.color.hongse));
			gwyTv4.setTextColor(rs.getColor(R.color.qianlvse));
			gwyTv5.setTextColor(rs.getColor(R.color.zise));

		}

		@Override
		public void onClick(View v)
		{
			// Acts only when exactly three subjects are held. A null list or any other count gives
			// a toast instead.
			if (mSubjects == null)
			{
				EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			} else if (mSubjects.size() != 3)
			{
				EToast.show(this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
			} else
			{
				Subject subject = null;
				switch (v.getId())
				{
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
				// The chosen subject's pid, sid and name become the next screen's pid, sid and
				// title extras.
				Intent intent = new Intent();
				LogUtil.i(debug, TAG, "【MrltThreeActivity.onClick()】【subject.getPid()=" + subject.getPid()
						+ ",subject.getSid()=" + subject.getSid() + "】");
				intent.putExtra("pid", subject.getPid());
				intent.putExtra("sid", subject.getSid());
				intent.putExtra("title", subject.getSname());

				JumpToActivity(intent, MrltGwySlgxActivity.class, true);
			}
		}

}
