/*
 * Runs a practice session for the pid/sid/title passed in the launching intent. main builds the
 * model and calls showAlert, which opens a dialog once and starts getSum in the background to fill
 * in the free and VIP counts, from the server or from the local database. Choosing to start in the
 * dialog leads through startExercise to getPaperList: stored papers are shown first, then bank
 * versions are compared with the server and changed banks are downloaded. reFreshUIFromDB then
 * draws paper groups from the database, and reFreshUI turns each group into one ViewPager page.
 * The exit button only works once getSum has finished, and it forwards the static answer counters
 * to the result screen before clearing them.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elladex.base.activity.BaseFragmentActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.alert.MrltVipUpdateAlert;
import com.elladex.zgklt.alert.SubmitAlert;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.ExampaperDao;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.fragment.PageFragment;
import com.elladex.zgklt.fragment.PageFragmentAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.fragment_pager)
public class MrltGwySlgxActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener  {
	/**
	 * Passed as the first argument to every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	private static final String TAG = MrltGwySlgxActivity.class.getSimpleName();
	
	/**
	 * Set in getPaperList when no version rows are stored for this type, which lets up to two
	 * banks download instead of one.
	 */
	private boolean isFisrtIn = false;
	
	/**
	 * Set in reFreshUI from the group sizes and used by next() as the upper bound for paging.
	 */
	private int mSum; // 文章的总数
	/**
	 * Sent as the onlyOldPaper flag when the dialog checkbox is unchecked; a checked box sends "1"
	 * instead.
	 */
	private final static String TIKUTYPE = "0";// 默认传 "0" 
	private MainModel mModel;
	@ViewById(R.id.MainView)
	View _MainView;
	@ViewById(R.id.examCountTextView)
	TextView _ExamCountTextView;// 做题页数
	@ViewById(R.id.title_textview)
	//标题
	TextView mTitleTv;
	@ViewById(R.id.viewPager)
	//页面滑动
	ViewPager mViewPager;
	@ViewById(R.id.nextbtn)
	//下一题
	Button nextBtn;
	/**
	 * Stays false until getSum finishes either branch; exit() clears it again, so a second tap
	 * before finishing does nothing.
	 */
	boolean isCankeydown = false;
	private PageFragmentAdapter mPageFragmentAdapter;
	private static final int MAXNUMBER = 1;
	private String pid,sid,title;
	private MrltVipUpdateAlert vipUpdateAlert;
	private SharedXmlUtil mSharedXmlUtil;
	private String localUrl;

	/**
	 * The marked-error list is emptied before the dialog appears, so it stays empty even if the
	 * user then cancels.
	 */
	@Click(R.id.result)
	void backToHome() {
		// 清除掉标记的错题
		HttpParmHolder.mErrArray = new ArrayList<Long>();
		showExitDialog();
	}
	
	@AfterViews
	void main() {
		// The model must exist before showAlert, because getSum, which showAlert starts, reads
		// mModel.
		this.mModel = new MainModel(this);
		super.setMainView(_MainView);
		this.mSharedXmlUtil = new SharedXmlUtil(this);
		// The dialog opens with null counts; getSum fills them in later through show().
		showAlert(null,null);
	}
	
	@Background
	void getSum(MrltVipUpdateAlert vipUpdateAlert){
		// On success the reply holds result 0 and a data object with vip and free. Both are saved
		// under keys that join the name with pid and sid, e.g. pid "1" and sid "4" give "vip14".
		String sumResult = mModel.getVIPsums(HttpParmHolder.APIID_PAPERS_SUM, pid, sid);
		try{
			JSONObject jsonObject = new JSONObject(sumResult);
			int resultCode = jsonObject.getInt("result");
			LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.getSum()】"
					+ "【resultCode=" + resultCode + "】");
			if(resultCode==0){
				String data = jsonObject.getString("data");
				JSONObject object = new JSONObject(data);
				LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.getSum()】"
						+ "【object=" + object + "】");
				String vip = object.getString("vip");
				String free = object.getString("free");
				mSharedXmlUtil.write("vip"+pid+sid, vip);
				mSharedXmlUtil.write("free"+pid+sid, free);
				LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.getSum()】"
						+ "【free="+free+",vip="+vip+"】");
				show(vipUpdateAlert,free,vip);
				// Exit is allowed only once the counts have been loaded; a resultCode other than 0
				// takes the local counts below, as an unreadable answer does.
				isCankeydown = true;
			}else{
				// Any result other than 0 is thrown so that it goes through the same local
				// fallback as a parse failure.
				throw new JSONException("result=" + resultCode);
			}
		}catch(Exception e){
			e.printStackTrace();	
			// The fallback counts come from the local paper table: false asks for the free count,
			// true for the VIP count.
			int freeSum = mModel.mLocalDataController.exampaperDao.imQueryTiKuNumbers(pid,sid,false);
			int vipSum = mModel.mLocalDataController.exampaperDao.imQueryTiKuNumbers(pid,sid,true);
			show(vipUpdateAlert,freeSum+"",vipSum+"");
			isCankeydown = true;
		}
		
		
	}
	
	@UiThread
	void show(MrltVipUpdateAlert vipUpdateAlert,String free,String vip){
		// Runs on the UI thread; a null dialog is ignored.
		if(vipUpdateAlert!=null){
			vipUpdateAlert.setTextView(free, vip);
		}
	}
	
	@UiThread
	void showAlert(String free,String vip){
		// pid, sid and title are read again on each call, but the dialog and getSum start only on
		// the first call, because vipUpdateAlert is non-null after that.
		final Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		sid = intent.getStringExtra("sid");
		title = intent.getStringExtra("title");
		mTitleTv.setText(title);
		if(vipUpdateAlert == null){
			vipUpdateAlert = new MrltVipUpdateAlert(this, free,vip,title, new MrltVipUpdateAlert.OnUpdateVIPListenner() {
				@Override
				public void onClickButton(int clickButton, boolean isChecked) {
					LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.showAlert(...).new isChecked="+ isChecked+ "】");
					// Button 1 starts the exercise with "1" if the checkbox is checked and "0"
					// otherwise; button 2 opens the VIP page and closes this screen.
					if (clickButton == 1) {
						String isTrueFlag = TIKUTYPE;
						if (isChecked) {
							isTrueFlag = "1";
						}
						startExercise(isTrueFlag);
					} else if (clickButton == 2) {
						// 转入开通VIP页面
						Intent intent = new Intent();
						intent.setClass(MrltGwySlgxActivity.this,AnnotationsUtils.get(VipActivity.class));
						MrltGwySlgxActivity.this.startActivity(intent);
						MrltGwySlgxActivity.this.finish();
					}
				}
			});
			vipUpdateAlert.setOwnerActivity(this);
			vipUpdateAlert.setCancelable(true);
			if(!vipUpdateAlert.isShowing()){
				vipUpdateAlert.show();
			}
			// Started after show() so that the counts arrive in a dialog that is already visible.
			getSum(vipUpdateAlert);
		}   
	}
	
	@UiThread
	void startExercise(String isTrueFlag){
		LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.startExercise()】【isTrueFlag="+isTrueFlag+"】");
		// This progress dialog is closed by reFreshUI on success or by showNosub when no papers
		// are found.
		DialogUtil.showProgressDialog(this, null,getString(R.string.paper_accessing));
		int uid = -1;
		if(ApplicationCache.get_LoginUser(MrltGwySlgxActivity.this)!=null){
			uid = ApplicationCache.get_LoginUser(MrltGwySlgxActivity.this).getUid();
		}
		LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.startExercise()】【uid="+uid+"】");
		// uid is -1 when nobody is logged in.
		getPaperList(HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT, pid, sid, uid+"", isTrueFlag);
	}
	
	/**
	 * 获取题库列表数据
	 */
	@Background
	void getPaperList(String apiId, String apitype, final String emaintype, final String esubtype, String uid,String isTrueFlag) {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY); // 提高优先级获取最大 CPU运行时间片来提高速度
		long t1 = System.currentTimeMillis();
		boolean isNeedRefresh = true;
		// Counts rows with islocaldata=0 first and falls back to islocaldata=1 rows. If either
		// exists, the UI is drawn at once and isNeedRefresh is cleared, so none of the later
		// refresh calls draw it again.
		int count = mModel.mLocalDataController.exampaperDao.imQueryCount("emaintype=? and esubtype=? and islocaldata=0",new String[] { emaintype, esubtype });
		System.out.println("count===>"+count);
		if (count <= 0) {
			// 查找当前类型列表中是否存在保存本地数据（第一次进入显示本地）
			count = mModel.mLocalDataController.exampaperDao.imQueryCount("emaintype=? and esubtype=? and islocaldata=1 ",new String[] { emaintype, esubtype });
			LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.getPaperList()】【 info=读取缓存数据】");
		}
		// 先从数据库里面取试题，然后加载
		if (count > 0) {
			reFreshUIFromDB(emaintype, esubtype, isTrueFlag);
			isNeedRefresh = false;
		}
		// 获取题库版本号
		String result = mModel.getTiKuVersion(apiId, apitype, emaintype, esubtype,uid);
		LogUtil.i(debug, TAG, "【MrltGwySlgxActivity.getPaperList()】"+ "【result=" + result + "】");
		try {
			List<TikuVersion> tikuList = mModel.getTikuVerFromStr(result);
			long t1End = System.currentTimeMillis();
			System.out.println("1.访问网络得到题库列表共计" + (t1End-t1)+"毫秒");
			int tikuCount = 0;
			// count is reused here as the number of stored version rows for this type; 0 means a
			// first visit.
			count = mModel.mLocalDataController.tikuVersionDao.imQueryCount(" maintype=? and subtype=? ", new String[] { emaintype, esubtype });
			isFisrtIn = false;
			if (tikuList!=null && tikuList.size()>0) {
				for(int i=0; i<tikuList.size(); i++) {
					TikuVersion tikuVersion = tikuList.get(i);
					String filename = tikuVersion.filename;
					boolean isNeedUpdate = true;
					boolean updateFlag = false;
					// 首次进入
					if (count == 0) {
						isFisrtIn = true;
					}else if (count > 0){
						LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.getPaperList()】【filename=" + filename + "】");
						List<TikuVersion> verlist = mModel.mLocalDataController.tikuVersionDao.imQueryList("filename=? ",new String[] { filename });
						LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.getPaperList()】【verlist=" + verlist + "】");
						String internetVer = tikuVersion.getDno();
						if (verlist.size() > 0) {
							// Marks that a local version row exists for this file; the flag is
							// passed on to updateTiKu.
							updateFlag = true;
							TikuVersion tikuversion = verlist.get(0);
							String loacalVer = tikuversion.getDno();
							LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.getPaperList()】【loacalVer=" + loacalVer+ ",internetVer=" + internetVer+ "】");
							// If the version matches, the file is skipped. When the first entry
							// matches and nothing is on screen yet, the stored papers are shown.
							if (internetVer.equals(loacalVer)) {
								//刷新一次
								if(i==0 && isNeedRefresh){
									reFreshUIFromDB(emaintype, esubtype, isTrueFlag);
								}
								continue;
							}
						}
					}
					LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.getPaperList()】【isNeedUpdate="+isNeedUpdate+"】");
					// 更新
					if (isNeedUpdate) {
						// 更新试题
						mModel.mUpdateTiKuController.updateTiKu(emaintype,esubtype, tikuVersion,updateFlag, 0);
						tikuCount++;
						System.out.println("【MrltGwySlgxActivity.getPaperList()】【下载tikuCount="+tikuCount+"】");
						// On a first visit, the first download (tikuCount 1) refreshes the UI if
						// needed and the second (tikuCount 2) ends the loop. On any other visit
						// the loop stops after one download.
						if(isFisrtIn){
							if(tikuCount==2){
								break;
							}
							//刷新
							if(isNeedRefresh){
								reFreshUIFromDB(emaintype, esubtype, isTrueFlag);
							}
						}else{
							break;
						}
					}
				}
			}
			long t2 = System.currentTimeMillis();
			System.out.println("访问网络和下载离线题库共计"+(t2-t1)+"毫秒");
		}catch (Exception e) {
			// 如果模块服务器挂掉了
			if(isNeedRefresh){
				reFreshUIFromDB(emaintype, esubtype, isTrueFlag);
			}
			e.printStackTrace();
		}
	}
	
	@UiThread
	void dissmiss(){
		DialogUtil.dismissProgressDialog();
	}
	
	/**
	 * Runs on the caller's thread, which is the background thread in getPaperList. It takes 15
	 * groups, or 3 when the type is 1/4 or 2/10; && binds tighter than ||, so those are the only
	 * two cases.
	 */
	void reFreshUIFromDB(String emaintype,String esubtype,String onlyOldPaper){
		ExampaperDao exampaperDao = mModel.mLocalDataController.exampaperDao;
		final long t3 = System.currentTimeMillis();
		int mainNum = 15;
		if (emaintype.equals("1") && esubtype.equals("4")|| emaintype.equals("2") && esubtype.equals("10")) {
			mainNum = 3;
		}
		List<List<Exampaper>> lists = exampaperDao.getArrayList_new(emaintype, esubtype, onlyOldPaper,mainNum);
		final long t4 = System.currentTimeMillis();
		System.out.println("数据库抽题共计"+(t4-t3)+"毫秒");
		int size = lists.size();
		LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.reFreshUIFromDB()】【DBlistsize="+size+"】");
		if (lists != null) {
			if( size > 0){
				// reFreshUI is posted to the UI thread. Meanwhile every drawn group is stamped
				// with the same currentTime, and its draw count is updated afterward.
				reFreshUI(lists);
				long currentTime = System.currentTimeMillis();
				for (int i = 0 ; i < size; i++) {
					exampaperDao.updateTime(lists.get(i), currentTime);
				}
				long t2 = System.currentTimeMillis();
				System.out.println("更新时间共计"+(t2-currentTime)+"毫秒");
				for(int i = 0 ; i< size; i++){
					exampaperDao.updateTestTimeS(lists.get(i));
				}
				long t5 = System.currentTimeMillis();
				System.out.println("更新 抽题次数共计"+(t5-t2)+"毫秒");
			}else{
				// With no groups, a toast appears and the screen closes.
				showNosub();
				finish();
			}
		}
	}
	@UiThread
	void showNosub(){
		EToast.show(this,R.string.nosubs, Toast.LENGTH_SHORT);
		dissmiss();
	}

	/*
	 * 获取UI操作，显示数据
	 */
	@UiThread
	void reFreshUI(List<List<Exampaper>> exampapers){
		// 设置缓存数量15项
		mViewPager.setOffscreenPageLimit(15);
		mViewPager.setOnPageChangeListener(this);
		List<Fragment> fragments = new ArrayList<Fragment>();
		if (exampapers == null) {
			EToast.show(this,R.string.nosubitem,Toast.LENGTH_SHORT);
		} else if (exampapers.size() != 0) {
			int size = exampapers.size();
			for (int i = 0; i < size; i++) {
				// Each page gets its 1-based position and the total page count as strings,
				// together with its group of papers.
				fragments.add(new PageFragment(MrltGwySlgxActivity.this, i + 1 + "", size+"", exampapers.get(i)));
			}
			// Each group of z > 1 papers adds z − 2 to the group count. For sizes 1, 4 and 2, mSum
			// goes from 3 to 5 and stays at 5.
			mSum = size;
			for (int i = 0;i < size;i++) {
				int z = exampapers.get(i).size();
				if (z > 1) {
					z = z - 1;
					this.mSum = (z + this.mSum - 1);
				}
			}
			mPageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
			mViewPager.setAdapter(this.mPageFragmentAdapter);
			// Before layout the pager may have no children yet, and the first page fires no
			// onPageSelected, so the counter text is set here either way.
			if (mViewPager.getChildCount() > 0) {
				mViewPager.setCurrentItem(0);
			}
			// Shows "current/total", where total is the number of groups, e.g. "1/3".
			_ExamCountTextView.setText((mViewPager.getCurrentItem() + 1)+ "/"+ mViewPager.getAdapter().getCount());
			dissmiss();
		} else {
			EToast.show(this,R.string.nosubitem,Toast.LENGTH_SHORT);
			finish();
		}
	}

	// 设置下一题
	@Click(R.id.nextbtn)
	void next() {
		int currentPosition = this.mViewPager.getCurrentItem();
		LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.next()】【mSum="+mSum+"】");
		// Moves ahead while the position is below mSum and disables the button when the next
		// position equals mSum. onPageSelected re-checks against the adapter count.
		if (currentPosition < this.mSum) {
			mViewPager.setCurrentItem(currentPosition + 1);
			nextBtn.setEnabled(true);
		}
		if ((currentPosition + 1) == mSum) {
			nextBtn.setEnabled(false);
			nextBtn.setTextColor(getResources().getColor(R.color.grey));
		}

	}

	@Click(R.id.exit)
	void exit() {
		if (isCankeydown) {
			isCankeydown = false;
			// 转入最终结果页面
			final Intent intent = getIntent();
			String rightNum = HttpParmHolder.RIGHT_COUNT + "";
			String sumNum = HttpParmHolder.ANSWER_COUNT + "";
			intent.putExtra("pid", pid);
			intent.putExtra("sid", sid);
			intent.putExtra("rightnum", rightNum);
			intent.putExtra("sumNum", sumNum);
			intent.putExtra("title", title);
			LogUtil.i(debug, TAG,"【MrltGwySlgxActivity.exit()】【pid="+pid+",sid="+sid+",rightNum="+rightNum+",sid="+sid+"】");
			intent.setClass(this, AnnotationsUtils.get(ResultActivity.class));
			startActivity(intent);
			// 交卷后，计算器清空
			HttpParmHolder.RIGHT_COUNT = 0;
			HttpParmHolder.ANSWER_COUNT = 0;
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Baidu StatService page tracking must be paired: onResume here, onPause below.
		StatService.onResume(this);
		ZgksApplication.getInstance().onResumeOnPauseCheckNightMode(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation through the same dialog as the result button instead of
		// closing at once.
		showExitDialog();
	}

	private void showExitDialog() {
		SubmitAlert mSa = new SubmitAlert(MrltGwySlgxActivity.this,
				new SubmitAlert.OnSubmitAlertListenner() {
					@Override
					public void onClickButton(int clickButton) {
						// Only OK resets the static counters and the error list and closes the
						// screen; cancelling leaves them unchanged.
						if (SubmitAlert.OnSubmitAlertListenner.BUTTON_OK == clickButton) {
							// 退出时，计算器清空
							HttpParmHolder.RIGHT_COUNT = 0;
							HttpParmHolder.ANSWER_COUNT = 0;
							// 清除掉标记的错题
							HttpParmHolder.mErrArray = new ArrayList<Long>();
							MrltGwySlgxActivity.this.finish();
						}
					}
				});
		mSa.setCancelable(true);
		mSa.show();
		// The title is set after show().
		mSa.setTitle(getString(R.string.exit));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@UiThread
	@Override
	public void onPageSelected(int currentPage) {
		// The counter and next button use the adapter's page count. For example, page index 4 of 5
		// shows "5/5" and greys out the next button.
		if (mViewPager.getChildCount() > 0) {
			int count = mViewPager.getAdapter().getCount();
			_ExamCountTextView.setText((currentPage + 1) + "/"+ count);
			// 更改下一个按钮的状态
			if(currentPage+1 < count){
				nextBtn.setEnabled(true);
				nextBtn.setTextColor(getResources().getColor(R.color.black));
			}else{
				nextBtn.setEnabled(false);
				nextBtn.setTextColor(getResources().getColor(R.color.grey));
			}
		}
	}
	
}
