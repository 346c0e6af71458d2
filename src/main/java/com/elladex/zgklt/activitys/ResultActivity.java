/*
 * Shows the score of a finished practice round and stores its wrong answers in the local database.
 * main() queues saveErr with the shared HttpParmHolder.mErrArray, then reads the counts, ids and
 * title from the launching Intent and renders the score text. Continue reuses that Intent to open
 * MrltGwySlgxActivity. Both continue and onDestroy swap mErrArray for a new empty list so the next
 * round starts with no carried-over entries.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.ErrExampaperDao;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.qmoney.ui.R;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.main)
public class ResultActivity extends BaseActivity{

	@ViewById(com.elladex.zgklt.exam.R.id.MainView)
	View _MainView;
	String mResult;
	@ViewById(com.elladex.zgklt.exam.R.id.chengji)
	TextView chengjiTv;
	@ViewById(com.elladex.zgklt.exam.R.id.title_textview)
	TextView titleTv;
	private String pid,sid;
	MainModel mainModel;
	private static final String TAG = ResultActivity.class.getSimpleName();
	private static final boolean debug  = true;
	@Click(com.elladex.zgklt.exam.R.id.back_btn)
	void backToHome(){
		finish();
	}
	
	/**
	 * Guards against double taps on continue; once false it is never set back, because the
	 * activity finishes right after.
	 */
	boolean isCanPress = true;
	
	@Click(com.elladex.zgklt.exam.R.id.continue_btn)
	void mContinueBtnCilck(){
		//防止连续点击的bug
		if(isCanPress){
			isCanPress = false;
			continueBtn.setEnabled(false);
			continueBtn.setClickable(false);
			// The received Intent is reused, so its rightnum, sumNum and title extras travel on to
			// the next screen along with pid and sid.
			Intent intent = getIntent();
			intent.putExtra("pid", pid);
			intent.putExtra("sid", sid);
			JumpToActivity(intent,MrltGwySlgxActivity.class,true);
			HttpParmHolder.mErrArray = new ArrayList<ErrExampaper>();
			finish();
		}
	}
	
	@Click(com.elladex.zgklt.exam.R.id.back_btn_other)
	void mBackBtnCilck(){
		finish();
	}
	
	@ViewById(com.elladex.zgklt.exam.R.id.continue_btn)
	Button continueBtn;
	@AfterViews
	void main(){
		mainModel = new MainModel(this);
		super.setMainView(_MainView);
		// Queued before the extras are read with this session's list, which continue and onDestroy
		// replace while the save may still run; mainModel is already set.
		saveErr(HttpParmHolder.mErrArray);
		Intent intent = getIntent();
		String rightSum = intent.getStringExtra("rightnum");
		String sumNum = intent.getStringExtra("sumNum");
		pid =  intent.getStringExtra("pid");
		sid = intent.getStringExtra("sid");
		String title = intent.getStringExtra("title");
		titleTv.setText(title);
		float percent = 0;
		// A zero total keeps percent at 0 instead of dividing by zero, which as float would give
		// Infinity or NaN.
		if (Integer.parseInt(sumNum)!=0) {
			 // Example: rightnum "7" and sumNum "10" give 100*7/10 = 70.0, which the %.1f format
			 // below shows as 70.0%.
			 percent = (100*Float.parseFloat(rightSum))/Integer.parseInt(sumNum);
		}
		Spanned str =  Html.fromHtml("<font >本次练习完成"+sumNum+"题,</font><br>"+"正确<font size=\"22\" color=\"#ff0000\">"+rightSum+"</font>道,正确率"+String.format("%.1f", percent)+"%!");  
		chengjiTv.setText(str);
	}
	
	@Background
	void saveErr(List<?> errArray){
		// Serialises concurrent saves on this activity, so two runs cannot both see an eid as
		// absent and insert it twice.
		synchronized (this) {
			if (mainModel!=null) {
				LocalDataController control = mainModel.mLocalDataController;
				ErrExampaperDao mErrExampaperDao = control.errExampaperDao;
				LogUtil.i(debug, TAG,"【ResultActivity.saveErr()】【errArray="+errArray+"】");
				if (errArray!=null) {
					int size = errArray.size();
					for (int i = 0; i < size; i++) {
						// Each element is cast to ErrExampaper, so the list may hold only that
						// type.
						ErrExampaper errExampaper = (ErrExampaper) errArray.get(i);
						String eid = errExampaper.getEid();
						String where = "eid=? ";
						String[] args = new String[]{eid};
						List<ErrExampaper> list = mErrExampaperDao.imQueryList(where, args );
						LogUtil.i(debug, TAG,"【ResultActivity.saveErr()】【eid="+eid+"】");
						// Inserts only when no row with this eid exists, so a question answered
						// wrongly again is not stored twice.
						if(list.size()==0){
							mErrExampaperDao.imInsert(errExampaper, true);
						}
					}
					LogUtil.i(debug, TAG,"【ResultActivity.saveErr()】【size="+size+"】");
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		LogUtil.i(debug, TAG,"【ResultActivity.onDestroy()】【 info=info】");
		super.onDestroy();
		// Leaves the next round with an empty shared list whether the user left by back or by
		// continue.
		HttpParmHolder.mErrArray = new ArrayList<ErrExampaper>();
	}
}
