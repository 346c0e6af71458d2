/*
 * Shows one page of exam questions as list rows, each with a stem, four options A to D, optional
 * images and a hidden answer section. The choice for each row is kept by position in mAnswerMap,
 * and whether its answer section is open is kept in mAnswerShowMap, so getView can rebuild a
 * recycled row in the same state. A click on an option scores it through checkAnswer, which
 * updates the shared HttpParmHolder counters and error list. The click then locks the option
 * buttons and opens the answer section with a right or wrong verdict. Question text, options,
 * answer and analysis pass through DataController.decryptDES before display.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.ImageShowActivity;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.control.DataController;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerListAdapter extends MrltComListAdapter implements AppConster {
	
	
	private static final String TAG = ViewPagerListAdapter.class.getSimpleName();
	
	private static final boolean debug = true;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<Exampaper> mExampaper;
	protected String mCurrentPage;
	protected Map<Integer, Integer> mAnswerMap;
	protected Map<Integer, Integer> mAnswerShowMap;

	public ViewPagerListAdapter(Context context, String currentPage, List<Exampaper> exampaper)
	{
		super(context,exampaper);
		mExampaper = exampaper;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mCurrentPage = currentPage;
		// Each new adapter sets the shared answer count and right count to zero and starts a new
		// error list, so the tally starts from zero for this page.
		HttpParmHolder.mErrArray = new ArrayList<Exampaper>();
		HttpParmHolder.ANSWER_COUNT = 0;
		HttpParmHolder.RIGHT_COUNT = 0;
		if (mExampaper != null)
		{
			// Every position starts unanswered (OTHER) with its answer section hidden (0). getView
			// unboxes both maps by position, so they need an entry for every index of the list.
			mAnswerMap = new HashMap<Integer, Integer>();
			mAnswerShowMap = new HashMap<Integer, Integer>();
			for(int i=0; i<mExampaper.size(); i++)
			{
				mAnswerMap.put(i, OTHER);
				mAnswerShowMap.put(i, 0);
			}
		}
	}
	
	
	/**
	 * Codes stored in mAnswerMap: OTHER means no choice yet, and A to D mean the option picked.
	 */
	private static final int OTHER = 0, A = 1, B = 2, C = 3, D = 4;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MrltComListAdapter.ViewCache viewCache = null;
		// A new row stores its child views in a ViewCache kept as the row's tag, and a recycled
		// row reuses them. So every view state below has to be set again for the current position.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.fragment_pager_view_item, null);
			
			viewCache = new MrltComListAdapter.ViewCache();
			// 初始化界面控件
			viewCache.mExamContentTv = (TextView) convertView.findViewById(R.id.examcontentTv);
			viewCache.radioButtonA = (RadioButton) convertView.findViewById(R.id.radio0);
			viewCache.radioButtonB = (RadioButton) convertView.findViewById(R.id.radio1);
			viewCache.radioButtonC = (RadioButton) convertView.findViewById(R.id.radio2);
			viewCache.radioButtonD = (RadioButton) convertView.findViewById(R.id.radio3);
			viewCache.mAnswerSectionTv = (TextView) convertView.findViewById(R.id.refeAnswer);
			viewCache.mAnswerDescriptTv = (TextView) convertView.findViewById(R.id.answer_descript);
			viewCache.mTitleImg = (ImageView) convertView.findViewById(R.id.titleImg);
			viewCache.imgA = (ImageView) convertView.findViewById(R.id.imageA);
			viewCache.imgB = (ImageView) convertView.findViewById(R.id.imageB);
			viewCache.imgC = (ImageView) convertView.findViewById(R.id.imageC);
			viewCache.imgD = (ImageView) convertView.findViewById(R.id.imageD);
			viewCache.mImgAns = (ImageView) convertView.findViewById(R.id.imgAns);
			viewCache.mAnswerSection = convertView.findViewById(R.id.answer_section);
			viewCache.radioGroup = convertView.findViewById(R.id.radioGroup1);
			
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (MrltComListAdapter.ViewCache) convertView.getTag();
		}
		
		final String aUrl = mExampaper.get(position).getEpicoptiona();
		final String bUrl = mExampaper.get(position).getEpicoptionb();
		final String cUrl = mExampaper.get(position).getEpicoptionc();
		final String dUrl = mExampaper.get(position).getEpicoptiond();
		final String tUrl = mExampaper.get(position).getEpiccontent();
		final String ansUrl = mExampaper.get(position).getEpicanalysis();
		
		setImage(viewCache, aUrl, viewCache.imgA);
		setImage(viewCache, bUrl, viewCache.imgB);
		setImage(viewCache, cUrl, viewCache.imgC);
		setImage(viewCache, dUrl, viewCache.imgD);
		setImage(viewCache, tUrl, viewCache.mTitleImg);
		setImage(viewCache, ansUrl, viewCache.mImgAns);
		// The recycled row may still carry another position's visibility, so it is set from
		// mAnswerShowMap every time.
		if(mAnswerShowMap.get(position) == 1)
		{
			viewCache.mAnswerSection.setVisibility(View.VISIBLE);
		}
		else
		{
			viewCache.mAnswerSection.setVisibility(View.GONE);
		}
		// showAnswer takes the answer section from the tag of the clicked button's parent, which
		// is expected to be this group.
		viewCache.radioGroup.setTag(viewCache.mAnswerSection);
		
		int state = mAnswerMap.get(position);
		
		LogUtil.i(debug, TAG, "【ViewPagerListAdapter.getView()】【state="+state+"】");
		
		boolean isRight = false;
		// rightAnswer is compared with the letters A to D. For example, a stored choice B with
		// rightAnswer "B" sets isRight, which picks the verdict shown further down.
		final String rightAnswer = DataController.decryptDES(mExampaper.get(position).getEanswer());
		// All options are unchecked first, so a recycled row shows no choice left over from
		// another question.
		viewCache.radioButtonA.setChecked(false);
		viewCache.radioButtonB.setChecked(false);
		viewCache.radioButtonC.setChecked(false);
		viewCache.radioButtonD.setChecked(false);
		//显示已经考过的
		if(state == A)
		{
			viewCache.radioButtonA.setChecked(true);
			if(rightAnswer.equals("A"))
				isRight = true;
		}
		else if(state == B)
		{
			viewCache.radioButtonB.setChecked(true);
			if(rightAnswer.equals("B"))
				isRight = true;
		}
		else if(state == C)
		{
			viewCache.radioButtonC.setChecked(true);
			if(rightAnswer.equals("C"))
				isRight = true;
		}
		else if(state == D)
		{
			viewCache.radioButtonD.setChecked(true);
			if(rightAnswer.equals("D"))
				isRight = true;
		}
		else
		{
			// checkRadioButton disables the options after a click, possibly on another question
			// this view showed before, so unanswered rows turn them back on.
			viewCache.radioButtonA.setEnabled(true);
			viewCache.radioButtonB.setEnabled(true);
			viewCache.radioButtonC.setEnabled(true);
			viewCache.radioButtonD.setEnabled(true);
		}
		
		// The one listener serves all four buttons and reads the row position from the tag of the
		// clicked button.
		viewCache.radioButtonA.setTag(position);
		viewCache.radioButtonB.setTag(position);
		viewCache.radioButtonC.setTag(position);
		viewCache.radioButtonD.setTag(position);
		
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				final int position = (Integer) v.getTag();
				boolean isRight = false;
				// If the shared error list is null, a new one is made here so that checkAnswer can
				// add to it.
				if(HttpParmHolder.mErrArray ==null)
					HttpParmHolder.mErrArray = new ArrayList<Exampaper>();
				switch(v.getId())
				{
					case R.id.radio0:
						isRight = checkAnswer(rightAnswer, "A");
						LogUtil.i(debug, TAG, "【ViewPagerListAdapter.onClick()】【position="+v.getTag()+"A");
						LogUtil.i(debug, TAG, "【ViewPagerListAdapter.onClick()】【 info=1】");
						mAnswerMap.put(position, A);
						break;
						
					case R.id.radio1:
						isRight = checkAnswer(rightAnswer, "B");
						LogUtil.i(debug, TAG, "【ViewPagerListAdapter.onClick()】【 info=2】");
						mAnswerMap.put(position, B);
						break;
						
					case R.id.radio2:
						isRight = checkAnswer(rightAnswer, "C");
						LogUtil.i(debug, TAG, "【ViewPagerListAdapter.onClick()】【 info=3】");
						mAnswerMap.put(position, C);
						break;
						
					case R.id.radio3:
						LogUtil.i(debug, TAG, "【ViewPagerListAdapter.onClick()】【 info=4】");
						isRight = checkAnswer(rightAnswer, "D");
						mAnswerMap.put(position, D);
						LogUtil.i(debug, TAG, "【ViewPagerListAdapter.onClick()】【 info=D】");
						break;
				}
				// Scoring happens first. checkRadioButton then disables every option so no second
				// choice can be clicked on this row, and showAnswer opens the answer section and
				// records that it is open.
				checkRadioButton(v);
				showAnswer(position, (View)v.getParent(), isRight);
				
			}
			
			private void checkRadioButton(View v)
			{
				 // Every RadioButton child of the parent is unchecked and disabled, and after that
				 // only the clicked one is checked.
				 ViewGroup rootGroup = (ViewGroup) v.getParent();
				 LogUtil.i(debug, TAG, "【ViewPagerListAdapter.getView(...).new OnClickListener() {...}.checkRadioButton()】【rootGroup=" + rootGroup + "】");
				 for(int i=0; i<rootGroup.getChildCount(); i++)
				 {
					 if(rootGroup.getChildAt(i) instanceof RadioButton)
					 {
						 RadioButton btn = (RadioButton) rootGroup.getChildAt(i);
						 btn.setEnabled(false);
						 btn.setChecked(false);
						 LogUtil.i(debug, TAG, "【ViewPagerListAdapter.checkRadioButton()】【 info=info】");
					 }
				  }
				((RadioButton)v).setChecked(true);
				
			}
			
			private boolean checkAnswer(String rightAnswer, String answer)
			{
				boolean isRight = false;
				// Every scored click adds to ANSWER_COUNT, and only a match adds to RIGHT_COUNT.
				// For example, three clicks with one correct answer give 3 and 1.
				HttpParmHolder.ANSWER_COUNT ++;
				if(rightAnswer.equals(answer))
				{
					HttpParmHolder.RIGHT_COUNT ++;
					isRight = true;
				}
				else
				{
					// On a wrong answer this question is added to the error list. A sub-question
					// brings its big question (the page's first entry) and goes in before it, so
					// the review, newest first, shows the big question above it. Entries already
					// in the error list are moved to its end, not added twice.
					List<Exampaper> tempList = new ArrayList<Exampaper>();
					tempList.add(mExampaper.get(position));
					{
						// Position 0 is the first entry itself, so it goes in alone. At position 3
						// the list is [entry 3, entry 0].
						if(position > 0)
							tempList.add(mExampaper.get(0));
						HttpParmHolder.mErrArray.removeAll(tempList);
						HttpParmHolder.mErrArray.addAll(tempList);
					}
				}
				return isRight;
			}
			
			private void showAnswer(final int position, View group, boolean isRight)
			{
				// The tag is the answer section set in getView. Marking mAnswerShowMap keeps the
				// section open when the row is built again.
				View view = (View) group.getTag();
				if(view != null)
				{
					view.setVisibility(View.VISIBLE);
					mAnswerShowMap.put(position, 1);
					
					TextView ansTv = (TextView) (view.findViewById(R.id.answer1));
					
					LogUtil.i(debug, TAG, "【ViewPagerListAdapter.showAnswer()】【isRight=" + isRight + "】");
					
					Spanned sp = null;
					if(isRight)
						sp = Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
					else
						sp = Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
					
					if(sp != null)
						ansTv.setText(sp);
					LogUtil.i(debug, TAG, "【ViewPagerListAdapter.showAnswer()】【 info=VISIBLE】");
				}
			}
		};
		
		viewCache.radioButtonA.setOnClickListener(listener);
		viewCache.radioButtonB.setOnClickListener(listener);
		viewCache.radioButtonC.setOnClickListener(listener);
		viewCache.radioButtonD.setOnClickListener(listener);
		
		LogUtil.i(debug, TAG, "【ViewPagerListAdapter.getView()】【position="+position+"】==>"+mAnswerMap.get(position));
		
		// The ebquestion code picks the number shown before the stem. "0" uses the position, for
		// example "(2)" at position 2. "1" and "2" use mCurrentPage, and "1" also hides the
		// options. Any other code leaves the stem text empty.
		if (mExampaper != null)
		{
			String string = "";
			String ebquest = mExampaper.get(position).getEbquestion();
			if(ebquest.equals("0"))
			{
				viewCache.radioGroup.setVisibility(View.VISIBLE);
				string = "("+position+")"+DataController.decryptDES(mExampaper.get(position).getEtextcontent());
			}
			else if(ebquest.equals("1"))
			{
				viewCache.radioGroup.setVisibility(View.GONE);
				string = "("+mCurrentPage+")"+DataController.decryptDES(mExampaper.get(position).getEtextcontent());
			}
			else if(ebquest.equals("2"))
			{
				string = "("+mCurrentPage+") "+DataController.decryptDES(mExampaper.get(position).getEtextcontent());
				viewCache.radioGroup.setVisibility(View.VISIBLE);
			}
			viewCache.mExamContentTv.setText(string);
		}
		viewCache.radioButtonA.setText("A."+DataController.decryptDES(mExampaper.get(position).getEtextoptiona()));
		viewCache.radioButtonB.setText("B."+DataController.decryptDES(mExampaper.get(position).getEtextoptionb()));
		viewCache.radioButtonC.setText("C."+DataController.decryptDES(mExampaper.get(position).getEtextoptionc()));
		viewCache.radioButtonD.setText("D."+DataController.decryptDES(mExampaper.get(position).getEtextoptiond()));
		
		String text = "参考答案："+DataController.decryptDES(mExampaper.get(position).getEanswer());
		
		
		LogUtil.i(debug, TAG, "【ViewPagerListAdapter.getView()】【isRight=" + isRight + "】");
		
		// Answered rows rebuild the verdict from the isRight worked out above, because the answer1
		// text of a recycled row may belong to another question.
		if(mAnswerMap.get(position) != OTHER)
		{
			TextView ansTv = (TextView) (convertView.findViewById(R.id.answer1));
			LogUtil.i(debug, TAG, "【ViewPagerListAdapter.getView()】【isRight=" + isRight + "】");
			Spanned sp = null;
			if(isRight)
				sp = Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
			else
				sp = Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
			
			if(sp != null)
				ansTv.setText(sp);
		}
		
		viewCache.mAnswerSectionTv.setText(text);
		viewCache.mAnswerDescriptTv.setText("文字解析："+DataController.decryptDES(mExampaper.get(position).getEtextanalysis()));
		

		return convertView;
	}


	/**
	 * 设置图片
	 * @param viewCache
	 * @param aUrl
	 * @param img
	 */
	private void setImage(MrltComListAdapter.ViewCache viewCache, final String aUrl, ImageView img) {
		LogUtil.i(debug, TAG, "【ViewPagerListAdapter.setImage()】【aUrl="+aUrl+"】");
		// A null or empty string hides the image. Otherwise the string is shown through
		// AbImageUtil.displayByBase64Str, and a tap passes the same string as the "imageurl" extra
		// to the class that AnnotationsUtils.get returns for ImageShowActivity.
		if((aUrl != null)&&(!aUrl.equals("")))
		{
			img.setVisibility(View.VISIBLE);
			AbImageUtil.displayByBase64Str(mContext, img, aUrl);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("imageurl", aUrl);
					intent.setClass(mContext, AnnotationsUtils.get(ImageShowActivity.class));
					mContext.startActivity(intent);
				}
			});
		}
		else
		{
			img.setVisibility(View.GONE);
		}
	}
}
