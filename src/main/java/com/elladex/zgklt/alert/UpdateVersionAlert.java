/*
 * Shows an AppVersion's release notes in a dialog and reports which of its two buttons was
 * pressed. The three-argument constructor stores the version, listener and context. Nothing is
 * inflated until show() runs, which calls initViews() after the dialog is on screen. A click on
 * either button first dismisses the dialog and then passes the same AppVersion to the listener
 * with BUTTON_UPDATE or BUTTON_CANCEL. initViews() reads _Context, and only the three-argument
 * constructor sets it.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbStrUtil;
import com.elladex.zgklt.bean.AppVersion;
import com.elladex.zgklt.exam.R;

/**
 * 版本更新提示窗口
 */
public class UpdateVersionAlert extends Dialog implements
        android.view.View.OnClickListener {
    private static final boolean debug = true;
    private static final String TAG = UpdateVersionAlert.class.getSimpleName();
    View _RootView;
    TextView _UpdateInfoTextView;
    Button _UpdateButton;
    Button _CancelButton;
    OnUpdateVersionAlertListenner _Listenner;
    AppVersion _AppVersion;
    Context _Context;
    private TextView _titleTextView;

    public UpdateVersionAlert(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UpdateVersionAlert(Context context, int theme) {
        super(context, theme);
    }

    public UpdateVersionAlert(Context context,
                              OnUpdateVersionAlertListenner listenner, AppVersion appVersion) {
        // Uses the app's dialog style as the theme and keeps the arguments in fields for the later
        // initViews() and onClick() calls.
        super(context, R.style.dialog);
        _AppVersion = appVersion;
        _Listenner = listenner;
        _Context = context;
    }

    /**
     * Runs on every show(), so each call inflates a fresh layout, replaces the content view and
     * rebinds the buttons and text.
     */
    void initViews() {
        _RootView = LayoutInflater.from(_Context).inflate(
                R.layout.update_version_alert, null);
        setContentView(_RootView);
        // Back presses and outside touches no longer close the dialog, so the update and cancel
        // buttons are the only ways out.
        setCancelable(false);
        // 初始化界面
        _UpdateButton = (Button) _RootView.findViewById(R.id.updateButton);
        _CancelButton = (Button) _RootView.findViewById(R.id.cancelButton);
        _UpdateInfoTextView = (TextView) _RootView
                .findViewById(R.id.update_info);
        _titleTextView = (TextView) _RootView.findViewById(R.id.title);
        _UpdateButton.setOnClickListener(this);
        _CancelButton.setOnClickListener(this);
        // A missing AppVersion or empty release text falls back to the default string resource,
        // and the title is set only in this branch.
        if (_AppVersion != null && !AbStrUtil.isEmpty(_AppVersion.getVerInfo())) {
            _titleTextView.setText(Html.fromHtml("版本更新"));
            String rows[] = null;
            String verRowChar = _AppVersion.getVerRowChar();
            LogUtil.i(debug, TAG, "【UpdateVersionAlert.initViews()】" + "【verRowChar=" + verRowChar + "】");
            // String.split treats verRowChar as a regular expression: "Fix A;Fix B" with ";" gives
            // two rows and info "Fix A\nFix B\n". A null verRowChar throws here, and show()
            // catches the exception.
            rows = _AppVersion.getVerInfo().split(verRowChar);
            String info = "";
            LogUtil.i(debug, TAG, "【UpdateVersionAlert.initViews()】" + "【rows.length=" + rows.length + "】");
            for (int i = 0; i < rows.length; i++) {
                LogUtil.i(debug, TAG, "【UpdateVersionAlert.initViews()】" + "【info=" + info + "】");
                info += rows[i] + "\n";
            }
            _UpdateInfoTextView.setText(info);

        } else {
            _UpdateInfoTextView.setText(_Context
                    .getString(R.string.update_info_default));
        }

    }

    @Override
    public void onClick(View v) {

        // Dismissing first means the listener runs with the dialog already closed. A null listener
        // makes the click only close the dialog.
        try {
            if (isShowing()) {
                dismiss();
            }
            if (v == _UpdateButton) {
                if (_Listenner != null) {
                    _Listenner.onUpdateVersionClickButton(_AppVersion,
                            OnUpdateVersionAlertListenner.BUTTON_UPDATE);
                }
            } else if (v == _CancelButton) {
                if (_Listenner != null) {
                    _Listenner.onUpdateVersionClickButton(_AppVersion,
                            OnUpdateVersionAlertListenner.BUTTON_CANCEL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.show() comes before initViews(), so the content view is set on a dialog that is
     * already showing. Any exception from either call is printed and not rethrown.
     */
    @Override
    public void show() {
        try {
            super.show();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 窗口按钮监听接口
    public interface OnUpdateVersionAlertListenner {
        /**
         * Values passed as the button argument of onUpdateVersionClickButton so one callback can
         * serve both buttons.
         */
        public static final int BUTTON_UPDATE = 1;
        public static final int BUTTON_CANCEL = 2;

        public void onUpdateVersionClickButton(
                AppVersion appVersion, int button); // 监听
    }

}
