/*
 * Runs a timed mock exam: it loads the questions for the paper id in the intent, groups them by
 * their tequery value into five pager tabs, counts down the remaining minutes, and on submit or
 * timeout scores each tab and opens the result screen. A background thread in getPaperList tries
 * the temporary store, then the question store, then the network. It posts refreshUi to the main
 * thread through mHandler. refreshUi creates timerHandler, the views and mAdapter, so the timer,
 * the pause control and submitAnswer depend on it having run. Answer maps are read from each tab's
 * adapter and are also kept in static fields of HttpParmHolder, which outlive this screen.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elladex.base.activity.BaseFragmentActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.adapter.TtksPagerAdapter;
import com.elladex.zgklt.alert.SubmitAlert;
import com.elladex.zgklt.bean.ResultTestPaper;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.bean.TempTePaper;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 *模拟测试考试界面
 */
public class TtksGwyKsActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {
	
	private static final String TAG = TtksGwyKsActivity.class.getSimpleName();
	private static final boolean debug = true;
	
	private String mTitle;
	private TtksPagerAdapter mAdapter;
	private ViewPager mPager;
	
	protected List<TePaper> mPapers;//试题
	private MainModel mModel;
	private Handler mHandler;
	private boolean isShowAnwer;
	
	private static final int examTime = 60;
	/**
	 * Starts at 120, but onCreate replaces it with the "kaofen" intent extra when that extra is
	 * present; countExamTimeRunnable lowers it by one each minute and shows it in timerTv.
	 */
	private int mLeftTime = 120;//剩余时间(分钟)
	Handler timerHandler;
	TextView timerTv;//剩余时间
	View headBtn;//暂停View
	ImageView timerIcon;//暂停View
	TextView pauseView;//暂停View
	/**
	 * True while the countdown is scheduled; clickHeadBtn flips it.
	 */
	boolean isStart=true;
	/**
	 * Lets refreshUi ignore a result that the loader thread posts after the screen has closed.
	 */
	private boolean mDestroyed;//onDestroy已执行
	/**
	 * Each run removes one minute and reschedules itself a minute later while time remains; at
	 * zero it stops, auto-submits and closes. Example: with mLeftTime 2, the first run leaves 1
	 * and reposts, and the second reaches 0, shows the toast, calls submitAnswer and finish; the
	 * label is set after the branch, so it reads "0分钟" at that point.
	 */
	Runnable countExamTimeRunnable = new Runnable() { 
		public void run() {
			mLeftTime --;
			if(mLeftTime>0){
				timerHandler.postDelayed(countExamTimeRunnable, 60 * 1000);//每分钟
			}else{
				mLeftTime = 0;
				timerHandler.removeCallbacks(countExamTimeRunnable);
				ToastUtil.show(TtksGwyKsActivity.this, "时间到！试卷已自动提交", Toast.LENGTH_LONG);
				submitAnswer();
				finish();
			}
			timerTv.setText(mLeftTime+"分钟");
		}
	};
	
	/**
	 * Resuming posts a fresh full-minute delay, so any part of a minute that passed before the
	 * pause is dropped. Pausing removes the pending run and shows pauseView, which swallows
	 * touches so the questions cannot be answered while paused.
	 */
	void clickHeadBtn(){
		if(!isStart){
			timerIcon.setImageResource(R.drawable.pause);
			timerHandler.postDelayed(countExamTimeRunnable, 60 * 1000);//每分钟
			isStart=true;
			pauseView.setVisibility(View.GONE);
		}else{
			timerIcon.setImageResource(R.drawable.play);
			timerHandler.removeCallbacks(countExamTimeRunnable);
			isStart=false;
			pauseView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops a pending run from submitting after the screen closes;
		// timerHandler is still null if refreshUi never built the layout.
		if (timerHandler != null) {
			timerHandler.removeCallbacks(countExamTimeRunnable);
		}
		mLeftTime = 0;
		mDestroyed = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Dismissed by refreshUi or by the network-error path.
		DialogUtil.showProgressDialog(this, null, getString(R.string.data_accessing));
		
		mModel = new MainModel(this);
		mHandler = new Handler();
		Intent data = getIntent();
		// True selects answer-review mode: no countdown, no pause control, and the submit button
		// only closes the screen.
		isShowAnwer = data.getBooleanExtra(HttpParmHolder.IS_SHOW_ANSWER, false);
		final String tid = data.getStringExtra("tid");
		mTitle = data.getStringExtra("title");
		mLeftTime = data.getIntExtra("kaofen", mLeftTime);
		
		// The store and network work runs off the main thread; results come back through mHandler,
		// which was created on the main thread above.
		new Thread(){
			@Override
			public void run() {
				getPaperList(tid);
			}
		}.start();
		
	}
	
	//获取试题列表
	void getPaperList(final String tid){
		
		// Lookup order is temporary store, then question store, then network. TempTePaper items go
		// into this List<TePaper>, so TempTePaper is assignable to TePaper.
		if (mPapers==null) {
			mPapers = new ArrayList<TePaper>();//初始化
		}
		
		//先查询临时库
		List<TempTePaper> tempTePaperList  = mModel.mLocalDataController.imQueryTtksTempTePapers(tid);
		mPapers.addAll(tempTePaperList);
		
		//如果临时库没有,再查询题库
		if (mPapers.size()==0) {
			mPapers = mModel.mLocalDataController.imQueryTtksTePapers(tid);
		}
		
		//调用UI刷新
		if(mPapers.size()>0){
			// When local data is found the UI is shown here, and loadFromNet stays false, so the
			// network branch is skipped.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshUi(mPapers);
				}
			});
		}
		
		boolean loadFromNet= false;
		LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+" mPapers.size()="+mPapers.size()+"】");
		if(mPapers==null ||mPapers.size()==0){
			loadFromNet = true;//数据库无试卷
		}
		
		//获取网络加载
		if(loadFromNet){
			long t1 = System.currentTimeMillis();
			LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"tid="+tid+"】");
			// The response is a JSON object whose "data" member holds the question array that Gson
			// parses below.
			String result= mModel.getPaperListByID(HttpParmHolder.APIID_GET_PAPER, tid);
			LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"result="+result+"】");
			
			try {
				JSONObject obj = new JSONObject(result);
				System.gc();
				
				String data = obj.getString("data");
				
				//将json转换成试题
				Gson gson = new Gson();					
				mPapers = gson.fromJson(data, new TypeToken<List<TePaper>>(){}.getType());
				
				
				LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"mPapers="+mPapers+"】");
				
				long t2 = System.currentTimeMillis();
				LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"访问网络数据共计(t2-t1)="+(t2-t1)+"毫秒】");
				
				//插入数据库
				if (mPapers != null) {
					// Rows for this tid are deleted before inserting, so a repeat download does
					// not leave duplicates; the list is then re-read so it comes from the same
					// query the local path uses.
					mModel.mLocalDataController.tePaperDao.imDelete("tid=?", new String[]{tid});
					long insertSum = mModel.mLocalDataController.tePaperDao.imInsertList(mPapers);
					LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"插入试题insertSum="+insertSum+"】");
					
					long t3 = System.currentTimeMillis();
					LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"插入数据库共计(t3-t2)="+(t3-t2)+"毫秒】");
					
					//查询数据库
					mPapers = mModel.mLocalDataController.imQueryTtksTePapers(tid);
					long t4 = System.currentTimeMillis();
					LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"查询数据库共计(t4-t3)="+(t4-t3)+"毫秒】");
				}
				
				// Posted even when parsing gave null; refreshUi handles that case with a toast and
				// finish.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						refreshUi(mPapers);
					}
				});
			} catch (Exception e) {
				// Any exception, such as a result that is not JSON or has no "data", falls back to
				// the two local stores once more.
				LogUtil.e(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+" info=info】"+e.getMessage());
				e.printStackTrace();
				//网络出错,查询临时库
				if (mPapers==null) {
					mPapers = new ArrayList<TePaper>();//初始化
				}
				List<TempTePaper> tempTePaperList2  = mModel.mLocalDataController.imQueryTtksTempTePapers(tid);
				mPapers.addAll(tempTePaperList2);
				
				//如果临时库没有,再查询题库
				if (mPapers.size()==0) {
					mPapers = mModel.mLocalDataController.imQueryTtksTePapers(tid);
				}
				LogUtil.i(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"mPapers="+mPapers+"】");
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						refreshUi(mPapers);
						DialogUtil.dismissProgressDialog();
					}
				});
			}  catch (OutOfMemoryError e) {
				// Only logged; this path posts no UI update.
				e.getStackTrace();
				LogUtil.e(debug,TAG, "【TtksGwyKsActivity.getPaperList()】【"+"OutOfMemoryError="+e.getMessage()+"】");
			}
		}
		
	}
	
	//进行试题分类
	private List<List<TePaper>> getClassFyPaper(List<TePaper> testPaperLists){
		// Always returns five lists, at indexes 0 to 4, for tequery "1" to "5", and other values
		// are dropped. Example: values "1","3","3","7" give sizes 1,0,2,0,0. Null input returns an
		// empty outer list.
		List<List<TePaper>>  paperLists=new ArrayList<List<TePaper>>();
		List<TePaper> testPaperList1=new ArrayList<TePaper>();
		List<TePaper> testPaperList2=new ArrayList<TePaper>();
		List<TePaper> testPaperList3=new ArrayList<TePaper>();
		List<TePaper> testPaperList4=new ArrayList<TePaper>();
		List<TePaper> testPaperList5=new ArrayList<TePaper>();
		if(testPaperLists!=null){
			int size=testPaperLists.size();
			for (int i = 0; i < size; i++) {
				TePaper testpaper=testPaperLists.get(i);
				String  tebitName=testpaper.getTequery();
				if (tebitName.equals("1")) {
					testPaperList1.add(testpaper);
				}else if(tebitName.equals("2")){
					testPaperList2.add(testpaper);
				}else if(tebitName.equals("3")){
					testPaperList3.add(testpaper);
				}else if(tebitName.equals("4")){
					testPaperList4.add(testpaper);
				}else if(tebitName.equals("5")){
					testPaperList5.add(testpaper);
				}
			}
			paperLists.add(testPaperList1);
			paperLists.add(testPaperList2);
			paperLists.add(testPaperList3);
			paperLists.add(testPaperList4);
			paperLists.add(testPaperList5);
			return paperLists;
		}else{
			return paperLists;
		}
	}
	
	
	/**
	 * Does nothing once the screen is destroyed (the load may end after onDestroy). Null or empty
	 * input shows a "no items" toast and closes the screen. Otherwise it sets the layout, starts
	 * the one-minute timer (not in answer-review mode) and builds one pager tab per category.
	 */
	private void refreshUi(List<TePaper> papers) {
		
		if(mDestroyed){
			return;
		}
		if(papers==null){
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			finish();
		} else if(papers!= null && papers.size()== 0) {
			EToast.show(this, R.string.nosubitem, Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			finish();
		} else {
			
			// One pager tab is built per category list, in the order 1 to 5.
			List<List<TePaper>> testPaperLists=getClassFyPaper(papers);
			setContentView(R.layout.ttks_paperdetail_tabs);
			View _MainView = findViewById(R.id.MainView);
			super.setMainView(_MainView);
			findViewById(R.id.back_btn).setOnClickListener(this);
			timerTv = (TextView)findViewById(R.id.timer);
			headBtn = findViewById(R.id.headBtn);
			timerIcon = ((ImageView)findViewById(R.id.timer_img));
			timerIcon.setOnClickListener(this);
			Button btn = (Button)findViewById(R.id.submitbtn);
			btn.setOnClickListener(this);
			// In answer-review mode the submit button only returns, the pause control is hidden
			// and the timer is not started.
			if (isShowAnwer){
				btn.setText("返回");
				headBtn.setVisibility(View.GONE);
			}
			headBtn.setOnClickListener(this);
			pauseView = ((TextView)findViewById(R.id.pause_view));
			// Consumes touches while the pause overlay is visible (see onTouch).
			pauseView.setOnTouchListener(this);
			pauseView.setVisibility(View.GONE);
			((TextView)findViewById(R.id.title_textview)).setText(mTitle);
			timerTv.setText(mLeftTime+"分钟");
			timerHandler = new Handler();
			if (!isShowAnwer) {
				timerHandler.postDelayed(countExamTimeRunnable,  60 * 1000);//每分钟
			}
			
			mAdapter = new TtksPagerAdapter(getSupportFragmentManager(), this, testPaperLists, isShowAnwer);
			mPager = (ViewPager)findViewById(R.id.pager);
			// A limit of 5 keeps each of the five tab pages resident once created, so their answer
			// state survives tab switching.
			mPager.setOffscreenPageLimit(5);
			mPager.setAdapter(mAdapter);
			TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
			indicator.setViewPager(mPager);
			
			DialogUtil.dismissProgressDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				showExitDialog();
				break;
			case R.id.headBtn://暂停
				clickHeadBtn();
				break;
			case R.id.submitbtn://提交试卷 && 返回
				// Outside review mode, a SubmitAlert asks for confirmation, and only button code 1
				// submits and closes.
				if (isShowAnwer){
					finish();
				}else{
					SubmitAlert sa = new SubmitAlert(this, new SubmitAlert.OnSubmitAlertListenner(){
						@Override
						public void onClickButton(int clickButton) {
							if(1 == clickButton){
								submitAnswer();
								finish();
							}
						}
					});
					// The submit confirmation cannot be dismissed by back or an outside tap; a
					// button must be chosen.
					sa.setCancelable(false);
					sa.show();
				}
				break;
			default:
				break;
		}
	}
	
	//提交答卷
	private void submitAnswer() {
		// For each tab, alreadyAnswerMap holds the answers chosen per question key and
		// rightAnswerMap holds the correct ones; both come from that tab fragment's adapter.
		int size = mAdapter.getCount();
		HttpParmHolder.alreadyMapList = new ArrayList<Map<Integer,Integer>>();//获得分类题目所有已答map
		HttpParmHolder.rightMapList=new ArrayList<Map<Integer,Integer>>();//获得分类所有题目的正确答案map
		
		List<Integer> sumList= new ArrayList<Integer>();//一个分类所有的题目数量
		List<Integer> rightList= new ArrayList<Integer>();//一个分类所有回答正确的数量
		
		for (int i = 0; i < size; i++) {
			LogUtil.i(debug,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"mAdapter="+mAdapter+"】");
			LogUtil.i(debug,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"mAdapter.getItem(i)="+mAdapter.getItem(i)+"】");
			LogUtil.i(debug,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"mAdapter.getItem(i)="+mAdapter.getItem(i).getmAdapter()+"】");
			Map<Integer,Integer> alreadyMap=(mAdapter.getItem(i).getmAdapter().alreadyAnswerMap);
			Map<Integer,Integer> rightMap=(mAdapter.getItem(i).getmAdapter().rightAnswerMap);
			HttpParmHolder.alreadyMapList.add(alreadyMap);
			HttpParmHolder.rightMapList.add(rightMap);
			
		}
		
		//循环每一个分类答案
		int alreadyMapListSize=HttpParmHolder.alreadyMapList.size();
		// Only answered questions, the keys of the chosen-answer map, are examined. A question
		// counts toward the total only when its right answer is non-zero, and counts as correct
		// when the chosen answer equals it. Example: chosen {1:2, 2:3, 3:1} and right {1:2, 2:1,
		// 3:0} give rightSum 1 and sumSize 2.
		for (int i = 0; i < alreadyMapListSize; i++) {
			int rightSum = 0;//回答正确的数量
			int sumSize = 0;//本分类的题目数量
			Map<Integer, Integer> mapAlready = HttpParmHolder.alreadyMapList.get(i);
			Map<Integer, Integer> mapRight = HttpParmHolder.rightMapList.get(i);
			Set<Integer> set = mapAlready.keySet();
			
			//循环每道试题
			for (Integer key : set) {
				Integer answer = mapAlready.get(key);//已答
				Integer rightAnswer = mapRight.get(key);//正确
				LogUtil.i(debug,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"rightAnswer="+rightAnswer+",answer="+answer+"】");

				if (answer.equals(rightAnswer)&&rightAnswer.intValue()!=0) {
					rightSum += 1;
					LogUtil.i(true,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"rightSum="+rightSum+"】");
				}
				if (rightAnswer!=0) {
					sumSize += 1;
				}	
			}
			rightList.add(rightSum);
			sumList.add(sumSize);
		}
		
		// Both lists follow the tab order, so index i holds tab i's total and correct count.
		ResultTestPaper result = new ResultTestPaper(sumList, rightList);
		//添加到intent
		LogUtil.i(debug,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"alreadyMapList="+HttpParmHolder.alreadyMapList+"】");
		LogUtil.i(debug,TAG, "【TtksGwyKsActivity.submitAnswer()】【"+"rightMapList="+HttpParmHolder.rightMapList+"】");
		// Reuses the incoming intent, so its extras (tid, title, kaofen, review flag) go to the
		// result screen along with "result".
		final Intent intent = getIntent();
		intent.putExtra("result", result);
		intent.setClass(this, AnnotationsUtils.get(TtksGwyResultActivity.class));
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		// Reports page resume and pause to the Baidu statistics service, paired with onPause.
		StatService.onResume(TtksGwyKsActivity.this);
		ZgksApplication.getInstance().onResumeOnPauseCheckNightMode(TtksGwyKsActivity.this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(TtksGwyKsActivity.this);
		super.onPause();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 在pauseview中消费掉所有的触摸事件
		if(v.getId()==R.id.pause_view){
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		  // Back behaves like the title back button and asks for confirmation instead of closing
		  // at once.
		  showExitDialog();
	}
	
	private void showExitDialog() {
		SubmitAlert sa = new SubmitAlert(this, new SubmitAlert.OnSubmitAlertListenner() {
			@Override
			public void onClickButton(int clickButton) {
				if (1 == clickButton) {
					// On confirm, the static answer maps in HttpParmHolder are replaced with empty
					// ones and the screen closes without submitting.
					HttpParmHolder.mRightAnswerMap = new HashMap<Integer, Integer>();
					HttpParmHolder.mAlreadyAnswerMap = new HashMap<Integer, Integer>();
					finish();
				}
			}
		});
		// Unlike the submit dialog, this one can be cancelled, which keeps the exam open; the
		// title is set after show.
		sa.setCancelable(true);
		sa.show();
		sa.setTitle(getString(R.string.exit_test));
	}
	
	
	
	
	
	
}
