/*
 * Shows the overall score of a paper whose answers live in the shared static maps in
 * HttpParmHolder. main() compares each stored correct answer with the user's answer and counts
 * totals and hits, ignoring entries whose answer is 0, then renders a summary with accuracy to one
 * decimal. The back buttons reset those shared maps; the continue button opens a video or the
 * paper list with answers shown, first snapshotting the user's answers into mTempErrArray.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@EActivity(R.layout.activity_ttks_other_result)
public class TtksOtherResultActivity extends BaseActivity {

	private static final String TAG = TtksOtherResultActivity.class
			.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.title_textview)
	TextView titleTv;

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.chengji)
	TextView chengjiTv;
	@ViewById(R.id.continue_btn)
	Button continueBtn;

	/**
	 * Read from the intent in main() and checked on the continue click.
	 */
	private boolean isVideo;

	@Click(R.id.back_btn_other)
	void backToHome() {
		// Fresh maps replace the shared answer state, so the next paper starts with no recorded
		// answers; back_btn also clears the error list.
		HttpParmHolder.mRightAnswerMap = new HashMap<Integer, Integer>();
		HttpParmHolder.mAlreadyAnswerMap = new HashMap<Integer, Integer>();
		finish();
	}

	@Click(R.id.back_btn)
	void mBackBtnCilck() {
		HttpParmHolder.mErrArray = new ArrayList<Integer>();
		HttpParmHolder.mRightAnswerMap = new HashMap<Integer, Integer>();
		HttpParmHolder.mAlreadyAnswerMap = new HashMap<Integer, Integer>();
		finish();
	}

	@Click(R.id.continue_btn)
	void mContinueBtnCilck() {

		Intent intent = getIntent();
		String videoUrl = intent.getStringExtra(HttpParmHolder.APIID_VIDEO_URL);
		if (isVideo) {
			Uri uri = Uri.parse(videoUrl);
			intent.setClass(this, VideoPlayerActivity.class);
			intent.setData(uri);
			startActivity(intent);
		} else {
			intent.putExtra(HttpParmHolder.IS_SHOW_ANSWER, true);
			JumpToActivity(intent, TtksComPaperListActivity.class, true);
			// A new map receives a copy of the user's answers, so clearing mAlreadyAnswerMap later
			// leaves this snapshot intact.
			HttpParmHolder.mTempErrArray = new HashMap<Integer, Integer>();
			HttpParmHolder.mTempErrArray.putAll(HttpParmHolder.mAlreadyAnswerMap);
			finish();
		}

	}

	MainModel mainModel;
	String mResult;
	private String pid;
	private String sid;

	@AfterViews
	void main() {
		mainModel = new MainModel(this);

		super.setMainView(_MainView);
		Intent intent = getIntent();

		isVideo = intent.getBooleanExtra(HttpParmHolder.APIID_IS_VIDEO, false);
		if (isVideo) {
			continueBtn.setText("视频解析");
		}
		String title = intent.getStringExtra("title");
		titleTv.setText(title);
		int sumNum = 0;
		int rightSum = 0;
		// Example: right {1:2, 2:3, 3:0} and answers {1:2, 2:1} give sumNum 2 and rightSum 1,
		// which is 50.0%. Key 3 is skipped because its correct answer is 0.
		Set<Integer> set = HttpParmHolder.mRightAnswerMap.keySet();
		for (Integer key : set) {
			Integer rightAnswer = HttpParmHolder.mRightAnswerMap.get(key);
			Integer answer = HttpParmHolder.mAlreadyAnswerMap.get(key);
			LogUtil.i(debug,TAG,"【TtksOtherResultActivity.main()】【answer="+answer+",rightAnswer="+rightAnswer+"】");
			// An unanswered key yields null from get, and equals(null) is false, so it counts as
			// wrong; a matching answer of 0 is not counted as right.
			if (rightAnswer.equals(answer)) {
				if (answer != 0) {
					rightSum += 1;
					LogUtil.i(debug,TAG,"【TtksOtherResultActivity.main()】【rightSum="+rightSum+"】");
				}
			}
			// Only questions with a nonzero correct answer count toward the total.
			if (rightAnswer != 0) {
				sumNum += 1;
			}
		}
		LogUtil.i(debug,TAG,"【TtksOtherResultActivity.main()】【HttpParmHolder.mRightAnswerMap="+HttpParmHolder.mRightAnswerMap+",HttpParmHolder.mAlreadyAnswerMap="+HttpParmHolder.mAlreadyAnswerMap+"】");
		pid = intent.getStringExtra("pid");
		sid = intent.getStringExtra("sid");
		float Chengji = 0;
		// With no countable questions the score stays 0, which avoids dividing by zero.
		if (sumNum > 0) {
			Chengji = 100f * rightSum / sumNum;
		}


		LogUtil.i(debug,TAG,"【TtksOtherResultActivity.main()】【rightSum="+rightSum+",sumNum="+sumNum+"】");
		Spanned sa = Html.fromHtml("<font >"
				+ "本次考试共" + sumNum + "题," + "</font><br>" + "正确"
				+ "<font size=\"22\" color=\"#ff0000\">" + rightSum
				+ "</font>" + "道,"
				+ "正确率" + String.format("%.1f", Chengji) + "%!");
		chengjiTv.setText(sa);
	}

}
