/*
 * Binds a list of ErrExampaper records to list rows, each showing a question, options A to D,
 * optional images and a reference-answer panel. The state for each position is kept in three maps,
 * and getView rebuilds every recycled row from them. mAnswerMap holds the chosen option,
 * mAnswerShowMap marks whether the panel is open, and mTitleMap holds a running question number.
 * Clicking an option records the choice, locks the row's buttons and opens the panel with a blue
 * correct or red wrong message. The delete button removes records from the database on a worker
 * thread, then updates the list and maps through mHandler, renumbers the titles and refreshes the
 * list and mUiCallBack.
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

public class CtckPaperDetailListAdapter extends BaseAdapter implements AppConster
{
	private static final String TAG = CtckPaperDetailListAdapter.class.getSimpleName();

	private static final boolean debug = true;

	protected LayoutInflater mInflater;

	protected Context mContext;

	/**
	 * The caller's list itself, not a copy, so removals made by the delete handler are seen by
	 * whoever passed it in.
	 */
	public List<ErrExampaper> mExampaper;

	/**
	 * Position to chosen option code (OTHER or A to D). getView unboxes the entry, so every shown
	 * position needs one; the constructor seeds each with OTHER.
	 */
	protected Map<Integer, Integer> mAnswerMap;

	/**
	 * Position to 1 once the answer panel has been opened by a click, otherwise OTHER (0).
	 */
	protected Map<Integer, Integer> mAnswerShowMap;

	/**
	 * Position to a 1-based question number, only for rows whose ebquestion differs from
	 * HttpParmHolder.ESQUESTION; e.g. if rows 0 and 2 qualify and row 1 does not, the map is {0:1,
	 * 2:2} and row 1 has no entry.
	 */
	protected Map<Integer, Integer> mTitleMap;

	/**
	 * Option codes stored in mAnswerMap; A to D match the radio buttons radio0 to radio3, and
	 * OTHER means nothing chosen yet.
	 */
	private static final int OTHER = 0;

	private static final int A = 1;

	private static final int B = 2;

	private static final int C = 3;

	private static final int D = 4;

	protected int mCount = 0;

	/**
	 * Bound to the looper of the thread that builds the adapter; the delete worker posts its list
	 * and map changes through it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Told refresh(null) after each delete has been applied to the list.
	 */
	private UiCallBack mUiCallBack;

	/**
	 * Holds the views found once per inflated row; it is stored as the row's tag so a recycled row
	 * skips the findViewById calls.
	 */
	static class ViewCache
	{
		RadioButton radioButtonA, radioButtonD, radioButtonC, radioButtonB;

		TextView mCurrentPageTv, mSumPageTv, mExamContentTv, mAnswerSectionTv,

		mAnswerDescriptTv;

		ImageView mTitleImg, imgA, imgB, imgC, imgD,mImgAns;

		Bitmap mBmp;

		Button mDeleteBtn;

		View mAnswerSection, radioGroup;

		ListView mListView;

		@Override
		public String toString()
		{
			return "ViewCache [radioButtonA=" + radioButtonA
					+ ", radioButtonD="
					+ radioButtonD + ", radioButtonC=" + radioButtonC
					+ ", radioButtonB=" + radioButtonB + ", mCurrentPageTv="
					+ mCurrentPageTv + ", mSumPageTv=" + mSumPageTv
					+ ", mExamContentTv=" + mExamContentTv
					+ ", mAnswerSectionTv=" + mAnswerSectionTv
					+ ", mAnswerDescriptTv=" + mAnswerDescriptTv
					+ ", mTitleImg=" + mTitleImg + ", mBmp=" + mBmp
					+ ", mAnswerSection=" + mAnswerSection + ", mListView="
					+ mListView + "]";
		}

	}

	/**
	 * Seeds both answer maps with OTHER for each position and numbers the qualifying rows from 1;
	 * with a null list the maps stay unset.
	 */
	public CtckPaperDetailListAdapter(Context context, List<ErrExampaper> exampapers, UiCallBack uiCallBack)
	{
		mUiCallBack = uiCallBack;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mExampaper = exampapers;
		int bigTitle = 1;
		if (mExampaper != null)
		{
			mAnswerMap = new HashMap<Integer, Integer>();
			mAnswerShowMap = new HashMap<Integer, Integer>();
			mTitleMap = new HashMap<Integer, Integer>();
			for (int i = 0; i < mExampaper.size(); i++)
			{
				mAnswerMap.put(i, OTHER);
				mAnswerShowMap.put(i, OTHER);
				if (!mExampaper.get(i).getEbquestion().equals(HttpParmHolder.ESQUESTION))
				{
					mTitleMap.put(i, bigTitle++);
				}
			}

		}

		LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.CtckPaperDetailListAdapter()】【exampapers=" + exampapers
				+ "】");

	}

	/**
	 * Finds or reuses the row's views, loads images, restores the checked option and panel state
	 * from the maps, and wires the option and delete listeners. It then sets the question and
	 * option text by the ebquestion flag and redraws the result message.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.ctck_item, null);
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

			viewCache.mDeleteBtn = (Button) convertView.findViewById(R.id.delete_btn);

			viewCache.mAnswerSection = convertView.findViewById(R.id.answer_section);

			viewCache.radioGroup = convertView.findViewById(R.id.radioGroup1);
			convertView.setTag(viewCache);

		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}
		// The click handler reaches the answer panel through this tag: a clicked button's parent
		// is the radio group, and showAnswer reads group.getTag().
		viewCache.radioGroup.setTag(viewCache.mAnswerSection);

		// Each picture field is shown only when non-empty; see setImage.
		String aUrl = mExampaper.get(position).getEpicoptiona();
		String bUrl = mExampaper.get(position).getEpicoptionb();
		String cUrl = mExampaper.get(position).getEpicoptionc();
		String dUrl = mExampaper.get(position).getEpicoptiond();
		String tUrl = mExampaper.get(position).getEpiccontent();
		String ansUrl = mExampaper.get(position).getEpicanalysis();
		setImage(viewCache, aUrl, viewCache.imgA);
		setImage(viewCache, bUrl, viewCache.imgB);
		setImage(viewCache, cUrl, viewCache.imgC);
		setImage(viewCache, dUrl, viewCache.imgD);
		setImage(viewCache, tUrl, viewCache.mTitleImg);
		setImage(viewCache, ansUrl, viewCache.mImgAns);

		if (mAnswerShowMap.get(position) == 1)
		{
			viewCache.mAnswerSection.setVisibility(View.VISIBLE);
		}
		else
		{
			viewCache.mAnswerSection.setVisibility(View.GONE);
		}
		int state = mAnswerMap.get(position);
		LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView()】【state=" + state + "】");
		// Decrypted once here and captured by the listener below for later clicks.
		final String rightAnswer = DataController.decryptDES(mExampaper.get(position).getEanswer());

		boolean isRight = false;
		// A recycled row may still carry the previous row's check, so all four are cleared before
		// the stored choice is applied.
		viewCache.radioButtonA.setChecked(false);
		viewCache.radioButtonB.setChecked(false);
		viewCache.radioButtonC.setChecked(false);
		viewCache.radioButtonD.setChecked(false);
		if (state == A)
		{
			viewCache.radioButtonA.setChecked(true);
			if (rightAnswer.equals("A"))
			{
				isRight = true;
			}

		}
		else if (state == B)
		{
			viewCache.radioButtonB.setChecked(true);
			if (rightAnswer.equals("B"))
			{
				isRight = true;
			}
		}
		else if (state == C)
		{
			viewCache.radioButtonC.setChecked(true);
			if (rightAnswer.equals("C"))
			{
				isRight = true;
			}
		}
		else if (state == D)
		{
			viewCache.radioButtonD.setChecked(true);
			if (rightAnswer.equals("D"))
			{
				isRight = true;
			}
		}
		else
		{
			// With no stored choice, buttons disabled by an earlier click on a recycled row are
			// enabled again.
			viewCache.radioButtonA.setEnabled(true);
			viewCache.radioButtonB.setEnabled(true);
			viewCache.radioButtonC.setEnabled(true);
			viewCache.radioButtonD.setEnabled(true);
		}
		// The position travels on each button's tag, so the single shared listener knows which row
		// was clicked.
		viewCache.radioButtonA.setTag(position);
		viewCache.radioButtonB.setTag(position);
		viewCache.radioButtonC.setTag(position);
		viewCache.radioButtonD.setTag(position);
		View.OnClickListener listener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				boolean isRight = false;
				int position = (Integer) v.getTag();
				switch (v.getId())
				{

				case R.id.radio0:

					isRight = checkAnswer(rightAnswer, "A");

					LogUtil.i(debug, TAG,
							"【CtckPaperDetailListAdapter.onClick()】【position=" + v.getTag() + "A");
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.onClick()】【 info=】1");
					mAnswerMap.put(position, A);
					break;

				case R.id.radio1:

					isRight = checkAnswer(rightAnswer, "B");
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.onClick()】【 info=】2");
					mAnswerMap.put(position, B);

					break;
				case R.id.radio2:

					isRight = checkAnswer(rightAnswer, "C");
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.onClick()】【 info=】3");
					mAnswerMap.put(position, C);
					break;
				case R.id.radio3:
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.onClick()】【 info=】4");
					isRight = checkAnswer(rightAnswer, "D");

					mAnswerMap.put(position, D);
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.onClick()】【 info=D】");

					break;
				default:
					break;
				}
				// Locking runs after the switch so the clicked button ends up as the only checked
				// one.
				checkRadioButton(v);
				showAnswer(position, (View) v.getParent(), isRight);

			}

			// Disables and unchecks every RadioButton in the clicked button's parent, then checks
			// the clicked one, so one answer per question is kept and cannot be changed.
			private void checkRadioButton(View v)
			{
				ViewGroup rootGroup = (ViewGroup) v.getParent();

				LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView(...).new OnClickListener() {...}.checkRadioButton()】【rootGroup="
						+ rootGroup + "】");

				for (int i = 0; i < rootGroup.getChildCount(); i++)
				{
					if (rootGroup.getChildAt(i) instanceof RadioButton)
					{
						RadioButton btn = (RadioButton) rootGroup.getChildAt(i);
						btn.setEnabled(false);
						btn.setChecked(false);

						LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.checkRadioButton()】【 info=info】");
					}
				}



				((RadioButton) v).setChecked(true);
			}

			// Exact, case-sensitive comparison: rightAnswer "B" and answer "B" gives true; "b"
			// would give false.
			private boolean checkAnswer(String rightAnswer, String answer)
			{
				boolean isRight = false;

				if (rightAnswer.equals(answer))
				{
					isRight = true;
				}
				return isRight;
			}

			// Does nothing if the group has no tag. Otherwise it opens the panel and records 1 in
			// mAnswerShowMap so the panel stays open when the row is rebuilt, then writes a blue
			// correct or red wrong message.
			private void showAnswer(int position, View group, boolean isRight)
			{

				View view = (View) group.getTag();

				if (view != null)
				{
					view.setVisibility(View.VISIBLE);
					mAnswerShowMap.put(position, 1);
					TextView ansTv = (TextView) view.findViewById(R.id.answer1);
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.showAnswer()】【isRight=" + isRight + "】");
					Spanned spanned;
					if (isRight)
					{
						spanned = Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
					}
					else
					{
						spanned = Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
					}
					ansTv.setText(spanned);
					LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.showAnswer()】【 info=VISIBLE】");
				}
			}
		};

		viewCache.radioButtonA.setOnClickListener(listener);
		viewCache.radioButtonB.setOnClickListener(listener);
		viewCache.radioButtonC.setOnClickListener(listener);
		viewCache.radioButtonD.setOnClickListener(listener);

		LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView()】【position=" + position + "】==>"
				+ mAnswerMap.get(position));
		// Captured as finals because the delete thread uses them after getView has returned.
		final String eid = mExampaper.get(position).getEid();
		final String ebquestion = mExampaper.get(position).getEbquestion();
		final String esquestion = mExampaper.get(position).getEsquestion();

		viewCache.mDeleteBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Skips the delete when the list has shrunk so that this row's position is no
				// longer inside it.
				if (mExampaper.size() > position)
				{
					new Thread()
					{
						@Override
						public void run()
						{
							// The database delete runs on a background thread; the list and the
							// maps change only on the main thread, in the runnable posted below.
							MainModel mainModel = new MainModel(mContext);
							ErrExampaperDao errExampaperDao = mainModel.mLocalDataController.errExampaperDao;
							LogUtil.e(debug, TAG, "【CtckPaperDetailListAdapter.getView eid】" + eid);
							// For a flag "1" record, every row sharing its esquestion is queried
							// first, then deleted, so sub-items leave together with their parent;
							// any other record is queried and deleted by its eid. A row already
							// deleted (a second tap) is not found and removes nothing.
							final List<ErrExampaper> errExampapers;
							if (ebquestion.equals("1"))
							{
								LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter【esquestion=" + esquestion + "】");
								errExampapers = errExampaperDao.imQueryList("esquestion=? ", new String[]
								{ esquestion });
								LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView()】【errExampapers.size()=" + errExampapers.size() + "】");
								long num = errExampaperDao.imDelete("esquestion=? ", new String[]
								{ esquestion });
								LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView()】【num=" + num + "】");
							}
							else
							{
								errExampapers = errExampaperDao.imQueryList("eid=? ", new String[]
								{ eid });
								errExampaperDao.imDelete("eid=? ", new String[]
								{ eid });

							}
							mHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									// Each queried eid removes its first match from mExampaper;
									// the rows after it move up one place, and their chosen
									// option and open answer panel move with them.
									for (int i = 0; i < errExampapers.size(); i++)
									{
										String eid1 = errExampapers.get(i).getEid();
										for (int j = 0; j < mExampaper.size(); j++)
										{
											ErrExampaper exampaper = mExampaper.get(j);
											if (exampaper.getEid().equals(eid1))
											{
												mExampaper.remove(j);
												for (int k = j; k < mExampaper.size(); k++)
												{
													mAnswerMap.put(k, mAnswerMap.get(k + 1));
													mAnswerShowMap.put(k, mAnswerShowMap.get(k + 1));
												}
												break;
											}
										}
									}
									// Positions have shifted after removal, so the numbers are
									// reassigned from 1 in list order.
									int bigTitle = 1;
									for (int i = 0; i < mExampaper.size(); i++)
									{
										if (!mExampaper.get(i).getEbquestion().equals(HttpParmHolder.ESQUESTION))
										{
											mTitleMap.put(i, bigTitle++);
										}
									}
									// Redraws the rows, then lets the caller refresh its own view.
									notifyDataSetChanged();
									mUiCallBack.refresh(null);
								}
							});
						}
					}.start();
				}

			}

		});

		// The flag decides the row's layout. "0" shows options, hides delete and has no number.
		// "1" hides options and panel, shows delete and adds the number. "2" shows both options
		// and delete and adds the number. Example: mTitleMap 3 gives "(3)" plus the decrypted
		// text. Any other flag shows empty text.
		if (mExampaper != null)
		{
			String string = "";
			String ebquest = mExampaper.get(position).getEbquestion();
			if (ebquest.equals("0"))
			{

				viewCache.mDeleteBtn.setVisibility(View.GONE);
				viewCache.radioGroup.setVisibility(View.VISIBLE);
				string = DataController.decryptDES(mExampaper.get(position).getEtextcontent());

			}
			else if (ebquest.equals("1"))
			{

				viewCache.mDeleteBtn.setVisibility(View.VISIBLE);
				viewCache.radioGroup.setVisibility(View.GONE);
				// A flag "1" row always hides the panel, even if mAnswerShowMap holds 1.
				viewCache.mAnswerSection.setVisibility(View.GONE);
				string = "(" + mTitleMap.get(position) + ")"
						+ DataController.decryptDES(mExampaper.get(position).getEtextcontent());

			}
			else if (ebquest.equals("2"))
			{

				string = "(" + mTitleMap.get(position) + ")"
						+ DataController.decryptDES(mExampaper.get(position).getEtextcontent());
				viewCache.radioGroup.setVisibility(View.VISIBLE);
				viewCache.mDeleteBtn.setVisibility(View.VISIBLE);

			}
			viewCache.mExamContentTv.setText(string);
		}
		// Each option label is its letter and a dot, e.g. "A." followed by the decrypted option
		// text.
		viewCache.radioButtonA.setText("A." + DataController.decryptDES(mExampaper.get(position).getEtextoptiona()));
		viewCache.radioButtonB.setText("B." + DataController.decryptDES(mExampaper.get(position).getEtextoptionb()));
		viewCache.radioButtonC.setText("C." + DataController.decryptDES(mExampaper.get(position).getEtextoptionc()));
		viewCache.radioButtonD.setText("D." + DataController.decryptDES(mExampaper.get(position).getEtextoptiond()));

		String text = "参考答案：" + DataController.decryptDES(mExampaper.get(position).getEanswer());

		LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView()】【isRight=" + isRight + "】");
		// Only rows with a stored choice get the message, rebuilt from isRight so a recycled row
		// shows the result of its own choice.
		if (mAnswerMap.get(position) != OTHER)
		{
			TextView ansTv = (TextView) convertView.findViewById(R.id.answer1);
			LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.getView()】【isRight=" + isRight + "】");
			Spanned spanned;
			if (isRight)
			{
				spanned = Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
			}
			else
			{
				spanned = Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
			}
			ansTv.setText(spanned);
		}

		viewCache.mAnswerSectionTv.setText(text);
		viewCache.mAnswerDescriptTv.setText("文字解析：" + DataController.decryptDES(mExampaper.get(position).getEtextanalysis()));

		return convertView;
	}

	@Override
	public int getCount()
	{

		// A null list shows as empty.
		return mExampaper == null ? 0 : mExampaper.size();
	}

	@Override
	public Object getItem(int position)
	{

		return mExampaper == null ? null : mExampaper.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		// The position doubles as the id, so ids change when rows are deleted.
		return position;
	}

	/**
	 * Hides the view for a null or empty string. Otherwise it passes the string to
	 * AbImageUtil.displayByBase64Str, and a tap opens the activity from AnnotationsUtils.get with
	 * the same string as the "imageurl" extra.
	 */
	private void setImage(ViewCache viewCache, final String url, ImageView img)
	{
		LogUtil.i(debug, TAG, "【CtckPaperDetailListAdapter.setImage()】【aUrl=" + url + "】");
		if (url == null || url.equals(""))
		{
			img.setVisibility(View.GONE);
		}
		else
		{
			img.setVisibility(View.VISIBLE);
			AbImageUtil.displayByBase64Str(mContext, img, url);
			img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					Intent intent = new Intent();
					intent.putExtra("imageurl", url);
					intent.setClass(mContext, AnnotationsUtils.get(ImageShowActivity.class));
					mContext.startActivity(intent);
				}
			});
		}
	}
}
