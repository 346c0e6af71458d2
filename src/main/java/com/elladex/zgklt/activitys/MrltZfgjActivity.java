/*
 * Shows the sub-categories fetched for the pid passed in the Intent, lets the user open one, and
 * downloads all of its questions for offline use. main() reads pid and title and starts
 * getPaperClassTitleList in the background. That method shows rows cached in SubjectDao and goes
 * to the network only when none exist. The download button opens a horizontal progress dialog and
 * starts updateTiKu, whose controller callback feeds cancelDialog a count first and indices after
 * that. @UiThread and @Background mark which thread each method runs on; mSubjects,
 * mProgressDialog, isFirst and max are shared across those threads.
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
public class MrltZfgjActivity extends BaseActivity implements android.view.View.OnClickListener {

    private static final boolean debug = true;
    private static final String TAG = MrltZfgjActivity.class.getSimpleName();

    /**
     * 请在以下使用注解生层对象
     */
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
    @ViewById(R.id.title_textview)
    TextView mTitleTv;
    @ViewById(R.id.MainView)
    View _MainView;

    private List<Subject> mSubjects;
    private MainModel mModel;
    private String pid;
    private String title;

    @Click(R.id.back_btn)
    void backToHome() {
        finish();
    }

    @AfterViews
    void main() {
        // This wait dialog is closed by DialogUtil.dismissProgressDialog, reached through
        // dismiss(), dissmiss() or getPaperClassTitleList once data is shown or loading fails.
        DialogUtil.showProgressDialog(this, getString(R.string.wait), this.getString(R.string.data_accessing));
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        title = intent.getStringExtra("title");
        mTitleTv.setText(title);
        // mModel must exist before getPaperClassTitleList starts, since both the database read and
        // the network fetch go through it.
        mModel = new MainModel(this);
        super.setMainView(_MainView);
        // pid is null if the extra was absent, because getStringExtra returns null for a missing
        // key.
        getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7, pid);
        LogUtil.i(debug, TAG, "【MrltZfgjActivity.main()】【pid=" + pid + "】");
    }

    @Click(R.id.download_btn)
    void downloadOffline() {
        startDownload();

    }

    private ProgressDialog mProgressDialog;


    @UiThread
    void startDownload() {
        // Resets the progress state so that the first callback of this run is read as the item
        // count, not as an index.
        isFirst = true;
        max = 0;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("正在下载每日练题“" + title + "”的所有题目，请稍后，下载完成后可以离线作答!");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false);
        // Cancel swaps mProgressDialog for a short "cancelling" dialog, so any later cancelDialog
        // or dissmiss call acts on that dialog instead of the closed one.
        mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mProgressDialog.cancel();
                //终止下载的flag
                UpdateTiKuController.isStopDownload = true;
                //显示正在取消下载
                mProgressDialog = ProgressDialog.show(MrltZfgjActivity.this, null, "正在取消下载");
                //在1秒后关闭显示
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mProgressDialog.cancel();
                    }
                }, 1000);
            }
        });
        mProgressDialog.show();
        // updateTiKu is a @Background method, so the dialog is already on screen when the download
        // begins.
        updateTiKu();
    }

    @Background
    void updateTiKu() {
        try {
            // Without a network, only a toast is shown and no download or callback follows.
            if (!NetworkUtil.isConnect(this)) {
                EToast.show(getApplication(), "网络未连接", EToast.LONG_TIME);
            } else {
                final long t0 = System.currentTimeMillis();
                // uid stays -1 when nobody is logged in and is then sent as the string "-1".
                int uid = -1;
                if (ApplicationCache.get_LoginUser(this) != null) {
                    uid = ApplicationCache.get_LoginUser(this).getUid();
                }
                LogUtil.i(debug, TAG, "【MrltZfgjActivity.updateTiKu()】【uid=" + uid + "】");
                // The controller calls this with each progress value; t0 is captured so every call
                // logs the time elapsed since the download began.
                OnUpdateTiKuOkcallBack callBack = new OnUpdateTiKuOkcallBack() {
                    @Override
                    public void callback(Object data) {
                        try {
                            long t1 = System.currentTimeMillis();
                            LogUtil.i(debug, TAG, "【OnUpdateTiKuOkcallBack 更新题库共花费=" + (t1 - t0) + "】");
                            // A value that is not an Integer makes the cast throw, and the catch
                            // turns that into the failure toast through cancelDialogErr.
                            cancelDialog((Integer) data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelDialogErr(null);
                        }
                    }
                };

                mModel.mUpdateTiKuController.downloadByMainType(callBack, HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT, pid, "0", uid + "");

            }
        } catch (final Exception e) {
            // Any exception from the connectivity check, the login lookup or the download call
            // ends in the same failure toast.
            cancelDialogErr(null);
            e.printStackTrace();
        }
    }

    /**
     * Shared by startDownload and cancelDialog: isFirst says whether the next callback value is
     * the total, and max holds that total.
     */
    private boolean isFirst = true;
    private Integer max = 0;

    @UiThread
    void cancelDialog(Integer data) {
        LogUtil.i(debug, TAG, "【MrltZfgjActivity.cancelDialog()】【data=" + data + "】");
        // The first call sets max, and later calls are indices. Example: with max=4, data=2 sets
        // the bar to 50%, and data=3 (max-1) finishes the download. startDownload resets the state
        // for the next run.
        if (isFirst) {
            max = data;
            mProgressDialog.setProgress(0);
            if (max == 0) {
                dissmiss();
            }
            isFirst = false;
        } else {
            LogUtil.i(debug, TAG, "【MrltZfgjActivity.cancelDialog()】【data=" + data + ",max=" + max + "】");
            // Integer division truncates, so data=1 with max=3 sets 33; the last index then forces
            // the bar to 100 below.
            mProgressDialog.setProgress(data * 100 / max);
            if (data == max - 1) {
                mProgressDialog.setProgress(100);
                mProgressDialog.cancel();
                // After this reset, any further callback would be read as a new count.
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
        // The checks let this run before startDownload has created a dialog, or after the dialog
        // was already cancelled.
        if (mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.cancel();
        }
        ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
    }

    @UiThread
    void dissmiss() {
        if (mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.cancel();
        }
        // Also closes the wait dialog opened in main, in case it is still showing.
        DialogUtil.dismissProgressDialog();
        ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
    }

    @Background
    void getPaperClassTitleList(String apiId, String pid) {
        // The cache is read first; a non-empty result sets mSubjects and fills the screen, and
        // that is what skips the network fetch below.
        reFreshUIFromDB(pid);
        // 当需要从网络上获取时
        boolean loadFromNet = (mSubjects == null);
        if (loadFromNet) {
            String result = mModel.getSubItems(apiId, pid);
            LogUtil.i(debug, TAG, "【MrltZfgjActivity.getPaperClassTitleList()】【result=" + result + "】");
            List<Subject> subjects = null;
            try {
                subjects = mModel.getSubObjectList(result);
                //将题目类别保存到数据库中
                if (subjects != null) {
                    SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
                    // Old rows for this pid are deleted before the new list is inserted, so a
                    // fresh fetch replaces the earlier rows for it.
                    subjectDao.imDelete("pid=?", new String[]{pid});
                    subjectDao.imInsertList(subjects, true);
                    mSubjects = subjects;
                    reFreshUI(subjects);
                }
                // This runs whether or not parsing produced a list; a null list leaves both the
                // screen and mSubjects unchanged.
                DialogUtil.dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
                //从数据库中获取数据
                reFreshUIFromDB(pid);
                DialogUtil.dismissProgressDialog();
            }
        }
    }

    /**
     * 从数据库中获取数据
     *
     * @param pid
     */
    void reFreshUIFromDB(String pid) {
        // Runs on the caller's thread, which is the background thread of getPaperClassTitleList
        // here; screen updates are handed to the @UiThread methods.
        SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
        List<Subject> list = subjectDao.imQueryList(pid);
        LogUtil.i(debug, TAG, "【MrltZfgjActivity.reFreshUIFromDB()】【list=" + list + "】");
        // An empty or null list leaves mSubjects untouched, and getPaperClassTitleList reads that
        // as a signal to fetch from the network.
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
     * 主线刷新UI
     *
     * @param subjects
     */
    @UiThread
    void reFreshUI(List<Subject> subjects) {
        // The rows become clickable on every refresh, even with an empty list; onClick checks
        // mSubjects before using it.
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
        // With fewer than five subjects, get() throws; the catch keeps the names already set, and
        // the colours below are still applied.
        if (subjects.size() > 0) {
            try {
                gwyTv1.setText(subjects.get(0).getSname());
                gwyTv2.setText(subjects.get(1).getSname());
                gwyTv3.setText(subjects.get(2).getSname());
                String temp = subjects.get(3).getSname();
                // Names four and five are split after their first two characters, so "ABCDEF"
                // becomes "AB" and "CDEF" on two lines; a name shorter than two characters throws
                // and is caught.
                gwyTv4.setText(temp.subSequence(0, 2) + "\n" + temp.substring(2, temp.length()));
                temp = subjects.get(4).getSname();
                gwyTv5.setText(temp.subSequence(0, 2) + "\n" + temp.substring(2, temp.length()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Resources resource = getResources();

        gwyTv1.setTextColor(resource.getColor(R.color.lanse));
        gwyTv2.setTextColor(resource.getColor(R.color.lvse));
        gwyTv3.setTextColor(resource.getColor(R.color.hongse));
        gwyTv4.setTextColor(resource.getColor(R.color.qianlvse));
        gwyTv5.setTextColor(resource.getColor(R.color.zise));
    }

    @Override
    public void onClick(View v) {
        // Clicks are refused unless exactly five subjects are loaded, which matches the five rows
        // and the indexes 0 to 4 below.
        if (mSubjects==null){
            EToast.show(this,R.string.nosubitem,Toast.LENGTH_SHORT);
        }else if (mSubjects.size()!=5){
            EToast.show(this,R.string.nosubitemerr,Toast.LENGTH_SHORT);
        }else {
        Subject subject = null;
        // Each row id maps to the subject at the same position as that row's label in reFreshUI.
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
        Intent intent = new Intent();
        LogUtil.i(true, TAG, "【MrltZfgjActivity.onClick()】【subject.getPid()=" + subject.getPid() + ",subject.getSid()=" + subject.getSid() + "】");
        // The next screen receives pid, sid and the subject name, which it gets as its title.
        intent.putExtra("pid", subject.getPid());
        intent.putExtra("sid", subject.getSid());
        intent.putExtra("title", subject.getSname());
        JumpToActivity(intent, MrltGwySlgxActivity.class, true);
    }
    }
}
