/*
 * Verifies a course activation code, made of five key segments plus a card number and password, by
 * calling MainModel.courseCheck on a worker thread. A zero result code stores each returned record
 * in the local YanZheng table, skipping ids already present, and shows a success dialog. Any other
 * code, or any exception, shows a failure dialog. The submit button is disabled during the request
 * and re-enabled through a Handler once the worker ends, whatever the outcome.
 */
package com.elladex.zgklt.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.alert.SskcFailAlert;
import com.elladex.zgklt.alert.SskcOkAlert;
import com.elladex.zgklt.bean.YanZheng;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_suishukecheng_yanzheng)
public class SuiShuKeChengYanZhengActivity extends BaseActivity {

	private static final String TAG = SuiShuKeChengYanZhengActivity.class.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.EditText1)
	EditText	editText1;
	@ViewById(R.id.EditText2)
	EditText	editText2;
	@ViewById(R.id.EditText3)
	EditText	editText3;
	@ViewById(R.id.EditText4)
	EditText	editText4;
	@ViewById(R.id.EditText5)
	EditText	editText5;
	@ViewById(R.id.key)
	EditText	key;
	@ViewById(R.id.pwd)
	EditText	pwd;
	@ViewById(R.id.Button02)
	Button	button02;

	@Click (R.id.Button02)
	void mButton02Cilck() {
		String cdkey1 = editText1.getText().toString();
		String cdkey2 = editText2.getText().toString();
		String cdkey3 = editText3.getText().toString();
		String cdkey4 = editText4.getText().toString();
		String cdkey5 = editText5.getText().toString();
		
		String cdkey = "";
		
		// A non-empty fifth segment joins all five with dashes even when earlier ones are blank,
		// so "A","B","C","D","E" gives "A-B-C-D-E". Otherwise all of the first four must be
		// non-empty, so "A","B","","D","" gives an empty key.
		if(!"".equals(cdkey5)){
			cdkey = cdkey1+"-"+cdkey2+"-"+cdkey3+"-"+cdkey4+"-"+cdkey5;
		}else {
			if(cdkey1!=null&&cdkey2!=null&&cdkey3!=null&&cdkey4!=null
					&&!cdkey1.equals("")&&!cdkey2.equals("")&&!cdkey3.equals("")&&!cdkey4.equals("")){
				cdkey = cdkey1+"-"+cdkey2+"-"+cdkey3+"-"+cdkey4;
			}else {
				cdkey = "";
			}
		}
		final String cdkeyValue = cdkey;
		final String keyValue = key.getText().toString();
		final String pwdValue = pwd.getText().toString();
		
		// Only the card number and password are required here; an empty key is still sent to the
		// server.
		if("".equals(keyValue)){
			Toast.makeText(SuiShuKeChengYanZhengActivity.this, "卡号不能为空", Toast.LENGTH_LONG).show();
			return;
		}else if("".equals(pwdValue)){
			Toast.makeText(SuiShuKeChengYanZhengActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		
		button02.setText("验证中...");
		button02.setEnabled(false);
		// The Handler is created on the main thread inside the click callback, so handleMessage,
		// which restores the label and enables the button, runs there when the worker posts its
		// empty message.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				button02.setText("验　证");
				button02.setEnabled(true);
			}
		};
		
		new Thread(){
			@Override
			public void run() {
				try {
					String result = mModel.courseCheck(keyValue, pwdValue, cdkeyValue);
					
					JSONObject jsonObject;
					// getInt and getString throw when result or description is missing, which
					// lands in the catch and shows the failure dialog.
					jsonObject = new JSONObject(result);
					//获取操作结果
					int code = jsonObject.getInt("result");
					//获取操作描述
					jsonObject.getString("description");
					
					if(code==0){
						YanZhengDao yanzheng = mModel.mLocalDataController.yanZhengDao;
						//获取Data节点的值
						String dataStr = jsonObject.getString("data");
						// data is read as a string and parsed again as a JSON array; an empty
						// array still counts as success.
						JSONArray array = new JSONArray(dataStr);
						if(array.length()>0){
							for(int i = 0;i<array.length();i++){
								YanZheng entity = new YanZheng();
								JSONObject o = array.getJSONObject(i);
								if(o!=null){
									entity.setId(o.optInt("id"));
									entity.setBname(o.optString("bname"));
									entity.setPath(o.optString("path"));
									entity.setSort_order(o.optInt("sort_order"));
									entity.setCreatetime(o.optLong("createtime"));
									entity.setName(o.optString("name"));
									
									// A row is inserted only when no stored row has the same id,
									// so repeating a verification does not duplicate records.
									int count = yanzheng.imQueryCount(" id=?", new String[]{entity.getId()+""});
									if(count==0){
										yanzheng.imInsert(entity);
									}
								}
							}
						}
						//提示用户验证成功
						alertSuccess();
					}else{
						//提示用户验证失败
						alertFail();
					}
					
				} catch (Exception e) {
					//提示用户验证失败
					alertFail();
					e.printStackTrace();
				}
				// Reached after the try finishes or its catch handles an Exception, so the button
				// comes back whether verification succeeded or failed.
				mHandler.sendEmptyMessage(0);
			};
		}.start();
	}
	
	@Click (R.id.back_btn)
	void backToHome() {
		SuiShuKeChengYanZhengActivity.this.finish();
	}

	@Click (R.id.mButton01)
	void mButton01Cilck() {
		SuiShuKeChengYanZhengActivity.this.finish();
	}

	private MainModel	mModel;

	@AfterViews
	void main() {
		// Created after the views are bound; the worker thread started by the submit click calls
		// courseCheck on it.
		mModel = new MainModel(this);
	}

	@Override
	protected void onDestroy() {
		LogUtil.i(debug, TAG, "【SuiShuKeChengYanZhengActivity.onDestroy()】【 " + "info=" + "info" + "】");
		super.onDestroy();
	}
	
	/**
	 * Both alert methods run on the UI thread, which lets the worker thread call them directly to
	 * show their dialogs.
	 */
	@UiThread
	public void alertSuccess() {
		SskcOkAlert alert = new SskcOkAlert(this);
		alert.show();
	}
	
	@UiThread
	public void alertFail() {
		SskcFailAlert alert = new SskcFailAlert(this);
		alert.show();
	}
}
