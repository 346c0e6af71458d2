/*
 * Shows a second-level daily practice screen of eight subject tiles for the pid and title passed
 * in the starting intent, and can download that project's questions for offline use. On start, a
 * background read fills the tiles from cached subjects. Only when nothing is cached does it fetch
 * from the network, replace that pid's cache and redraw. A tile tap needs exactly eight loaded
 * subjects and opens MrltGwySlgxActivity with the chosen subject's pid, sid and name. The offline
 * download drives a horizontal progress dialog from repeated callbacks, with the isFirst and max
 * fields as shared state that startDownload resets.
 */
package com.elladex.zgklt.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.callback.OnUpdateTiKuOkcallBack;
import com.elladex.zgklt.control.UpdateTiKuController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.SubjectDao;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 每日练题二级目录
 */
@EActivity(R.layout.activity_mrlt_jryh)
public class MrltEightActivity extends BaseActivity implements View.OnClickListener{
	private static final boolean debug=true;
	private static final String TAG = MrltEightActivity.class.getSimpleName();
	@ViewById(R.id.MainView)   View _MainView;
	@ViewById(R.id.title_textview)   
	TextView mTitleTv;
	/*方格布局*/
	@ViewById(R.id.line1) View gwyRl1;
	@ViewById(R.id.line2) View gwyRl2;
	@ViewById(R.id.line3) View gwyRl3;
	@ViewById(R.id.line4) View gwyRl4;
	@ViewById(R.id.line5) View gwyRl5;
	@ViewById(R.id.line6) View gwyRl6;
	@ViewById(R.id.line7) View gwyRl7;
	@ViewById(R.id.line8) View gwyRl8;
	/*方格内字符*/
	@ViewById(R.id.gwy1) TextView gwyTv1;
	@ViewById(R.id.gwy2) TextView gwyTv2;
	@ViewById(R.id.gwy3) TextView gwyTv3;
	@ViewById(R.id.gwy4) TextView gwyTv4;
	@ViewById(R.id.gwy5) TextView gwyTv5;
	@ViewById(R.id.gwy6) TextView gwyTv6;
	@ViewById(R.id.gwy7) TextView gwyTv7;
	@ViewById(R.id.gwy8) TextView gwyTv8;
	
	 private MainModel mModel;
	 private String pid;
	 private String title;
	 @ViewById(R.id.back_btn) Button  mBackBtn; 
	 private ProgressDialog mProgressDialog;
	 /**
	  * isFirst marks that the next download callback carries the total count. max holds that total
	  * while later callbacks report positions.
	  */
	 private boolean isFirst=true;
	 private Integer max=0;
		@Click(R.id.back_btn) void backToHome(){
			finish();
		}
		@Click(R.id.downloadOffline)
		void downloadOffline(){
			startDownload();
		}
		@UiThread void startDownload(){
			 // Resets the callback state so that a repeated download starts by reading a new
			 // total.
			 isFirst=true;
			 max=0;
			 mProgressDialog=new ProgressDialog(this);
			 mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			 mProgressDialog.setTitle("提示");  
			 mProgressDialog.setMessage("正在下载每日练题“"+title+"”的所有题目，请稍后，下载完成后可以离线作答!");
			 mProgressDialog.setIndeterminate(false);
			 mProgressDialog.setProgress(0);
			 mProgressDialog.setCancelable(false);
			
			 mProgressDialog.setButton("取消", new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
					   // Sets a static stop flag for the download controller, then swaps
					   // mProgressDialog for a short "cancelling" dialog. That dialog is closed
					   // 1000 ms later through a Handler made on the UI thread.
					   UpdateTiKuController.isStopDownload=true;
					   MrltEightActivity.this.mProgressDialog=ProgressDialog.show(MrltEightActivity.this, null, "正在取消下载");
						Handler handler = new Handler();

						Runnable r = new Runnable() {
							public void run() {
								MrltEightActivity.this.mProgressDialog.cancel();
							}
						};
						handler.postDelayed(r, 1000);
				   }
				  });
			 mProgressDialog.show();
			 // Runs the download on a background thread while the dialog stays open.
			 updateTiKu();
		}
		@Background void updateTiKu(){
			try {
				if(NetworkUtil.isConnect(this)) {	
					final long  t0=System.currentTimeMillis();
					// With no logged-in user, the uid passed to the download is the string -1.
					int uid=-1;
					if(ApplicationCache.get_LoginUser(this)!=null) uid=ApplicationCache.get_LoginUser(this).getUid();
					LogUtil.i(debug, TAG, "【MrltEightActivity.updateTiKu()】【uid="+uid+"】");
					// Each controller callback hands over an Integer. The first is the total item
					// count and later ones are the index just finished. A non-Integer value or any
					// other failure in the callback closes the dialog with the failure toast.
					OnUpdateTiKuOkcallBack   callBack=new OnUpdateTiKuOkcallBack(){
						@Override
						public void callback(Object data) {
							try {
								long t1=System.currentTimeMillis();
								LogUtil.i(debug, TAG, "【OnUpdateTiKuOkcallBack 更新题库共花费="+(t1-t0)+"】");
								cancelDialog((Integer)data);
							} catch (Exception e) {
								e.printStackTrace();
								cancelDialogErr(null);
							}
						}
						
					};
					mModel.mUpdateTiKuController.downloadByMainType(callBack,HttpParmHolder.TIKU_URL_VERSION, HttpParmHolder.TIKU_URL_VERSION_MRLT,pid,"0",uid+"");
					}else{
						EToast.show(getApplication(), "网络未连接",EToast.LONG_TIME);
					}
				
			} catch (Exception e) {
				cancelDialogErr(null);
				 e.printStackTrace();
			}
			
		}
		/**
		 * With a total of 4, the first call stores max=4 and shows 0%. Calls with 0, 1 and 2 set
		 * 0%, 25% and 50%. The call with 3 sets 75%, matches max-1, jumps to 100%, closes the
		 * dialog, resets the state and shows the completion toast. A first call carrying 0
		 * finishes at once.
		 */
		@UiThread void cancelDialog(Integer data){
			LogUtil.i(debug, TAG, "【MrltEightActivity.cancelDialog()】【data="+data+"】");	
			if(isFirst){
				max=data;
				mProgressDialog.setProgress(0);
				if(max==0){
					dissmiss();
				}
				isFirst=false;
			}else{
				LogUtil.i(debug, TAG, "【MrltEightActivity.cancelDialog()】【data="+data+",max="+max+"】");
				mProgressDialog.setProgress(data*100/max);
				if(data==max-1){
					mProgressDialog.setProgress(100);
					mProgressDialog.cancel();
					max=0;
					isFirst=true;
					// Both branches end in dissmiss. The data==0 case, which is reached when the
					// total was 1, only cancels the dialog once more first.
					if(data==0){
						mProgressDialog.cancel();
						dissmiss();
					}else{
						dissmiss();
					}
				}
			}
		}
		@UiThread void cancelDialogErr(Integer data){
			if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			   mProgressDialog.cancel();
			 }
			ToastUtil.show(this, "离线下载失败！", Toast.LENGTH_SHORT);
		}
		/**
		 * Closes both the download dialog and the shared DialogUtil dialog, then reports success.
		 */
		@UiThread void dissmiss(){		
			
			if(mProgressDialog!=null&&mProgressDialog.isShowing()){
				   mProgressDialog.cancel();
			}
			DialogUtil.dismissProgressDialog();
			ToastUtil.show(this, "离线下载完成！", Toast.LENGTH_SHORT);
		}
	
	
	private List<Subject> mSubjects;
	@AfterViews
	void main() {
		// This shared progress dialog is dismissed by reFreshUIFromDB, or after a network fetch by
		// getPaperClassTitleList.
		DialogUtil.showProgressDialog(this, getString(R.string.wait), getString(R.string.data_accessing));	
		Intent intent = getIntent();
		pid=intent.getStringExtra("pid");
		title=intent.getStringExtra("title");
		mTitleTv.setText(title);
		mModel  =  new MainModel(this);
		super.setMainView(_MainView);
		getPaperClassTitleList(HttpParmHolder.APIID_VALUE_7,pid);
		LogUtil.i(debug, TAG, "【MrltEightActivity.main()】【pid="+pid+"】");
	}
	@Background
	void getPaperClassTitleList(String apiId,String pid) {
		// Reads the database on this background thread first. It sets mSubjects only when rows
		// exist, and that decides below whether the network is used.
		reFreshUIFromDB(pid);

		boolean loadFromNet=false;
		if(mSubjects==null)	loadFromNet=true;
		
		if(loadFromNet){
			// getSubItems receives the apiId and pid. Its raw reply is logged and then parsed into
			// subjects.
			String result = mModel.getSubItems(apiId, pid);
			LogUtil.i(debug, TAG, "【MrltEightActivity.getPaperClassTitleList()】【result="+ result+"】");
			try {
				List<Subject>  subjects=mModel.getSubObjectList(result);
				if(subjects!=null){
					SubjectDao  subjectDao=mModel.mLocalDataController.subjectDao;
					// Replaces this pid's cached subjects with the fresh list, and shows it, only
					// when parsing gave a non-null list.
					subjectDao.imDelete("pid=?",new String[]{pid});
					subjectDao.imInsertList(subjects, true);
					mSubjects=subjects;
					// reFreshUI reads indexes 0 to 7 whenever the list is non-empty, so a list of
					// 1 to 7 subjects throws on the UI thread, where the exception is only logged.
					reFreshUI(subjects);
				}
				 DialogUtil.dismissProgressDialog();
			} catch (Exception e) {
				// On any parse, database or display failure, falls back to whatever the cache
				// holds for this pid.
				reFreshUIFromDB(pid);
				e.printStackTrace();
				DialogUtil.dismissProgressDialog();
			}
		}	
	}
	/**
	 * Not annotated, so it runs on the caller's thread. Only reFreshUI and dismiss are posted to
	 * the UI thread.
	 */
	void reFreshUIFromDB(String pid) {
		SubjectDao subjectDao = mModel.mLocalDataController.subjectDao;
		List<Subject> list =  subjectDao.imQueryList(pid);
		LogUtil.i(debug, TAG, "【MrltEightActivity.reFreshUIFromDB()】【list="+list+"】");
		if ((list != null) && (list.size() > 0)) {
			reFreshUI(list);
			mSubjects=list;
		 }
		dismiss();
	}

	@UiThread void dismiss(){
		DialogUtil.dismissProgressDialog();
	}
	@UiThread void reFreshUI(List<Subject> subjects){

		// All eight tiles become tappable each time a list is shown, and onClick checks the list
		// size itself.
		gwyRl1.setClickable(true);
		gwyRl2.setClickable(true);
		gwyRl3.setClickable(true);
		gwyRl4.setClickable(true);
		gwyRl5.setClickable(true);
		gwyRl6.setClickable(true);
		gwyRl7.setClickable(true);
		gwyRl8.setClickable(true);
	
		gwyRl1.setOnClickListener(this);
		gwyRl2.setOnClickListener(this);
		gwyRl3.setOnClickListener(this);
		gwyRl4.setOnClickListener(this);
		gwyRl5.setOnClickListener(this);
		gwyRl6.setOnClickListener(this);
		gwyRl7.setOnClickListener(this);
		gwyRl8.setOnClickListener(this);
		
		if(subjects.size()>0){
			gwyTv1.setText(subjects.get(0).getSname());
			gwyTv2.setText(subjects.get(1).getSname());
			gwyTv3.setText(subjects.get(2).getSname());
			gwyTv4.setText(subjects.get(3).getSname());
			gwyTv5.setText(subjects.get(4).getSname());
			gwyTv6.setText(subjects.get(5).getSname());
			gwyTv7.setText(subjects.get(6).getSname());
			gwyTv8.setText(subjects.get(7).getSname());
		}
		Resources rs=getResources(); 
		// Colors follow a fixed per-tile pattern of lanse, lanse, lvse, hongse, repeated for tiles
		// 5 to 8, whatever subjects are shown.
		gwyTv1.setTextColor(rs.getColor(R.color.lanse));
		gwyTv2.setTextColor(rs.getColor(R.color.lanse));
		gwyTv3.setTextColor(rs.getColor(R.color.lvse));
		gwyTv4.setTextColor(rs.getColor(R.color.hongse));
		gwyTv5.setTextColor(rs.getColor(R.color.lanse));
		gwyTv6.setTextColor(rs.getColor(R.color.lanse));
		gwyTv7.setTextColor(rs.getColor(R.color.lvse));
		gwyTv8.setTextColor(rs.getColor(R.color.hongse));
	}
	@Override
	public void onClick(View v) {
		// mSubjects stays null until a cached or fetched list has been stored.
		if(mSubjects==null){
			EToast.show(this,R.string.nosubitem, Toast.LENGTH_SHORT);
			return;
		}
	
		// Tile lineN maps to subject index N-1. Any other list size shows the nosubitemerr toast
		// instead of opening the next screen.
		if(mSubjects.size()==8){
			Subject subject=null;
			switch (v.getId()) {
			   case R.id.line1:
				   subject=mSubjects.get(0);
				   break;
				case R.id.line2:
					subject=mSubjects.get(1);
				    break;
				case R.id.line3:
					subject=mSubjects.get(2);
					break;
				case R.id.line4:   
					subject=mSubjects.get(3);
					break;
					case R.id.line5:
					subject=mSubjects.get(4);
					break;
				case R.id.line6:
					subject=mSubjects.get(5);
					break;
					case R.id.line7:
					subject=mSubjects.get(6);
					break;
				case R.id.line8:
					subject=mSubjects.get(7);
					break;
			}
			Intent intent = new Intent();
			intent.putExtra("pid", subject.getPid());
			intent.putExtra("sid", subject.getSid());
			intent.putExtra("title", subject.getSname());
			LogUtil.i(debug, TAG, "【MrltEightActivity.onClick()】【subject.getPid()="+subject.getPid()+",subject.getSid()="+subject.getSid()+"】");
			JumpToActivity(intent,MrltGwySlgxActivity.class, true);
	  }else{
		   EToast.show(this,R.string.nosubitemerr, Toast.LENGTH_SHORT);
	  }
		
	}
}
