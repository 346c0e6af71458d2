package com.elladex.zgklt.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnModifyPwdCallback;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * {修改密码}: the logged-in user's old password and the new one twice.
 */
@EActivity(R.layout.activity_modify_password)
public class ModifyPasswordActivity extends BaseActivity implements OnModifyPwdCallback {

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.old_pwd)
	EditText _OldPwdEt;

	@ViewById(R.id.new_pwd)
	EditText _NewPwdEt;

	@ViewById(R.id.new_pwd2)
	EditText _NewPwd2Et;

	private MainModel _MainModel;

	/** The new password sent to the server. */
	private String _NewPwd;

	@Click(R.id.back_btn)
	void backToHome() {
		finish();
	}

	@AfterViews
	void main() {
		_MainModel = new MainModel(this);
		super.setMainView(_MainView);
		// Settings stays reachable after a logout, so there may be no user to change.
		if (ApplicationCache.get_LoginUser(this) == null) {
			ToastUtil.show(this, R.string.tip_login, Toast.LENGTH_SHORT);
			// finish() does not return from main(). Nothing follows it, so no return is needed.
			finish();
		}
	}

	@Click(R.id.modify_submit)
	void submit() {
		String oldPwd = _OldPwdEt.getText().toString();
		String newPwd = _NewPwdEt.getText().toString();
		String newPwd2 = _NewPwd2Et.getText().toString();
		// Only the old and new passwords are checked for empty. An empty confirmation fails the
		// equality test below.
		if ("".equals(oldPwd) || "".equals(newPwd)) {
			ToastUtil.show(this, R.string.please_complete, Toast.LENGTH_SHORT);
			return;
		}
		// The strings are compared exactly, with no trimming, so a trailing space in one makes
		// them differ.
		if (!newPwd.equals(newPwd2)) {
			ToastUtil.show(this, R.string.secret_not_same, Toast.LENGTH_SHORT);
			return;
		}
		// The same minimum length as registration.
		if (newPwd.length() < 4) {
			// For example, "abc" (3 characters) is refused and "abcd" passes.
			ToastUtil.show(this, R.string.mima, Toast.LENGTH_SHORT);
			return;
		}
		_NewPwd = newPwd;
		DialogUtil.showProgressDialog(this, null, getString(R.string.modify_doing));
		_MainModel.modifyPassword(ApplicationCache.get_LoginUser(this).getUid(), oldPwd, newPwd,
				this);
	}

	/**
	 * err is already the message to show, for success and failure alike. On success any stored
	 * password is cleared, as the login popup does: the password is not kept on the device.
	 */
	@UiThread
	@Override
	public void onModifyPwd(boolean queryResult, boolean isSuccess, String err) {
		DialogUtil.dismissProgressDialog();
		// err is shown on every outcome, including a failed request.
		ToastUtil.show(this, err, Toast.LENGTH_SHORT);
		// Both flags must be true. On failure the screen stays open with its fields kept, so the
		// user can retry.
		if (queryResult && isSuccess) {
			new SharedXmlUtil(this).write("pwd", "");
			finish();
		}
	}
}
