/*
 * Binds a list of TePaper questions to rows that show the decrypted question text, four option
 * radio buttons, optional images and an answer-and-analysis section. The constructor decodes each
 * stored answer into a code from 0 to 4 in rightAnswerMap and seeds alreadyAnswerMap with OTHER
 * for every index. Clicks on an option write its code into alreadyAnswerMap under the row
 * position. getView reads that code back, so a recycled row shows the selection for its own
 * question. When isShowAnwer is true, the selection comes from the caller's mAnswerMap instead,
 * the options are disabled and a right or wrong verdict is shown.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.ImageShowActivity;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.control.DataController;
import com.elladex.zgklt.exam.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：普通逐题库的记录
 */
public class TtksGwyPaperDetailListAdapter extends BaseAdapter implements AppConster{
	private static final String TAG = TtksGwyPaperDetailListAdapter.class.getSimpleName();
	private static final boolean debug = true;
	/**
	 * Answer codes shared by rightAnswerMap, alreadyAnswerMap and mAnswerMap: 0 means no choice or
	 * an unrecognised answer, and 1 to 4 map to options A to D.
	 */
	private static final int OTHER = 0;// 未作答或其他
	private static final int A = 1;// 选择A答案
	private static final int B = 2;// 选择B答案
	private static final int C = 3;// 选择C答案
	private static final int D = 4;// 选择D答案
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<TePaper> mTestPaperList;
	protected int mCount = 0;
	/**
	 * Review-mode switch fixed at construction: when true, selections are read from mAnswerMap,
	 * options cannot be changed and the answer section is shown for choice questions.
	 */
	protected boolean isShowAnwer = false;
	/**
	 * 用户答案
	 */
	public Map<Integer, Integer> mAnswerMap;
	// 标准答案表
	public HashMap<Integer, Integer> rightAnswerMap;
	// 已回答的答案表
	public HashMap<Integer, Integer> alreadyAnswerMap;

	/**
	 * Walks the list once by index, so map keys match adapter positions. rightAnswerMap gets each
	 * decoded correct answer, and alreadyAnswerMap starts at OTHER for each index. answerMap is
	 * kept as the given reference. If testPaperList is null, neither map is created and getCount
	 * returns 0.
	 */
	public TtksGwyPaperDetailListAdapter(Context context, List<TePaper> testPaperList, boolean isShowAnwer, Map<Integer, Integer> answerMap) {
		this.isShowAnwer = isShowAnwer;
		mAnswerMap = answerMap;
		this.mTestPaperList = testPaperList;
		if (mTestPaperList != null) {
			LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.TtksGwyPaperDetailListAdapter()】【mTestPaperList.size()=" + mTestPaperList.size() + "】");
			alreadyAnswerMap = new HashMap<Integer, Integer>();
			rightAnswerMap = new HashMap<Integer, Integer>();
			int size = mTestPaperList.size();
			LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.TtksGwyPaperDetailListAdapter()】【size=" + size + "】");
			for (int i = 0; i < size; i++) {
				// 获取当前题目的答案，需要先进行DES的解密
				String enAnswer = mTestPaperList.get(i).getEanswer();
				// The decrypted answer must equal exactly "A", "B", "C" or "D" to get codes 1 to
				// 4; for example "C" becomes 3, while "a" or "AB" stays OTHER.
				String deAnswer = DataController.decryptDES(enAnswer);
				
				int asw = OTHER;
				if (deAnswer.equals("A")) {
					asw = A;
				} else if (deAnswer.equals("B")) {
					asw = B;
				} else if (deAnswer.equals("C")) {
					asw = C;
				} else if (deAnswer.equals("D")) {
					asw = D;
				}
				LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.TtksGwyPaperDetailListAdapter()】【size=" + size + ",i=" + i + ",asw=" + asw + "】");
				// 将试题和答案放入一个map中
				rightAnswerMap.put(i, asw);
				// Seeding every index means alreadyAnswerMap.get(position) in getView always finds
				// a value to unbox into an int.
				alreadyAnswerMap.put(i, OTHER);
			}
		}
		LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.TtksGwyPaperDetailListAdapter()】【rightAnswerMap=" + rightAnswerMap + ",alreadyAnswerMap=" + alreadyAnswerMap
			+ "】");
		this.mContext = context;
		// The inflater depends on mContext, so it is created only after the context is stored.
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Returns zero when no list was supplied, so the list view shows no rows.
		return null == mTestPaperList ? 0 : mTestPaperList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mTestPaperList ? null : mTestPaperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewCache viewCache;
		// New rows look up their child views once and keep them in a ViewCache on the tag;
		// recycled rows take the cache back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_pager_view_item, null);
			viewCache = new ViewCache();
			viewCache.mExamContentTv = (TextView) convertView.findViewById(R.id.examcontentTv);
			viewCache.radioButtonA = (RadioButton) convertView.findViewById(R.id.radio0);
			viewCache.radioButtonB = (RadioButton) convertView.findViewById(R.id.radio1);
			viewCache.radioButtonC = (RadioButton) convertView.findViewById(R.id.radio2);
			viewCache.radioButtonD = (RadioButton) convertView.findViewById(R.id.radio3);
			viewCache.mAnswerSectionTv = (TextView) convertView.findViewById(R.id.refeAnswer);
			viewCache.mAnswerDescriptTv = (TextView) convertView.findViewById(R.id.answer_descript);
			viewCache.mTitleImg = (ImageView) convertView.findViewById(R.id.titleImg);
			viewCache.mImgAns = (ImageView) convertView.findViewById(R.id.imgAns);
			viewCache.imgA = (ImageView) convertView.findViewById(R.id.imageA);
			viewCache.imgB = (ImageView) convertView.findViewById(R.id.imageB);
			viewCache.imgC = (ImageView) convertView.findViewById(R.id.imageC);
			viewCache.imgD = (ImageView) convertView.findViewById(R.id.imageD);
			viewCache.radioGroup = convertView.findViewById(R.id.radioGroup1);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// 图片ABCD
		final String aUrl = mTestPaperList.get(position).getEpicoptiona();
		final String bUrl = mTestPaperList.get(position).getEpicoptionb();
		final String cUrl = mTestPaperList.get(position).getEpicoptionc();
		final String dUrl = mTestPaperList.get(position).getEpicoptiond();
		final String tUrl = mTestPaperList.get(position).getEpiccontent();
		final String ansUrl = mTestPaperList.get(position).getEpicanalysis();
		// 设置图片的显示
		setImage(viewCache, aUrl, viewCache.imgA);
		setImage(viewCache, bUrl, viewCache.imgB);
		setImage(viewCache, cUrl, viewCache.imgC);
		setImage(viewCache, dUrl, viewCache.imgD);
		setImage(viewCache, tUrl, viewCache.mTitleImg);
		setImage(viewCache, ansUrl, viewCache.mImgAns);
		// Looked up again on every bind rather than only when the row is created, then stored in
		// the cache.
		viewCache.mAnswerSection = convertView.findViewById(R.id.answer_section);
		if (isShowAnwer) {
			viewCache.mAnswerSection.setVisibility(View.VISIBLE);
		} else {
			viewCache.mAnswerSection.setVisibility(View.GONE);
		}
		viewCache.radioGroup.setTag(viewCache.mAnswerSection);
		// The selection starts at OTHER, takes the live choice from alreadyAnswerMap, and in
		// review mode is replaced by mAnswerMap's value for this position; for example,
		// alreadyAnswerMap holding 3 to 2 gives state B for position 3.
		int state = OTHER;
		if (null != alreadyAnswerMap) {
			state = alreadyAnswerMap.get(position);
			LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.getView()】【state=" + state + "】");
			LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.getView()】【position=" + position + "】");
		}
		if (isShowAnwer && null != mAnswerMap) {
			state = mAnswerMap.get(position);
		}
		LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.getView()】【position=" + position + "】==>" + alreadyAnswerMap.get(position));

		// 当前题目的参考答案
		String rightAnswer = DataController.decryptDES(mTestPaperList.get(position).getEanswer());
		// All four options are cleared first because a recycled row may still show a checked
		// option from another question.
		viewCache.radioButtonA.setChecked(false);
		viewCache.radioButtonB.setChecked(false);
		viewCache.radioButtonC.setChecked(false);
		viewCache.radioButtonD.setChecked(false);

		// Set only when the shown choice equals the decrypted answer. For example, state C with
		// answer "C" is right, but state C with answer "B" is not, and OTHER is never right.
		boolean isRight = false;// 在分析时用的
		if (state == A) {
			viewCache.radioButtonA.setChecked(true);
			if (rightAnswer.equals("A")) {
				isRight = true;
			}
		} else if (state == B) {
			viewCache.radioButtonB.setChecked(true);
			if (rightAnswer.equals("B")) {
				isRight = true;
			}
		} else if (state == C) {
			viewCache.radioButtonC.setChecked(true);
			if (rightAnswer.equals("C")) {
				isRight = true;
			}
		} else if (state == D) {
			viewCache.radioButtonD.setChecked(true);
			if (rightAnswer.equals("D")) {
				isRight = true;
			}
		}
		// The position is stored on each button at every bind, so the shared listener records the
		// choice for the question the row currently shows.
		viewCache.radioButtonA.setTag(position);
		viewCache.radioButtonB.setTag(position);
		viewCache.radioButtonC.setTag(position);
		viewCache.radioButtonD.setTag(position);

		// One listener serves all four options: it stores the clicked option's code for the tagged
		// position, then updates which button is checked.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the index from the tag rather than the captured position, so it always
				// matches the button's latest bind.
				final int index = (Integer) v.getTag();
				switch (v.getId()) {
					case R.id.radio0:
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.onClick()】【position=" + v.getTag() + "A");
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.onClick()】【 info=】" + A);
						alreadyAnswerMap.put(index, A);
						break;
					case R.id.radio1:
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.onClick()】【 info=】" + B);
						alreadyAnswerMap.put(index, B);
						break;
					case R.id.radio2:
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.onClick()】【 info=】" + C);
						alreadyAnswerMap.put(index, C);
						break;
					case R.id.radio3:
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.onClick()】【 info=】" + D);
						alreadyAnswerMap.put(index, D);
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.onClick()】【 info=D】");
						break;
				}
				checkRadioButton(v);
			}

			// Unchecks every RadioButton directly under the clicked button's parent, then checks
			// the clicked one, so only one option in that container stays selected.
			private void checkRadioButton(View v) {
				ViewGroup rootGroup = (ViewGroup) v.getParent();
				LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.getView(...).new OnClickListener() {...}.checkRadioButton()】【rootGroup=" + rootGroup + "】");
				for (int i = 0; i < rootGroup.getChildCount(); i++) {
					if (rootGroup.getChildAt(i) instanceof RadioButton) {
						((RadioButton) rootGroup.getChildAt(i)).setChecked(false);
						LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.checkRadioButton()】【 info=info】");
					}
				}
				((RadioButton) v).setChecked(true);
			}
		};

		viewCache.radioButtonA.setOnClickListener(listener);
		viewCache.radioButtonB.setOnClickListener(listener);
		viewCache.radioButtonC.setOnClickListener(listener);
		viewCache.radioButtonD.setOnClickListener(listener);

		if (null != viewCache.mBmp) {
			viewCache.mTitleImg.setImageBitmap(viewCache.mBmp);
		}
		if (null != mTestPaperList) {
			String tno = null;// 题号
			String string = "";// 试题内容
			String ebquestion = mTestPaperList.get(position).getEbquestion();
			tno = mTestPaperList.get(position).getTeno();
			
			// "0" puts the question number in parentheses before the text, for example tno "5"
			// gives "(5)" plus the text. "1" hides the options and the answer section. "2" shows
			// the options without a number. Any other value leaves the text empty and radioGroup's
			// visibility as it was.
			if (ebquestion.equals("0")) {
				string = "(" + tno + ")" + DataController.decryptDES(mTestPaperList.get(position).getEtextcontent());
				viewCache.radioGroup.setVisibility(View.VISIBLE);

			} else if (ebquestion.equals("1")) {// 非选择题
				// 非选择题去掉Group和答案区
				viewCache.radioGroup.setVisibility(View.GONE);
				// Overrides the answer-section visibility set earlier from isShowAnwer, so
				// non-choice rows never show it.
				viewCache.mAnswerSection.setVisibility(View.GONE);
				string = DataController.decryptDES(mTestPaperList.get(position).getEtextcontent());

			} else if (ebquestion.equals("2")) {// 选择题
				string = DataController.decryptDES(mTestPaperList.get(position).getEtextcontent());
				viewCache.radioGroup.setVisibility(View.VISIBLE);
			}
			if (null != string) {
				LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.getView()】【string=" + string + "】");
				viewCache.mExamContentTv.setText(string);
			}
		}
		// Option labels are rebuilt on every bind with a letter prefix, so a recycled row never
		// keeps another question's options.
		viewCache.radioButtonA.setText("A." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptiona()));

		viewCache.radioButtonB.setText("B." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptionb()));

		viewCache.radioButtonC.setText("C." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptionc()));

		viewCache.radioButtonD.setText("D." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptiond()));
		String text = "参考答案：" + DataController.decryptDES(mTestPaperList.get(position).getEanswer());
		// 提交的时候
		LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.getView()】【isRight=" + isRight + "】");
		// In review mode the options are disabled and the verdict is shown in blue when right and
		// in red otherwise, including unanswered questions.
		if (isShowAnwer) {
			viewCache.radioButtonA.setEnabled(false);
			viewCache.radioButtonB.setEnabled(false);
			viewCache.radioButtonC.setEnabled(false);
			viewCache.radioButtonD.setEnabled(false);
			Spanned spanned = null;
			if (isRight) {
				spanned = Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
			} else {
				spanned = Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
			}
			((TextView) convertView.findViewById(R.id.answer1)).setText(spanned);
		}
		// The reference answer and analysis are filled in both modes; whether they show depends on
		// the answer section's visibility.
		viewCache.mAnswerSectionTv.setText(text);
		viewCache.mAnswerDescriptTv.setText("文字解析：" + DataController.decryptDES(mTestPaperList.get(position).getEtextanalysis()));
		return convertView;
	}

	/**
	 * Shows the image decoded by AbImageUtil.displayByBase64Str and attaches a click that opens
	 * ImageShowActivity, resolved through AnnotationsUtils.get, with the same string under the
	 * "imageurl" extra. A null or empty string hides the view.
	 */
	private void setImage(final ViewCache viewCache, final String url, final ImageView img) {
		LogUtil.i(debug, TAG, "【TtksGwyPaperDetailListAdapter.setImage()】【aUrl=" + url + "】");
		if (null != url && !url.equals("")) {
			img.setVisibility(View.VISIBLE);
			AbImageUtil.displayByBase64Str(mContext, img, url);
			// 添加监听，用于显示大图
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("imageurl", url);
					intent.setClass(mContext, AnnotationsUtils.get(ImageShowActivity.class));
					mContext.startActivity(intent);
				}
			});
		} else {
			img.setVisibility(View.GONE);
		}
	}

	// 缓存列表项的控件
	static class ViewCache {
		// 单选题目
		RadioButton radioButtonA;
		RadioButton radioButtonD;
		RadioButton radioButtonC;
		RadioButton radioButtonB;
		TextView mCurrentPageTv;
		TextView mSumPageTv;
		TextView mExamContentTv;
		TextView mAnswerSectionTv;
		TextView mAnswerDescriptTv;
		ImageView mTitleImg;
		Bitmap mBmp;
		View mAnswerSection;
		View radioGroup;
		Button mDeleteBtn;
		ListView mListView;
		ImageView imgA;
		ImageView imgD;
		ImageView imgB;
		ImageView imgC;// A、B、C、D四个图片框
		ImageView mImgAns;// 解析图片

		@Override
		public String toString() {
			return "ViewCache [radioButtonA=" + radioButtonA + ", radioButtonD=" + radioButtonD + ", radioButtonC=" + radioButtonC + ", radioButtonB=" + radioButtonB + ", mCurrentPageTv=" + mCurrentPageTv
				+ ", mSumPageTv=" + mSumPageTv + ", mExamContentTv=" + mExamContentTv + ", mAnswerSectionTv=" + mAnswerSectionTv + ", mAnswerDescriptTv=" + mAnswerDescriptTv + ", mTitleImg=" + mTitleImg
				+ ", mBmp=" + mBmp + ", mAnswerSection=" + mAnswerSection + ", mListView=" + mListView + "]";
		}
	}
}
