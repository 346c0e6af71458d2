/*
 * Shows a score breakdown for a five-section test paper, built from the "result" extra (a
 * ResultTestPaper). main() fills a grid with each section's total, correct count and
 * integer-truncated percentage, then writes an overall summary with the accuracy rounded to one
 * decimal. The continue button either plays an explanation video or reopens TtksGwyKsActivity with
 * answers shown, depending on the video flag read in main().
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
import com.elladex.zgklt.bean.ResultTestPaper;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_examcount_score)
public class TtksGwyResultActivity extends BaseActivity {

	private static final String TAG = TtksGwyResultActivity.class
			.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.title_textview)
	TextView titleTx;

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.tv11)
	TextView tv11;
	@ViewById(R.id.tv12)
	TextView tv12;
	@ViewById(R.id.tv13)
	TextView tv13;

	@ViewById(R.id.tv21)
	TextView tv21;
	@ViewById(R.id.tv22)
	TextView tv22;
	@ViewById(R.id.tv23)
	TextView tv23;

	@ViewById(R.id.tv31)
	TextView tv31;
	@ViewById(R.id.tv32)
	TextView tv32;
	@ViewById(R.id.tv33)
	TextView tv33;

	@ViewById(R.id.tv41)
	TextView tv41;
	@ViewById(R.id.tv42)
	TextView tv42;
	@ViewById(R.id.tv43)
	TextView tv43;

	@ViewById(R.id.tv51)
	TextView tv51;
	@ViewById(R.id.tv52)
	TextView tv52;
	@ViewById(R.id.tv53)
	TextView tv53;

	@ViewById(R.id.chengji)
	TextView chengjiTv;

	@ViewById(R.id.continue_btn)
	Button continueBtn;

	@Click(R.id.back_btn_other)
	void backToHome() {
		finish();
	}

	/**
	 * Only this back button clears the shared error list; back_btn_other closes the screen and
	 * leaves it as it is.
	 */
	@Click(R.id.back_btn)
	void mBackBtnCilck() {
		HttpParmHolder.mErrArray = new ArrayList<Integer>();
		finish();
	}

	/**
	 * Reuses the incoming intent, so every extra passed to this screen is forwarded. The video
	 * branch retargets it to VideoPlayerActivity with the URL as data and keeps this screen open;
	 * the other branch adds IS_SHOW_ANSWER and finishes.
	 */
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
			JumpToActivity(intent, TtksGwyKsActivity.class, false);
			finish();
		}


	}

	MainModel mainModel;
	String mResult;
	/**
	 * Set in main() from the intent and read on the continue click, so it depends on main() having
	 * run first.
	 */
	private boolean isVideo = false;

	@AfterViews
	void main() {
		super.setMainView(_MainView);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		titleTx.setText(title);

		ResultTestPaper resultTestPaper = (ResultTestPaper) intent
				.getSerializableExtra("result");
		isVideo = intent.getBooleanExtra(HttpParmHolder.APIID_IS_VIDEO, false);
		if (isVideo) {
			continueBtn.setText("视频解析");
		}

		List<Integer> rightList = resultTestPaper.getRightList();
		List<Integer> sumList = resultTestPaper.getSumList();

		// per-section percentage of correct answers (integer division)
		List<Float> percent = new ArrayList<Float>();
		// Walks rightList and indexes sumList in parallel, so sumList needs at least as many
		// entries; a section with zero questions gets 0 rather than a division by zero.
		for (int i = 0; i < rightList.size(); i++) {
			Integer right = rightList.get(i);
			Integer sum = sumList.get(i);
			Float per = 0f;
			if (sum == 0) {
				per = 0f;
			} else {
				// The division is done in int before the cast, so the fraction is dropped: 7 right
				// of 9 gives 700 / 9 = 77, shown as "77.0%".
				per = (float) (right * 100 / sum);
			}
			percent.add(per);

		}

		// Fixed indexes 0 to 4 require both lists to hold at least five sections.
		tv11.setText(String.valueOf(sumList.get(0)));
		tv21.setText(String.valueOf(sumList.get(1)));
		tv31.setText(String.valueOf(sumList.get(2)));
		tv41.setText(String.valueOf(sumList.get(3)));
		tv51.setText(String.valueOf(sumList.get(4)));

		tv12.setText(String.valueOf(rightList.get(0)));
		tv22.setText(String.valueOf(rightList.get(1)));
		tv32.setText(String.valueOf(rightList.get(2)));
		tv42.setText(String.valueOf(rightList.get(3)));
		tv52.setText(String.valueOf(rightList.get(4)));

		tv13.setText(String.valueOf(percent.get(0)) + "%");
		tv23.setText(String.valueOf(percent.get(1)) + "%");
		tv33.setText(String.valueOf(percent.get(2)) + "%");
		tv43.setText(String.valueOf(percent.get(3)) + "%");
		tv53.setText(String.valueOf(percent.get(4)) + "%");

		int sumNum = 0;
		int rightSum = 0;
		for (int i = 0; i < sumList.size(); i++) {
			sumNum += sumList.get(i);
			rightSum += rightList.get(i);
		}
		float Chengji = 0;
		if (sumNum == 0) {
			Chengji = 0;
		} else {
			// Float division keeps the fraction here, unlike the per-section figures: 7 of 9 gives
			// 77.777…, which the %.1f format below shows as 77.8.
			Chengji = 100f * rightSum / sumNum;
		}

		LogUtil.i(debug, TAG,"【TtksGwyResultActivity.main()】【rightSum="+rightSum+",sumNum="+sumNum+"】");
		// The correct count is shown in red; String.format uses the default locale, so the decimal
		// separator can vary.
		Spanned sa = Html.fromHtml("<font >"
				+ "本次考试共" + sumNum + "题," + "</font><br>" + "正确"
				+ "<font color=\"#ff0000\">" + rightSum
				+ "</font>" + "道,"
				+ "正确率" + String.format("%.1f", Chengji) + "%!");
		chengjiTv.setText(sa);
	}

}
