/*
 * Shows a phone-and-password login dialog and sends the login request off the UI thread. A click
 * on the login button checks the network and the input, closes the dialog, and calls
 * MainModel.Login on a new thread. The JSON reply is posted back through a Handler created in the
 * constructor, so parsing, storage and toasts all run on that Handler's thread. On success the
 * local user row is replaced, and the uid and encrypted phone are saved. The optional UiCallBack
 * then gets the phone, which is also stored under "realname" so initView can prefill it next time.
 * The other two buttons close this dialog and open the register dialog or the find-password alert.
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
import com.elladex.base.secrect.DESUtil;
import com.elladex.base.utils.AbStrUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.alert.FindPasswordAlert;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginPopWindow extends Dialog implements View.OnClickListener {
	/**
	 * Passed as the first argument of every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	private static final String TAG = LoginPopWindow.class.getSimpleName();

	private View mRootView;

	private Handler mHandler;

	private MainModel mMainModel;

	private View mView;

	private Context mContext;
	private EditText mPhoneEt;
	private EditText mPwdEt;

	/**
	 * Handler() binds to the Looper of the calling thread, so this constructor must run on a
	 * thread with a Looper, normally the UI thread, where the login reply is later handled; the
	 * transparent window background leaves only the layout's own drawing visible.
	 */
	public LoginPopWindow(Context context, UiCallBack uiCallBack) {
		super(context);
		mContext = context;
		mMainModel = new MainModel(context);
		mHandler = new Handler();
		mSharedXmlUtil = new SharedXmlUtil(mContext);
		mUiCallBack = uiCallBack;
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Unlike the other constructors, this one leaves mUiCallBack null, so a successful login sends
	 * no refresh, and it keeps the theme's window background.
	 */
	public LoginPopWindow(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mMainModel = new MainModel(context);
		mHandler = new Handler();
		mSharedXmlUtil = new SharedXmlUtil(mContext);
	}

	/**
	 * Same as passing a null UiCallBack.
	 */
	public LoginPopWindow(Context context) {
		this(context, (UiCallBack) null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dialog calls onCreate on the first show(), so the layout exists only from then on;
		// initView must come after setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow_login);
		initView();
	}

	public void initView() {
		mPhoneEt = (EditText) findViewById(R.id.phone);
		// Puts focus on the phone field even in touch mode.
		mPhoneEt.requestFocusFromTouch();
		mPwdEt = (EditText) findViewById(R.id.pwd);

		Button loginBtn = (Button) findViewById(R.id.loginBtn);
		Button registerBtn = (Button) findViewById(R.id.registerBtn);
		Button findPwdBtn = (Button) findViewById(R.id.findPwdBtn);
		// prefill with the last phone number that logged in
		String name = mSharedXmlUtil.read("realname", "");
		// RegisterPopWindow writes this same key after a successful registration, so a newly
		// registered phone is prefilled here too.
		mPhoneEt.setText(name);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		findPwdBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.loginBtn:
			// The network is checked before the progress dialog opens, so this early exit has
			// nothing to dismiss.
			if (!NetUtil.isConnect(mContext)) {
				ToastUtil.show(mContext, R.string.INTENET_FAIL, Toast.LENGTH_LONG);
				break;
			}

			// The progress dialog opens before validation, so each failing check below must
			// dismiss it before breaking out.
			DialogUtil.showProgressDialog(mContext, "",
					mContext.getString(R.string.login_doing));

			final String phone = mPhoneEt.getText().toString();
			final String pwd = mPwdEt.getText().toString();
			if ("".equals(pwd) || "".equals(phone)) {
				EToast.show(mContext, R.string.no_name_or_pwd, EToast.LONG_TIME);
				DialogUtil.dismissProgressDialog();
				break;
			}
			if (!AbStrUtil.isMobileNo(phone)) {
				ToastUtil.show(mContext, R.string.findpwd_tip2, Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				break;
			}
			// This dialog closes before the request starts, while the progress dialog stays up
			// until the posted Runnable dismisses it.
			dismiss();
			// Login runs on this plain thread and no view is touched here; the result string is
			// handed to mHandler instead.
			new Thread() {
				@Override
				public void run() {
					final String result = mMainModel.Login(phone, pwd);

					LogUtil.i(debug, TAG, "【LoginPopWindow.onClick()】【result="
							+ result + "】");
					// handle the response on the UI thread
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								// Expected shape:
								// {"result":0,"description":"...","data":{"uid":"42",...}};
								// getString on a nested object returns its JSON text, so data may
								// be an object or a JSON string.
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("result");
								String desp = jsonObject
										.getString("description");
								LogUtil.i(debug, TAG,
										"【LoginPopWindow.onClick()】【desp=" + desp
												+ "】");
								// data is read before the code check, so a reply without it ends
								// in the catch block even when result is non-zero, showing
								// login_exception rather than the description.
								String dataStr = jsonObject.getString("data");
								if (code == 0) {
									// uid is read separately from the Gson parse because it is
									// saved to preferences on its own.
									String uid = new JSONObject(dataStr)
											.getString("uid");
									Gson gson = new Gson();
									User user = gson.fromJson(dataStr,
											User.class);
									LogUtil.i(debug, TAG,
											"【LoginPopWindow.onClick()】【ApplicationCache._LoginUser="
													+ user + "】");
									// All stored users are deleted before the insert, so the local
									// table keeps only the user who logged in last.
									mMainModel.mLocalDataController.userDao
											.imDeleteAll();
									mMainModel.mLocalDataController.userDao
											.imInsert(user);
									ZgksApplication.countLoginedTimeout();
									LogUtil.i(debug, TAG,
											"【LoginPopWindow.onClick()】【countLoginedTimeout._LoginUser="
													+ user + "】");
									EToast.show(mContext,
											R.string.login_succes,
											EToast.LONG_TIME);
									SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(
											mContext);
									sharedXmlUtil.write("uid", uid);
									// The phone is stored DES-encrypted under "phone", while
									// "realname" below keeps it in plain text for prefilling.
									sharedXmlUtil.write("phone",
											DESUtil.encryptDES(phone));
									// The password is not kept on the device (nothing reads
									// it back); one stored by an earlier login is cleared.
									sharedXmlUtil.write("pwd", "");
									LogUtil.i(debug, TAG,
											"【LoginPopWindow.onClick()】【sharedXmlUtil.write(HttpParmHolder.UID, uid);="
													+ sharedXmlUtil
															.read("uid",
																	"") + "】");
									// Null when the dialog was built with the theme constructor or
									// the one-argument constructor.
									if (null != mUiCallBack)
										mUiCallBack.refresh(phone);
									mSharedXmlUtil
											.write("realname",
													phone);
								} else {
									// A non-zero result shows the server's description text as it
									// is.
									EToast.show(mContext, desp,
											EToast.LONG_TIME);
								}

							} catch (Exception e) {
								// Any exception from parsing, a missing field or the storage calls
								// ends here with one generic toast.
								EToast.show(mContext, R.string.login_exception,
										EToast.LONG_TIME);
								e.printStackTrace();
							}
							// Outside the try, so the progress dialog closes after success, a
							// server error and an exception alike.
							DialogUtil.dismissProgressDialog();

						}
					});

				}

			}.start();
			break;

		case R.id.registerBtn:
			// RegisterPopWindow gets only the context, so no UiCallBack carries over to it.
			final RegisterPopWindow registerPopWindow = new RegisterPopWindow(
					mContext);
			registerPopWindow.show();
			dismiss();
			break;
		case R.id.findPwdBtn:
			dismiss();
			FindPasswordAlert alert = new FindPasswordAlert(mContext);
			alert.show();
			break;
		default:

			break;

		}

	}

	/**
	 * Built in both constructors that take a context explicitly; it reads and writes "realname",
	 * the key that holds the last phone used.
	 */
	private SharedXmlUtil mSharedXmlUtil;

	/**
	 * Optional; set only by the (Context, UiCallBack) constructor and may be null.
	 */
	private UiCallBack mUiCallBack;

	@Override
	public void show() {
		try {
			// Any Exception from super.show(), for example a BadTokenException when the context's
			// activity is no longer running, is printed and not propagated.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
