/*
 * Downloads an update APK, shows its progress in a notification, and installs it only if it
 * carries this app's package name and signatures. updateApp checks in order that no download is
 * running, that the network is up, and that external storage is mounted and writable. It then
 * saves the file under the Download folder using xUtils HttpUtils. The static
 * _sDownloadNotification serves as the busy flag: it is set before the request and cleared on
 * success or failure. Callback work is posted to the caller's Handler, so notification and toast
 * updates run on that handler's thread.
 */
package com.elladex.base.utils;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.exam.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

public class AbUpdateAppUtil {
	private static final boolean debug = true;
	static final String TAG = AbUpdateAppUtil.class.getSimpleName();
	/**
	 * Non-null while a download is in flight. It is also the object whose RemoteViews the progress
	 * callback changes before posting it again under the same ID.
	 */
	public static Notification _sDownloadNotification = null;
	/** 下载Apk的通知栏ID */
	public static final int DOWNLOAD_APK_NOTIFICATION_ID = 86;

	/**
	 * 
	 * 【函数说明】: 更新下载
	 * 
	 * @param context
	 * @param handler
	 * @param apkFileURL
	 */
	public static void updateApp(final Context context, final Handler handler,
			final String apkFileURL) {
		if (_sDownloadNotification != null) {
			ToastUtil.show(context, R.string.is_download, Toast.LENGTH_SHORT);
			return;
		}

		if (!NetworkUtil.isConnect(context)) {
			ToastUtil.show(context, R.string.network_disconnect,
					Toast.LENGTH_SHORT);
			return;
		}

		if (!SDCard.isMount() || !SDCard.isCanRW()) {
			ToastUtil.show(context, R.string.validate_version_sdcarderror,
					Toast.LENGTH_SHORT);
			return;
		}

		ToastUtil.show(context, R.string.validate_version_startdown,
				Toast.LENGTH_SHORT);
		// The APK always goes to the same file name in the Download folder at the external storage
		// root, and the folder is created here if it does not exist.
		File rootFile = Environment.getExternalStorageDirectory();
		File saveAppDir = new File(rootFile.getAbsolutePath() + File.separator
				+ "Download");
		if (!saveAppDir.exists()) {
			saveAppDir.mkdirs();
		}

		_sDownloadNotification = NotifyUtil
				.createDownloadNotification(context);
		NotifyUtil.show(context, _sDownloadNotification,
				DOWNLOAD_APK_NOTIFICATION_ID);

		HttpUtils http = new HttpUtils();
		http.download(
				apkFileURL, // 下载的地址
				new File(saveAppDir + File.separator
						+ "zgklt_update_version.apk")
						.getAbsolutePath(), false, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(final long total,
							final long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (_sDownloadNotification != null) {
									// 总大小未知或不足100字节时无法计算百分比
									if (total / 100 > 0) {
										// Percent is current divided by one hundredth of total, in
										// integer math: total 5000 and current 2500 give 2500 / 50
										// = 50%.
										_sDownloadNotification.contentView
												.setTextViewText(
														R.id.down_load_textview,
														current / (total / 100)
																+ "%");
										_sDownloadNotification.contentView
												.setProgressBar(
														R.id.down_load_progressbar,
														100,
														(int) (current / (total / 100)),
														false);
									}
									// Notifying again under the same ID pushes the changed
									// RemoteViews to the status bar. This runs even when the
									// percentage was skipped.
									NotifyUtil
											.show(context,
													_sDownloadNotification,
													DOWNLOAD_APK_NOTIFICATION_ID);
								} else {
									// If the static was cleared meanwhile, a fresh notification is
									// created and shown, which also sets the busy flag again.
									_sDownloadNotification = NotifyUtil
											.createDownloadNotification(context);
									NotifyUtil
											.show(context,
													_sDownloadNotification,
													DOWNLOAD_APK_NOTIFICATION_ID);
								}
							}
						});
					}

					@Override
					public void onSuccess(
							final ResponseInfo<File> responseInfo) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								LogUtil.i(debug, TAG,
										"【AbUpdateAppUtil.updateApp(...).onSuccess()】【 info=下载APK成功】");
								// The notification and busy flag are cleared before the signature
								// check, so a rejected file still lets updateApp start a new
								// attempt.
								NotifyUtil.cancel(context,
										DOWNLOAD_APK_NOTIFICATION_ID);
								_sDownloadNotification = null;
								// A file that fails the check gets the download_fail toast and is
								// never handed to installApk.
								if (!isSignedAsCurrentApp(context,
										responseInfo.result)) {
									ToastUtil.show(context,
											R.string.download_fail,
											Toast.LENGTH_SHORT);
									return;
								}
								ToastUtil.show(context,
										R.string.download_success,
										Toast.LENGTH_SHORT);
								AbAppUtil.installApk(context,
										responseInfo.result);
							}
						});
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// Logging runs on the callback's own thread, and only the cleanup is
						// posted to the handler.
						LogUtil.i(AbUpdateAppUtil.debug,
								AbUpdateAppUtil.TAG,
								"【AbUpdateAppUtil.updateApp(...).new RequestCallBack() {...}.onFailure()】【 info="
										+ msg + "】");
						LogUtil.i(debug, TAG,
								"【AbUpdateAppUtil.updateApp(...).onFailure()】【 info=下载APK失败】");
						handler.post(new Runnable() {
							@Override
							public void run() {
								NotifyUtil.cancel(context,
										DOWNLOAD_APK_NOTIFICATION_ID);
								_sDownloadNotification = null;
								ToastUtil.show(context,
										R.string.download_fail,
										Toast.LENGTH_SHORT);
							}
						});
					}
				});
	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, and has a
	 * signature array equal element by element to the installed app's. A missing file, an
	 * unparsable archive, empty signatures or any exception gives false.
	 */
	private static boolean isSignedAsCurrentApp(Context context, File apk) {
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| self.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, self.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
