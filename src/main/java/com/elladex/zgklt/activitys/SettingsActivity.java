/*
 * Settings screen that shows the app version and the logged-in phone number, switches a night
 * brightness mode, checks the server for a newer app version, and downloads the question bank for
 * offline use behind a progress dialog. checkLoginState refreshes the login-dependent views from
 * main, onResume, refresh and logout. The offline download starts in updateTiKu on a background
 * thread. Each progress value goes to cancelDialog on the UI thread, which shares isFirst, max and
 * mProgressDialog with clickUpdateExam, so clickUpdateExam must reset isFirst before each run.
 * Failures are routed to cancelDialogErr.
 */
package com.elladex.zgklt.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbUpdateAppUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.SysInfoUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.alert.LogoutAlert;
import com.elladex.zgklt.alert.SubmitAlert;
import com.elladex.zgklt.alert.UpdateVersionAlert;
import com.elladex.zgklt.bean.AppVersion;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnGetServerAppVersionCallback;
import com.elladex.zgklt.callback.OnUpdateTiKuOkcallBack;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.UiCallBack;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class SettingsActivity extends BaseActivity implements UiCallBack, OnGetServerAppVersionCallback, UpdateVersionAlert.OnUpdateVersionAlertListenner, LogoutAlert.OnLogoutAlertListenner,AppConster {
	private static final boolean debug = true;

	private static final String TAG = SettingsActivity.class.getSimpleName();// 类名

	@ViewById(R.id.back_btn)
	Button backBtn;

	@ViewById(R.id.logout_btn)
	Button logoutBtn;

	@ViewById(R.id.version_name)
	TextView _VersionName;

	@ViewById(R.id.phone_tv)
	TextView phoneTv;

    @ViewById(R.id.myorder_layout)
    View _MyOrderView;

	@Click(R.id.back)
	void backToHome() {
		finish();
	}

	/**
	 * The progress dialog shown here is dismissed in onGetServerAppVersion, because this activity
	 * is passed as the callback for the version request.
	 */
	@Click(R.id.updateversion)
	void clickUpdate() {
		DialogUtil.showProgressDialog(SettingsActivity.this, null,getString(R.string.update_doing));
		mModel.getServerAppVersion(this);
	}
    @Click(R.id.myorder)
    void onClickMyOrder() {
        JumpToActivity(null, OrderActivity.class, true);
    }

    @Click(R.id.forgetpassword)
    void onClickModifyPassword() {
        JumpToActivity(null, ModifyPasswordActivity.class, true);
    }

	/**
	 * Created in main, so clickUpdate and updateTiKu depend on main having run before they use it.
	 */
	MainModel mModel;

	SharedXmlUtil _SharedXmlUtil;

	@ViewById(R.id.lightModeToggleButton)
	ToggleButton _LightModeToggleButton;

	/**
	 * mProgressDialog, isFirst and max are shared between the click handler, the background update
	 * and the UI-thread callbacks; isFirst marks that the next callback value is the total, which
	 * is then kept in max.
	 */
	ProgressDialog mProgressDialog;
	private Handler mHandler;
	boolean isFirst= true;
	private Integer max = 0;
	/**
	 * 手动离线更新题库
	 */
	@Click(R.id.updateExambutton)
	void clickUpdateExam() {
		SubmitAlert submitAlert = new SubmitAlert(this,
				new SubmitAlert.OnSubmitAlertListenner() {
					@Override
					public void onClickButton(int clickButton) {
						// Only button code 1 starts the download; isFirst is reset so that the
						// first callback of this run is taken as the total.
						if (1 == clickButton) {
							isFirst=true;
							mProgressDialog = new ProgressDialog(SettingsActivity.this);
							// 设置进度条风格为水平进度条
							mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							// 设置标题
							mProgressDialog.setTitle("提示");
							// 设置提示消息
							mProgressDialog.setMessage("正在离线下载题库中");
							mProgressDialog.setIndeterminate(false);
							// The bar starts full and stays there until the second callback,
							// because the first value only sets max.
							mProgressDialog.setProgress(100);
							// 设置是否可以按退回键取消
							mProgressDialog.setCancelable(false);
							mProgressDialog.show();
							updateTiKu();
                        }
                    }
                });
		submitAlert.setCancelable(true);//false时候按返回键无效
		submitAlert.show();
        submitAlert.setTitle(getString(R.string.isneedupdate));
	}

	/**
	 * Runs on a background thread. Without a connection it closes the dialog and shows a message
	 * instead of calling the model, and any exception while starting the update is sent to
	 * cancelDialogErr.
	 */
	@Background
	void updateTiKu() {
		try {
			if (!NetworkUtil.isConnect(this)) {
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}
				EToast.show(getApplication(), "网络未连接",EToast.LONG_TIME);
			} else {
				final long t0 = System.currentTimeMillis();
				// The model may call back many times; t0 is captured once, so every logged
				// duration is measured from the start of this run.
				mModel.updateOfflineTiKu(new OnUpdateTiKuOkcallBack() {
					@Override
					public void callback(Object obj) {
						try{
							long t1 = System.currentTimeMillis();
							LogUtil.i(debug,TAG,"【OnUpdateTiKuOkcallBack "+"更新题库共花费="+(t1-t0)+ "】");
							// The callback value must be an Integer; a failed cast lands in the
							// catch below and reports an error.
							cancelDialog((Integer)obj);
						}catch(Exception e){
							e.printStackTrace();
							cancelDialogErr(null);
						}
						
					}
				});
			}
		} catch (Exception e) {
			cancelDialogErr(null);
			e.printStackTrace();
		}

	}
	/**
	 * 取消dialog
	 */
	@UiThread
	void cancelDialog(Integer obj) {
		LogUtil.i(debug,TAG,"【SettingsActivity.cancelDialog(1111111)】"+"【data="+obj+"】");
		if (isFirst) {
			max = obj;
			isFirst = false;
		} else {
			// The share done, in percent; a total of zero counts as done.
			int progress = max > 0 ? 100 * obj / max : 100;
	    	mProgressDialog.setProgress(progress);
			//当下载的文件个数等于最大文件数，则取消dialog
			if (obj == (max -1)) {
				mProgressDialog.setProgress(100);
				mProgressDialog.cancel();
				if(obj == 0){
					mProgressDialog.cancel();
					// 显示信息
					EToast.show(getApplication(), "已经是最新题库！", EToast.LONG_TIME);
				}else{
					// 显示信息
					EToast.show(getApplication(), "数据更新完成！", EToast.LONG_TIME);
				}
			}
		}

	}

	@UiThread
	void cancelDialogErr(Integer obj) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		// 显示信息
		EToast.show(getApplication(), "网络异常，更新失败",EToast.LONG_TIME);
	}

	@AfterViews
	void main() {
		mModel = new MainModel(this);

		mHandler = new Handler();
		
		_SharedXmlUtil = new SharedXmlUtil(this);

		_VersionName.setText("中公网校考练通" + SysInfoUtil.getVersionName(this));

		_LightModeToggleButton.setChecked(_SharedXmlUtil
				.read("NIGHT_MODE", false));

		checkLoginState();
	}

	@Click(R.id.lightModeToggleButton)
	void onClickLightModeButton() {

		if (_LightModeToggleButton.isChecked()) {
			_SharedXmlUtil.write("NIGHT_MODE", true);

			AbScreenUtil
					.saveScreenBrightness(
							this,
							_SharedXmlUtil.read(
									"USER_SCREEN_NUMBER",
									AbScreenUtil.getScreenBrightness(this)));

			AbScreenUtil.saveScreenBrightness(this, AbScreenUtil.MIN_LIGHT_NUM);

		} else {
			_SharedXmlUtil.write("NIGHT_MODE", false);

			AbScreenUtil
					.saveScreenBrightness(
							this,
							_SharedXmlUtil.read(
									"USER_SCREEN_NUMBER",
									AbScreenUtil.MAX_LIGHT_NUM));
		}
	}

	@Click(R.id.logout_btn)
	void logout() {

		LogoutAlert alert = new LogoutAlert(this, this);
		alert.show();
	}

	@Override
	public void refresh(Object obj) {

		checkLoginState();

	}

	/**
	 * A failed request and a null version both show the HTTP failure toast; otherwise canUpdate
	 * decides between the update alert and the no-update toast.
	 */
	@Override
	@UiThread
	public void onGetServerAppVersion(boolean isHttpSuccess, AppVersion appVersion) {
		DialogUtil.dismissProgressDialog();
		if (!isHttpSuccess || appVersion == null) {
			ToastUtil.show(this, R.string.HTTP_FAIL, Toast.LENGTH_SHORT);
			return;
		}
		if (appVersion.canUpdate(this)) {
			UpdateVersionAlert alert = new UpdateVersionAlert(this, this,appVersion);
			alert.show();
		} else {
			ToastUtil.show(this, R.string.not_update_version,Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onUpdateVersionClickButton(AppVersion appVersion,int clickButton) {
		if (1 != clickButton) {
			return;
		}
		if (null == appVersion) {
			return;
		}
		AbUpdateAppUtil.updateApp(this, new Handler(), appVersion.getVerDownloadUrl());
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkLoginState();
	}

	/**
	 * Returns early while the views are unbound. The cached login user decides both the phone text
	 * and whether the logout button and the order entry are visible.
	 */
	private void checkLoginState() {
        if (null == phoneTv || null == logoutBtn) {
            return;
        }
		if (null == ApplicationCache.get_LoginUser(SettingsActivity.this)) {
			phoneTv.setText("");
			logoutBtn.setVisibility(View.GONE);
            _MyOrderView.setVisibility(View.GONE);
		} else {
			phoneTv.setText(ApplicationCache.get_LoginUser(SettingsActivity.this).getMobilephone());
			logoutBtn.setVisibility(View.VISIBLE);
            _MyOrderView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@UiThread
	public void onLogoutClickButton(int clickButton) {
		// Blanks the stored name, password and phone and clears the cached user, updates the
		// views, and then opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
		if (1 == clickButton) {
			SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(this);
            sharedXmlUtil.write("realname","");
            sharedXmlUtil.write("pwd","");
            sharedXmlUtil.write("phone","");
			ApplicationCache.clear_LoginUser(SettingsActivity.this);
			checkLoginState();
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			JumpToActivity(i, MainActivity.class, true);
		}
	}
}
