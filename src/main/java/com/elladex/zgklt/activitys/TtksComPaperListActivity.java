/*
 * Runs a timed exam over one paper's questions, chosen by the tid extra. main() reads the extras,
 * starts a per-minute countdown on _Handler and calls getPaperList on a background thread.
 * getPaperList takes questions from the two local tables first, falls back to the network only
 * when both are empty, and stores what it downloads. refreshUi then fills the list on the UI
 * thread, or closes the screen when nothing was found. Reaching zero or confirming submit forwards
 * the launch intent to the result screen, while confirming exit clears the shared answer maps;
 * with IS_SHOW_ANSWER set there is no timer and submit just closes.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.adapter.CtckPagerAdapter;
import com.elladex.zgklt.adapter.TtksPaperDetailListAdapter;
import com.elladex.zgklt.adapter.TtksPaperListAdapter;
import com.elladex.zgklt.alert.SubmitAlert;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.bean.TempTePaper;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ttks_other_paperdetail_tabs)
public class TtksComPaperListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private static final boolean debug = true;
	private static final String TAG = TtksComPaperListActivity.class.getSimpleName();

	@ViewById(R.id.headBtn)
	View headBtn;
	@ViewById(R.id.title_textview)
	TextView titleTv;
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.fraLV)
	ListView mListView;
	MainModel mModel;
	private List<TePaper> mPapers;
	private String title;
	private CtckPagerAdapter mAdapter;
	private TtksPaperListAdapter mPaperListAdapter;
	@ViewById(R.id.timer)
	TextView timerTv;
	private static final int examTime = 60;
	@ViewById(R.id.timer_img)
	ImageView timerIcon;
	@ViewById(R.id.pause_view)
	TextView pauseView;
	/**
	 * Remaining exam time in minutes, not seconds; 120 applies only when the kaofen extra is
	 * absent.
	 */
	private int mLeftTime = 120;
	boolean isStart = true;
	Handler _Handler;
	private boolean isShowAnwer;

	/**
	 * 倒计时
	 */
	Runnable _CountExamTimeRunnable = new Runnable() {

		@Override
		public void run() {
			// One tick per minute: with kaofen 2 the screen shows 2, then 1 after a minute, and
			// after the second minute the else branch submits and closes.
			mLeftTime = mLeftTime - 1;
			if (mLeftTime > 0) {
				_Handler.postDelayed(_CountExamTimeRunnable, 1000 * 60);
			} else {
				// 时间到 交卷
				mLeftTime = 0;
				// At zero no further tick is posted, submitAnswer opens the result screen and the
				// activity finishes; the text below still updates to 0.
				_Handler.removeCallbacks(_CountExamTimeRunnable);
				ToastUtil.show(TtksComPaperListActivity.this, "时间到！试卷已自动提交", Toast.LENGTH_LONG);
				submitAnswer();
				finish();
			}
			timerTv.setText(mLeftTime + "分钟");
		}
	};

	@Click(R.id.headBtn)
	void clickHeadBtn(View v) {
		if (isStart == true) {
			timerIcon.setImageResource(R.drawable.play);
			// Pausing drops the pending tick and resuming posts a fresh one, so the next decrement
			// comes a full minute after resume and the part of a minute run before the pause is
			// not counted.
			_Handler.removeCallbacks(_CountExamTimeRunnable);
			pauseView.setVisibility(View.VISIBLE);
			isStart = false;
		} else {
			timerIcon.setImageResource(R.drawable.pause);
			_Handler.postDelayed(_CountExamTimeRunnable, 1000 * 60);
			pauseView.setVisibility(View.GONE);
			isStart = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback keeps a queued tick from firing, submitting and finishing after
		// the activity is gone.
		_Handler.removeCallbacks(_CountExamTimeRunnable);
		mLeftTime = 0;
	}

	@AfterViews
	void main() {
		mModel = new MainModel(TtksComPaperListActivity.this);
		super.setMainView(_MainView);
		DialogUtil.showProgressDialog(TtksComPaperListActivity.this, getString(R.string.wait),
				getString(R.string.data_accessing));
		headBtn.setVisibility(View.VISIBLE);
		// The overlay consumes touches through onTouch, so while paused the questions under it
		// cannot be used.
		pauseView.setOnTouchListener(this);
		pauseView.setVisibility(View.GONE);

		Intent intent = this.getIntent();
		String tid = intent.getStringExtra("tid");
		title = intent.getStringExtra("title");
		isShowAnwer = intent.getBooleanExtra(HttpParmHolder.IS_SHOW_ANSWER, false);
		mLeftTime = intent.getIntExtra("kaofen", mLeftTime);

		LogUtil.i(debug, TAG, "【TtksComPaperListActivity.main()】【title" + "=" + title + "】");
		titleTv.setText(title);
		getPaperList(tid);

		timerTv.setText(mLeftTime + "分钟");
		_Handler = new Handler();
		// The timer starts before the paper list loads, so loading time counts against the exam;
		// in answer-review mode it does not start.
		if (!isShowAnwer) {
			_Handler.postDelayed(_CountExamTimeRunnable, 1000 * 60);
		}
	}

	@Background
	void getPaperList(String tid) {

		if (mPapers == null) {
			mPapers = new ArrayList<TePaper>();
		}

		// Temp rows for this tid are added first; the saved paper table is read only when that
		// leaves the list empty.
		List<TempTePaper> tempTePapers = mModel.mLocalDataController.imQueryTtksTempTePapers(tid);
		mPapers.addAll(tempTePapers);

		if (mPapers == null || mPapers.size() == 0) {
			mPapers = mModel.mLocalDataController.imQueryTtksTePapers(tid);
		}

		// 本地有数据则直接显示，否则从网络获取
		if (mPapers.size() > 0) {
			refreshUi(mPapers);
		}

		boolean loadFromNet = false;

		LogUtil.i(debug, TAG, "【TtksComPaperListActivity.getPaperList()】【 mPapers.size()=" + mPapers.size() + "】");
		if (mPapers == null || mPapers.size() == 0) {
			loadFromNet = true;
		}

		if (loadFromNet) {
			LogUtil.i(debug, TAG, "【TtksComPaperListActivity.getPaperList()】【tid=" + tid + "】");
			String result = mModel.getPaperListByID(HttpParmHolder.APIID_GET_PAPER, tid);
			LogUtil.i(debug, TAG, "【TtksComPaperListActivity.getPaperList()】【result=" + result + "】");

			try {
				JSONObject jsb = new JSONObject(result);
				String tePaper = jsb.getString("data");
				Gson gson = new Gson();
				// The data field must hold a JSON array; a missing field or an unparsable response
				// throws and lands in the catch.
				mPapers = gson.fromJson(tePaper, new TypeToken<List<TePaper>>() {
				}.getType());

				if (mPapers != null) {
					// 删除本类试题
					mModel.mLocalDataController.tePaperDao.imDelete("tid=?", new String[] { tid });
					long insertSum = mModel.mLocalDataController.tePaperDao.imInsertList(mPapers);
					LogUtil.i(debug, TAG, "【TtksComPaperListActivity.getPaperList()】【插入试题insertSum=" + insertSum + "】");
					mPapers = mModel.mLocalDataController.imQueryTtksTePapers(tid);
				}
				refreshUi(mPapers);

			} catch (Exception e) {
				e.printStackTrace();
				// On a failed request or parse the local sources are read again, and refreshUi
				// closes the screen if they are still empty.
				if (mPapers == null) {
					mPapers = new ArrayList<TePaper>();
				}

				List<TempTePaper> tempTePapersNotInternet = mModel.mLocalDataController
						.imQueryTtksTempTePapers(tid);
				mPapers.addAll(tempTePapersNotInternet);

				if (mPapers.size() == 0) {
					mPapers = mModel.mLocalDataController.imQueryTtksTePapers(tid);
				}

				refreshUi(mPapers);
			}
		}

	}

	@UiThread
	void refreshUi(List<TePaper> papers) {
		// Null and empty are handled alike: toast, close the progress dialog and finish, so an
		// empty paper is never shown.
		if (papers == null) {
			EToast.show(TtksComPaperListActivity.this, R.string.nosubitem, Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			finish();
		} else if ((papers != null) && (papers.size() == 0)) {
			EToast.show(TtksComPaperListActivity.this, R.string.nosubitem, Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			finish();
		} else {
			LogUtil.i(debug, TAG, "【TtksComPaperListActivity.refreshUi()】【papers=" + papers + "】");

			mListView = (ListView) findViewById(R.id.fraLV);
			mListView.setFooterDividersEnabled(false);
			ListAdapter adapter = new TtksPaperDetailListAdapter(TtksComPaperListActivity.this, papers,
					isShowAnwer);
			mListView.setAdapter(adapter);

			// Back and submit get their listeners only once questions are shown; before that the
			// back key still reaches onBackPressed.
			findViewById(R.id.back_btn).setOnClickListener(this);
			Button button = (Button) findViewById(R.id.submitbtn);
			button.setOnClickListener(this);

			// In answer mode the timer button is hidden (the timer never started) and submit
			// becomes plain back.
			if (isShowAnwer) {
				headBtn.setVisibility(View.GONE);
				button.setText("返回");
			}

			DialogUtil.dismissProgressDialog();
		}
	}

	@ItemClick(R.id.fraLV)
	void jumpItem(int position) {
		// position is not used; every item opens the same screen.
		JumpToActivity(null, TtksGwyKsActivity.class, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			showExitDialog();
			break;
		case R.id.submitbtn:

			if (isShowAnwer) {
				this.finish();
				break;
			}

			SubmitAlert submitAlert = new SubmitAlert(TtksComPaperListActivity.this,
					new SubmitAlert.OnSubmitAlertListenner() {

						@Override
						public void onClickButton(int clickButton) {
							if (1 == clickButton) {
								submitAnswer();
								finish();
							}
						}
					});
			// The submit confirmation cannot be dismissed by back or an outside touch, unlike the
			// exit dialog; only button 1 submits.
			submitAlert.setCancelable(false);
			submitAlert.show();

			break;
		default:
			break;
		}

	}

	/**
	 * 跳转到结果页 提交交卷
	 */
	private void submitAnswer() {
		// 直接提交
		final Intent intent = this.getIntent();
		// Reuses the launch intent, so every extra it carried, such as tid, kaofen and
		// IS_SHOW_ANSWER, goes to the result screen along with title; the shared answer maps are
		// not cleared here.
		intent.putExtra("title", title);
		intent.setClass(TtksComPaperListActivity.this,
				AnnotationsUtils.get(TtksOtherResultActivity.class));
		startActivity(intent);

	}

	// 按返回键时提示用户是否退出考试
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		SubmitAlert submitAlert = new SubmitAlert(TtksComPaperListActivity.this,
				new SubmitAlert.OnSubmitAlertListenner() {

					@Override
					public void onClickButton(int clickButton) {
						if (1 == clickButton) {
							// Fresh empty maps replace the shared answer state, discarding this
							// attempt's answers, and the screen closes without submitting.
							HttpParmHolder.mRightAnswerMap = new HashMap<>();
							HttpParmHolder.mAlreadyAnswerMap = new HashMap<>();
							TtksComPaperListActivity.this.finish();
						}
					}
				});
		submitAlert.setCancelable(true);
		submitAlert.show();
		submitAlert.setTitle(getString(R.string.exit_test));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.pause_view) {
			// 暂停时拦截触摸
			return true;
		}
		return false;
	}
}
