/*
 * Drives a list of stored wrong-answer exam questions, each row showing decrypted text, optional
 * Base64 images, four choices and a hidden answer section. Per-row state lives in three maps keyed
 * by list position: the chosen option, whether the answer section is shown, and a sequential title
 * number. getView restores that state into recycled rows on each bind; a choice click records the
 * option, locks the row's radio buttons and shows a right or wrong verdict. A delete tap removes
 * rows from the DAO on a worker thread, then shrinks the list, shifts the maps and renumbers
 * titles on the handler's thread before notifying.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.ImageShowActivity;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.control.DataController;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.ErrExampaperDao;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.UiCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RmtsPaperDetailListAdapter  extends BaseAdapter implements AppConster {
	private static final String TAG = RmtsPaperDetailListAdapter.class
			.getSimpleName();
	/**
	 * Values stored in mAnswerMap: OTHER means no option chosen yet, CHOICE_A to CHOICE_D map to
	 * options A to D in that order.
	 */
	private static final int OTHER = 0;
	private static final int CHOICE_A = 1;
	private static final int CHOICE_B = 2;
	private static final int CHOICE_C = 3;
	private static final int CHOICE_D = 4;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int mCount = 0; 
	public List<ErrExampaper> mExampaper;

	/**
	 * key为题目的position，value为所选选项(0为未选)
	 */
	protected Map<Integer, Integer> mAnswerMap;

	/**
	 * Key is the row position; value 1 means the answer section has been revealed for that row, 0
	 * means it stays hidden when the row is bound.
	 */
	protected Map<Integer, Integer> mAnswerShowMap;
	/** 标题编号*/
	protected Map<Integer, Integer> mTitleMap;
	private UiCallBack  mUiCallBack;
	/**
	 * Bound to the looper of the thread that constructs the adapter; the delete worker posts its
	 * list and map updates here.
	 */
	private Handler mHandler = new Handler();
	private static final boolean debug = true;
	/**
	 * Holds the views looked up once per inflated row, stored as the row's tag so recycled rows
	 * skip findViewById on later binds.
	 */
	static class ViewCache {
		/** 按钮A */
		RadioButton radioButtonA;
		/** 按钮D */
		RadioButton radioButtonD;
		/** 按钮C */
		RadioButton radioButtonC;
		/** 按钮B */
		RadioButton radioButtonB;
		TextView mCurrentPageTv;
		TextView mSumPageTv;
		/** 选题内容 */
		TextView mExamContentTv;
		/** 参考答案 */
		TextView mAnswerSectionTv;
		/** 文字解析 */
		TextView mAnswerDescriptTv;
		/** 显示标题图片 */
		ImageView mTitleImg;
		ImageView mImgAns;
 		ImageView imgA;
		ImageView imgB;
		ImageView imgC;
		ImageView imgD;
        /** 显示删除 */
        Button mDeleteBtn; 
		/** 解析选项 */
		View mAnswerSection;
		Bitmap mBmp;
		/** RadioGroup */
		View radioGroup;
		ListView mListView;

		@Override
		public String toString() {
			return "ViewCache [radioButtonA=" + radioButtonA
					+ ", radioButtonD=" + radioButtonD + ", radioButtonC="
					+ radioButtonC + ", radioButtonB=" + radioButtonB
					+ ", mCurrentPageTv=" + mCurrentPageTv + ", mSumPageTv="
					+ mSumPageTv + ", mExamContentTv=" + mExamContentTv
					+ ", mAnswerSectionTv=" + mAnswerSectionTv
					+ ", mAnswerDescriptTv=" + mAnswerDescriptTv
					+ ", mTitleImg=" + mTitleImg + ", mBmp=" + mBmp
					+ ", mAnswerSection=" + mAnswerSection + ", mListView="
					+ mListView + "]";
		}
	}

	/**
	 * The maps are created only for a non-null list, so with a null list getCount returns 0 and
	 * getView is never reached. Every position starts unanswered and hidden.
	 */
	public RmtsPaperDetailListAdapter(Context context,List<ErrExampaper> exampapers,UiCallBack uiCallBack) {
		mUiCallBack  = uiCallBack;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mExampaper = exampapers;
		if(mExampaper != null){
			mAnswerMap = new HashMap<Integer,Integer>();
			mAnswerShowMap = new HashMap<Integer,Integer>();
			mTitleMap = new HashMap<Integer,Integer>();
			// Rows whose ebquestion differs from HttpParmHolder.ESQUESTION get consecutive numbers
			// from 1; if only positions 0 and 2 qualify, they map to 1 and 2 and position 1 has no
			// entry.
			int bigTitle = 1;
			for(int i =0; i < mExampaper.size();i++){
				mAnswerMap.put(i, OTHER);
				mAnswerShowMap.put(i, 0);
				if(!mExampaper.get(i).getEbquestion().equals(HttpParmHolder.ESQUESTION)){
					mTitleMap.put(i, bigTitle++);
				}
			}
		}
		LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.RmtsPaperDetailListAdapter()】【exampapers="+exampapers+"】");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ctck_item, null);
			viewCache = new ViewCache();
			viewCache.mExamContentTv = (TextView) convertView
					.findViewById(R.id.examcontentTv); 
			viewCache.radioButtonA = (RadioButton) convertView
					.findViewById(R.id.radio0);
			viewCache.radioButtonB = (RadioButton) convertView
					.findViewById(R.id.radio1);
			viewCache.radioButtonC = (RadioButton) convertView
					.findViewById(R.id.radio2);
			viewCache.radioButtonD = (RadioButton) convertView
					.findViewById(R.id.radio3);
			viewCache.mAnswerSectionTv = (TextView) convertView
					.findViewById(R.id.refeAnswer);
			viewCache.mAnswerDescriptTv = (TextView) convertView
					.findViewById(R.id.answer_descript);
			viewCache.mTitleImg = (ImageView) convertView
					.findViewById(R.id.titleImg);
			viewCache.mImgAns = (ImageView) convertView
					.findViewById(R.id.imgAns);
			viewCache.imgA = (ImageView) convertView
					.findViewById(R.id.imageA);
			viewCache.imgB = (ImageView) convertView
					.findViewById(R.id.imageB);
			viewCache.imgC = (ImageView) convertView
					.findViewById(R.id.imageC);
			viewCache.imgD = (ImageView) convertView
					.findViewById(R.id.imageD);
			viewCache.mDeleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
			viewCache.mAnswerSection = convertView
					.findViewById(R.id.answer_section);
			viewCache.radioGroup = convertView.findViewById(R.id.radioGroup1);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// The group's tag points at this row's answer section so showAnswer can reach it from a
		// clicked button through getParent(); it is reset on every bind because the row view may
		// be recycled.
		viewCache.radioGroup.setTag(viewCache.mAnswerSection);
		
		String aUrl = mExampaper.get(position).getEpicoptiona();
		String bUrl = mExampaper.get(position).getEpicoptionb(); 
		String cUrl = mExampaper.get(position).getEpicoptionc();
		String dUrl = mExampaper.get(position).getEpicoptiond();
		String tUrl = mExampaper.get(position).getEpiccontent();
        String ansUrl = mExampaper.get(position).getEpicanalysis();
	
		setImage(viewCache, aUrl,viewCache.imgA);
		setImage(viewCache, bUrl, viewCache.imgB);
		setImage(viewCache, cUrl, viewCache.imgC);
		setImage(viewCache, dUrl, viewCache.imgD);
		setImage(viewCache, tUrl, viewCache.mTitleImg);
        setImage(viewCache, ansUrl, viewCache.mImgAns);

		// Visibility is restored from the map each time, since a recycled view may still show
		// another row's answer section.
		if(mAnswerShowMap.get(position) ==1){
			viewCache.mAnswerSection.setVisibility(View.VISIBLE);
		}else{
			viewCache.mAnswerSection.setVisibility(View.GONE);
		}
		// Unboxing requires an entry for every position, which the constructor and the delete
		// shift provide for positions inside the list.
		int state = mAnswerMap.get(position);
		LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView()】【state="+state+"】");
		// The stored answer is decrypted and compared with the plain letters "A" to "D" both here
		// and in the click listener.
		final String rightAnswer = DataController.decryptDES(mExampaper.get(position).getEanswer());
		boolean isRight = false;
		// All four are cleared first so a recycled row never keeps another question's selection
		// before the saved choice is checked.
		viewCache.radioButtonA.setChecked(false);
		viewCache.radioButtonB.setChecked(false);
		viewCache.radioButtonC.setChecked(false);
		viewCache.radioButtonD.setChecked(false);
        if(state == CHOICE_A){
        	viewCache.radioButtonA.setChecked(true);
        	if(rightAnswer.equals("A")){
        		isRight = true;
        	}
        }else if(state == CHOICE_B){
        	viewCache.radioButtonB.setChecked(true);
        	if(rightAnswer.equals("B")){
        		isRight = true;
        	}
        }else if(state == CHOICE_C){
        	viewCache.radioButtonC.setChecked(true);
        	if(rightAnswer.equals("C")){
        		isRight = true;
        	}
        }else if(state == CHOICE_D){
        	viewCache.radioButtonD.setChecked(true);
        	if(rightAnswer.equals("D")){
        		isRight = true;
        	}
        }else{
        	// An unanswered row re-enables its buttons because the recycled view may come from a
        	// row whose buttons checkRadioButton disabled.
        	viewCache.radioButtonA.setEnabled(true);
    		viewCache.radioButtonB.setEnabled(true);
    		viewCache.radioButtonC.setEnabled(true);
    		viewCache.radioButtonD.setEnabled(true);
        }
		// The shared listener reads the row position from the clicked button's tag rather than
		// from the bind-time argument.
		viewCache.radioButtonA.setTag(position);
		viewCache.radioButtonB.setTag(position);
		viewCache.radioButtonC.setTag(position);
		viewCache.radioButtonD.setTag(position);
		// A new listener is made per bind so it captures this row's decrypted rightAnswer.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isRight = false;
				int  position = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.radio0:
					isRight =checkAnswer(rightAnswer, "A"); 
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.onClick()】【position="+v.getTag()+"A");
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.onClick()】【 info=】1");
					mAnswerMap.put(position, CHOICE_A);
					break;
				case R.id.radio1:
					isRight = checkAnswer(rightAnswer, "B");
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.onClick()】【 info=】2");
					mAnswerMap.put(position, CHOICE_B);
					break;
				case R.id.radio2:
					isRight = checkAnswer(rightAnswer, "C");
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.onClick()】【 info=】3");
					mAnswerMap.put(position, CHOICE_C);
					break;
				case R.id.radio3:
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.onClick()】【 info=】4");
					isRight = checkAnswer(rightAnswer, "D");
					mAnswerMap.put(position,CHOICE_D);
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.onClick()】【 info=D】");
					break;
				default:
					break;
				}
				// Runs after the map update; it disables every radio child of the group so the
				// question can be answered only once, then re-checks the clicked one.
				checkRadioButton(v);
				// The parent is the radio group whose tag was set to the answer section during
				// binding.
				showAnswer(position, (View) v.getParent(), isRight);
			}

			private void checkRadioButton(View v) {
				ViewGroup rootGroup = (ViewGroup) v.getParent();
				LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView(...).new OnClickListener() {...}.checkRadioButton()】【rootGroup="+rootGroup+"】");
				for (int i = 0; i < rootGroup.getChildCount(); i++) {
					if (rootGroup.getChildAt(i) instanceof RadioButton) {
						RadioButton btn = (RadioButton) rootGroup.getChildAt(i);
						btn.setEnabled(false);
						btn.setChecked(false);
						LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.checkRadioButton()】【 info=info】");
					}
				}
				((RadioButton) v).setChecked(true);
			}

			private boolean checkAnswer(String rightAnswer, String answer) {
				boolean isRight = false;
				if (rightAnswer.equals(answer)) {
					isRight = true;
				}
				return isRight;
			}

			// Marking the map with 1 makes later binds of this position keep the answer section
			// visible.
			private void showAnswer(int position, View group,boolean isRight) {
				View view = (View) group.getTag();
				if (view != null) { 
	    			view.setVisibility(View.VISIBLE);
	    			mAnswerShowMap.put(position, 1);
	    			TextView ansTv=	(TextView) view.findViewById(R.id.answer1);
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.showAnswer()】【isRight="+isRight+"】");
					Spanned spanned;
					if(isRight){
						spanned =Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
					}else{
						spanned =Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
					}
					ansTv.setText(spanned);
					LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.showAnswer()】【 info=VISIBLE】");
				}
			}
		};
		viewCache.radioButtonA.setOnClickListener(listener);
		viewCache.radioButtonB.setOnClickListener(listener);
		viewCache.radioButtonC.setOnClickListener(listener);
		viewCache.radioButtonD.setOnClickListener(listener);
		LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView()】【position="+position+"】"+"==>"+mAnswerMap.get(position));
		// Captured as finals so the delete thread uses this row's identifiers even if the view is
		// rebound meanwhile.
		final String eid= mExampaper.get(position).getEid();
		final String ebquestion= mExampaper.get(position).getEbquestion();
        final String esquestion= mExampaper.get(position).getEsquestion();
        viewCache.mDeleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the delete when the list has already shrunk below this position.
				if(mExampaper.size()>position){
					// Deletion runs on a worker thread because it queries and deletes through the
					// DAO; the list and the maps change only on the main thread, in the runnable
					// posted below.
					new Thread(){
						public void run() {
							MainModel mainModel = new MainModel(mContext);
							ErrExampaperDao errExampaperDao = mainModel.mLocalDataController.errExampaperDao;
							LogUtil.e(debug,TAG,"【RmtsPaperDetailListAdapter.getView eid】"+eid);
							// For ebquestion "1" every stored row sharing the same esquestion is
							// queried and deleted; other types query and delete only this row by
							// eid. A row already deleted (a second tap) is not found and removes
							// nothing.
							final List<ErrExampaper> errExampapers;
							if(ebquestion.equals("1")){
								LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter【esquestion="+esquestion+"】");
								errExampapers = errExampaperDao.imQueryList("esquestion=? ", new String[]{esquestion});
								LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView()】【errExampapers.size()="+errExampapers.size()+"】");
								long num = errExampaperDao.imDelete("esquestion=? ", new String[]{esquestion});
								LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView()】【num="+num+"】");	
								  }else{
									  errExampapers = errExampaperDao.imQueryList("eid=? ", new String[]{eid});
									  errExampaperDao.imDelete("eid=? ", new String[]{eid});
								  }
							// Each queried eid is removed once from the in-memory list, the rows
							// after it moving up one place with their chosen option and shown
							// answer; then title numbers are rebuilt before notifyDataSetChanged.
							// Stale keys beyond the new size and for rows that no longer qualify
							// are not removed.
							mHandler.post(new Runnable() {
								public void run() { 
								  for(int i = 0; i < errExampapers.size(); i++){
									  String eid = errExampapers.get(i).getEid();
									  	for(int j = 0; j< mExampaper.size(); j++){
									  		ErrExampaper exampaper =   mExampaper.get(j);
									  		if(exampaper.getEid().equals(eid)){
									  			mExampaper.remove(j);
									  			for(int k = j; k < mExampaper.size(); k++){
									  				// With four rows and j = 1 removed, the size becomes
									  				// 3 and k runs 1 to 2: entry 1 takes entry 2's value
									  				// and entry 2 takes entry 3's.
									  				mAnswerMap.put(k, mAnswerMap.get(k + 1));
									  				mAnswerShowMap.put(k, mAnswerShowMap.get(k + 1));
									  			}
									  			break;
									  		}
									  	}
								  } 
									// Titles are renumbered from 1 over the shortened list so the
									// "(n)" prefixes stay consecutive.
									int bigTitle = 1;
									
									for(int i =0; i < mExampaper.size();i++){
										if(!mExampaper.get(i).getEbquestion().equals(HttpParmHolder.ESQUESTION)){
											mTitleMap.put(i, bigTitle++);
										}
									}
									notifyDataSetChanged();
									// Called after notifyDataSetChanged so the callback sees the
									// updated list.
									mUiCallBack.refresh(null);
								}
							}); 
						};
					}.start();
				} 
			}
		}); 
        
        if(mExampaper != null){
        	String string="";
        	 	String ebquest =mExampaper.get(position).getEbquestion();  
        		// Type "0" hides delete and shows choices with no number prefix; "1" shows delete
        		// and hides choices and the answer; "2" shows both. Any other value leaves empty
        		// text and the recycled visibilities.
        		if(ebquest.equals("0")){//选择题
        			viewCache.mDeleteBtn.setVisibility(View.GONE);
        			viewCache.radioGroup.setVisibility(View.VISIBLE);
 					string =DataController.decryptDES(mExampaper.get(position).getEtextcontent());
        		}else if(ebquest.equals("1")){
        			viewCache.mDeleteBtn.setVisibility(View.VISIBLE);
        			viewCache.radioGroup.setVisibility(View.GONE);
    				viewCache.mAnswerSection.setVisibility(View.GONE);
        			// With title number 3 this yields "(3)" followed by the decrypted question
        			// text.
        			string ="("+mTitleMap.get(position)+")"+DataController.decryptDES(mExampaper.get(position).getEtextcontent()); 
        		}else if(ebquest.equals("2")){
        			string ="("+mTitleMap.get(position)+")"+DataController.decryptDES(mExampaper.get(position).getEtextcontent());
        			viewCache.radioGroup.setVisibility(View.VISIBLE);
        			viewCache.mDeleteBtn.setVisibility(View.VISIBLE);
        		}
			viewCache.mExamContentTv.setText(string); 
        }
		// Each option label is its letter, a dot and the decrypted option text.
		viewCache.radioButtonA.setText("A."+ DataController.decryptDES(mExampaper.get(position).getEtextoptiona()));
		viewCache.radioButtonB.setText("B."+ DataController.decryptDES(mExampaper.get(position).getEtextoptionb()));
		viewCache.radioButtonC.setText("C."+ DataController.decryptDES(mExampaper.get(position).getEtextoptionc()));
		viewCache.radioButtonD.setText("D."+ DataController.decryptDES(mExampaper.get(position).getEtextoptiond()));
         
		String text = "参考答案："+ DataController.decryptDES(mExampaper.get(position).getEanswer());
		LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView()】【isRight="+isRight+"】");
	  // The verdict is rebuilt from the restored choice so a rebound row shows the same right or
	  // wrong text as at the click.
	  if(mAnswerMap.get(position) !=OTHER){
			TextView ansTv=	(TextView) convertView.findViewById(R.id.answer1);
			LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.getView()】【isRight="+isRight+"】");
			Spanned spanned;
			if(isRight){
				spanned =Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
			}else{
				spanned =Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
			}
			ansTv.setText(spanned);
		} 
        viewCache.mAnswerSectionTv.setText(text);
        viewCache.mAnswerDescriptTv.setText("文字解析："+ DataController.decryptDES(mExampaper.get(position).getEtextanalysis()));
		return convertView;
	}
  
    @Override
    public int getCount() {
    
    	// A null list counts as empty.
    	return mExampaper == null ? 0:mExampaper.size();
    }

    @Override
    public Object getItem(int position) {
   
    	return mExampaper == null ? null:mExampaper.get(position);

    }

    @Override
    public long getItemId(int position) {
     
    	// Positions double as ids, so ids change when rows are deleted and later rows shift up.
    	return position;
    }
    
    /**
     * The string is handed to AbImageUtil.displayByBase64Str as image data; null or empty hides
     * the view, so a recycled view keeps its old click listener only while it is gone.
     */
    private void setImage(ViewCache viewCache,String url,ImageView img) {
		LogUtil.i(debug,TAG,"【RmtsPaperDetailListAdapter.setImage()】【aUrl="+url+"】");
	 	if(url!= null && !url.equals("")){
			img.setVisibility(View.VISIBLE);
			AbImageUtil.displayByBase64Str(mContext, img, url);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					Intent intent = new Intent();
					// The full string passed in is forwarded under "imageurl" to the image viewer
					// activity resolved through AnnotationsUtils.
					intent.putExtra("imageurl", url);
					intent.setClass(mContext, AnnotationsUtils.get(ImageShowActivity.class));
					mContext.startActivity(intent);
				}
			});
		}else{
			img.setVisibility(View.GONE);
		} 
	} 
}
