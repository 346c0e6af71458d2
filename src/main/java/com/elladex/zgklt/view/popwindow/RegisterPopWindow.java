/*
 * Shows a registration dialog that collects a phone, a name and a password typed twice, and checks
 * them locally. It then sends them to MainModel.Register on a background thread. The JSON reply is
 * posted back through a Handler created in the constructor, so the alerts open on that Handler's
 * thread. Success saves the phone under "realname", the key LoginPopWindow reads to prefill its
 * phone field, and opens RegOkAlert. A server error or a reply that cannot be parsed opens
 * RegFailAlert with a message. The progress dialog opened at the start of a click is closed on
 * each validation failure and after the reply is handled.
 */
package com.elladex.zgklt.view.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbStrUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.alert.RegFailAlert;
import com.elladex.zgklt.alert.RegOkAlert;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPopWindow extends Dialog implements View.OnClickListener {
	private static final boolean debug = true;
	private static final String TAG = RegisterPopWindow.class.getSimpleName();

	private View mRootView;

	private Handler mHandler;

	private MainModel mMainModel;

	private View mView;

	private Context mContext;
	private EditText mPhoneEt;
	private EditText mNameEt;
	private EditText mPwdEt;
	private EditText mPwdEt2;

	/**
	 * Handler() binds to the calling thread's Looper, so construction must happen on a thread with
	 * one, normally the UI thread; the background is made transparent so only the layout draws.
	 */
	public RegisterPopWindow(Context context) {
		super(context);
		mContext = context;
		mMainModel = new MainModel(context);
		mHandler = new Handler();
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dialog calls onCreate on the first show(), so the views looked up in initView and
		// initListener exist only after setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow_register);

		initView();
		initListener();
	}

	public void initView() {
		mPhoneEt = (EditText) findViewById(R.id.rg_phone);
		mNameEt = (EditText) findViewById(R.id.rg_name);
		mPwdEt = (EditText) findViewById(R.id.rg_pwd);
		mPwdEt2 = (EditText) findViewById(R.id.rg_pwd2);

	}

	public void initListener() {

		// Only this button gets a listener, and onClick handles only its id.
		Button btn = (Button) findViewById(R.id.registerBtn);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.registerBtn:
			// The network is checked before the progress dialog opens, so this exit has nothing to
			// dismiss.
			if (!NetUtil.isConnect(mContext)) {
				ToastUtil.show(mContext, R.string.INTENET_FAIL, Toast.LENGTH_LONG);
				break;
			}

			// The progress dialog is shown before validation, so each failing check below
			// dismisses it before breaking out.
			DialogUtil.showProgressDialog(mContext, "",
					mContext.getString(R.string.register_doing));

			final String phone = mPhoneEt.getText().toString();
			final String pwd = mPwdEt.getText().toString();
			final String pwd2 = mPwdEt2.getText().toString();
			// Only a boolean saying whether the two entries match is logged.
			LogUtil.i(debug, TAG, "【RegisterPopWindow.onClick()】【pwdSame="
					+ pwd.equals(pwd2) + "】");
			final String username = mNameEt.getText().toString();
			// pwd2 is not checked for emptiness here; an empty pwd2 next to a filled pwd fails the
			// equality check below.
			if ("".equals(pwd) || "".equals(phone) || "".equals(username)) {
				ToastUtil.show(mContext, R.string.please_complete, Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				break;
			}
			if (!AbStrUtil.isMobileNo(phone)) {
				ToastUtil.show(mContext, R.string.findpwd_tip2, Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				break;
			}
			if (!pwd.equals(pwd2)) {
				ToastUtil.show(mContext, R.string.secret_not_same, Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				break;
			}
			// Minimum length is 4: "123" (length 3) is rejected and "1234" passes; no maximum is
			// checked here.
			if (pwd.length() < 4) {
				ToastUtil.show(mContext, R.string.mima, Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				break;
			}
			// The dialog closes before the request, but its views stay referenced, and the success
			// branch reads mPhoneEt again.
			dismiss();
			new Thread() {
				@Override
				public void run() {
					// Register runs on this plain thread and the result string goes to mHandler,
					// so no view is touched here.
					final String result = mMainModel.Register(phone, username,
							pwd);

					LogUtil.i(debug, TAG, "【RegisterPopWindow.onClick()】【result="
							+ result + "】");
					// handle the response on the UI thread
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								// Only result and description are read; result 0 means success,
								// and no data field is used.
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("result");
								String desp = jsonObject
										.getString("description");
								LogUtil.i(debug, TAG,
										"【RegisterPopWindow.onClick()】【code="
												+ code + ",desp=" + desp + "】");
								LogUtil.i(debug, TAG,
										"【RegisterPopWindow.onClick()】【desp=" + desp
												+ "】");
								if (code == 0) {
									SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(
											mContext);
									// The phone EditText is read again instead of the captured
									// phone; the text matches unless it was changed meanwhile.
									sharedXmlUtil.write(
											"realname", mPhoneEt
													.getText().toString());
									RegOkAlert regOkAlert = new RegOkAlert(
											mContext);
									regOkAlert.show();
								} else {
									RegFailAlert regFailAlert = new RegFailAlert(
											mContext);
									regFailAlert.show();
									// The server's description becomes the alert's text.
									regFailAlert.setRegFailInfoTv(desp);
								}
							} catch (JSONException e) {
								// Only JSONException is caught; a reply that is not JSON or lacks
								// result or description shows the failure alert with a fixed
								// message instead of the server's.
								RegFailAlert regFailAlert = new RegFailAlert(
										mContext);
								regFailAlert.show();
								regFailAlert.setRegFailInfoTv("服务器异常！");
								e.printStackTrace();
							}

							// Outside the try, so the progress dialog closes after success, a
							// server error and a parse failure.
							DialogUtil.dismissProgressDialog();

						}
					});

				}

			}.start();
			break;

		default:

			break;

		}

	}

	@Override
	public void show() {
		try {
			// Any Exception from super.show() is printed and not propagated, so callers of show()
			// do not see it.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
