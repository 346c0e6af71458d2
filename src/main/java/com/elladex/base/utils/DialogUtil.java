/*
 * Shows alert dialogs with one or two buttons, plus a single shared progress dialog. The
 * resource-ID overloads resolve strings through the Context and delegate to the String overloads.
 * Every public method except setCancelable catches and prints exceptions. Clicks reach an optional
 * OnClickDialogBtnListenner as CONFIRM_BUTTON_ID or CANCEL_BUTTON_ID. The static _sProgressDialog
 * holds at most one progress dialog, replaced by showProgressDialog, closed and cleared by
 * dismissProgressDialog, and adjusted by setCancelable only while showing.
 */
package com.elladex.base.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elladex.base.log.LogUtil;

public class DialogUtil {
	private static final boolean debug = true;
	private static final String TAG = DialogUtil.class.getSimpleName();
	/**
	 * Keeps the latest progress dialog, and through it its Context, until dismissProgressDialog
	 * sets it to null.
	 */
	private static ProgressDialog _sProgressDialog;

	public static void showConfirmDialog(Context context, int titleId,
			int infoId, int btn, OnClickDialogBtnListenner listenner,
			boolean cancel) {
		try {
			// getString throws for an unknown resource ID, and the catch then means no dialog
			// appears.
			showConfirmDialog(context, context.getString(titleId),
					context.getString(infoId), context.getString(btn),
					listenner, cancel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showConfirmDialog(Context context, String title,
			String info, String btn, final OnClickDialogBtnListenner listenner,
			boolean cancel) {
		try {
			LogUtil.i(debug, TAG,
					"【DialogUtil.showConfirmDialog()】【 Start】");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(info);
			// With cancel false, the back key and outside touches cannot close the dialog, so only
			// the button can.
			builder.setCancelable(cancel);
			builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With a null listener the button still closes the dialog, since AlertDialog
					// dismisses on any button click.
					if (listenner != null) {
						listenner
								.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
			builder.create().show();
			LogUtil.i(debug, TAG, "【DialogUtil.showConfirmDialog()】【 End】");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showAskDialog(Context context, int titleId, int infoId,
			int btn1, int btn2, OnClickDialogBtnListenner listenner,
			boolean cancel) {
		try {
			showAskDialog(context, context.getString(titleId),
					context.getString(infoId), context.getString(btn1),
					context.getString(btn2), listenner, cancel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showAskDialog(Context context, String title,
			String info, String btn1, String btn2,
			final OnClickDialogBtnListenner listenner, boolean cancel) {
		try {
			LogUtil.i(debug, TAG, "【DialogUtil.showAskDialog()】【 Start】");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(info);
			builder.setCancelable(cancel);
			builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listenner != null) {
						listenner
								.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
			// The negative button reports CANCEL_BUTTON_ID. Closing by back key or outside touch
			// when cancel is true reaches neither listener call.
			builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listenner != null) {
						listenner
								.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
					}
				}
			});
			builder.create().show();
			LogUtil.i(debug, TAG, "【DialogUtil.showAskDialog()】【 End】");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showProgressDialog(Context context, String title,
			String text) {
		try {
			LogUtil.i(true, TAG,
					"【DialogUtil.showProgressDialog()】【 Start】");
			// Dismissing first keeps one progress dialog on screen; one that exists but is hidden
			// is just replaced.
			if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
				_sProgressDialog.dismiss();
			}
			_sProgressDialog = new ProgressDialog(context);
			// A null title leaves the dialog untitled, while the message is always set.
			if (title != null) {
				_sProgressDialog.setTitle(title);
			}
			_sProgressDialog.setMessage(text);
			// Starts non-cancelable, and only setCancelable(true) lets the user close it.
			_sProgressDialog.setCancelable(false);
			_sProgressDialog.show();
			LogUtil.i(true, TAG,
					"【DialogUtil.showProgressDialog()】【 End】");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgressDialog() {
		try {
			if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
				_sProgressDialog.dismiss();
			}
			// Cleared even when the dialog was no longer showing, so the next show starts fresh.
			_sProgressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no progress dialog is showing, and the flag is not kept for the next one.
	 */
	public static void setCancelable(boolean flag) {
		if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
			_sProgressDialog.setCancelable(flag);
		}
	}

	/**
	 * The ID passed to onClickDialogBtn is 1 for the positive button and 2 for the negative one.
	 */
	public interface OnClickDialogBtnListenner {
		/** 确定按钮 */
		int CONFIRM_BUTTON_ID = 1;
		/** 取消按钮 */
		int CANCEL_BUTTON_ID = 2;

		/**
		 * 
		 * 【函数说明】: 点击按钮响应
		 * 
		 * @param id
		 */
		void onClickDialogBtn(int id);
	}
}
