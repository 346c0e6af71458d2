/*
 * Binds a list of TePaper exam questions to list rows, each row showing the question text, four
 * option radio buttons labelled A to D, optional images, and an answer section with the reference
 * answer and analysis. The constructor rebuilds two static maps in HttpParmHolder that are keyed
 * by list position: the correct option code and the chosen option code, which starts at 0. getView
 * reads the chosen code back to restore the checked button. Its click listeners write the newly
 * chosen code into the same map. When the show-answer flag is set, getView takes the code from
 * HttpParmHolder.mTempErrArray instead, disables the options and shows a correct or wrong verdict.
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

import com.elladex.base.http.HttpParmHolder;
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

public class TtksPaperDetailListAdapter extends BaseAdapter implements AppConster {

    private static final String TAG = TtksPaperDetailListAdapter.class.getSimpleName();

    /**
     * Passed as the first argument to every LogUtil.i call in this class.
     */
    private static final boolean debug = true;

    protected LayoutInflater mInflater;

    protected Context mContext;

    protected int mCount = 0;

    protected List<TePaper> mTestPaperList;

    /**
     * Option codes stored in the HttpParmHolder answer maps: 1 to 4 stand for options A to D, and
     * OTHER (0) means no answer or an unrecognised one.
     */
    private static final int OTHER = 0;

    private static final int A = 1;

    private static final int B = 2;

    private static final int C = 3;

    private static final int D = 4;

    /**
     * 是否显示答案
     */
    protected boolean isShowAnwer = false;

    /**
     * Fills the static answer maps before any row is drawn, because getView and the click
     * listeners read and write them by position.
     */
    public TtksPaperDetailListAdapter(Context context, List<TePaper> testPaperList, boolean isShowAnwer) {

        this.isShowAnwer = isShowAnwer;

        mTestPaperList = testPaperList;

        if (mTestPaperList != null) {
            // New maps replace any earlier ones, so answers recorded by a previous adapter are
            // dropped. When the list is null, the maps are left as they were.
            HttpParmHolder.mAlreadyAnswerMap = new HashMap<Integer, Integer>();
            HttpParmHolder.mRightAnswerMap = new HashMap<Integer, Integer>();

            int size = mTestPaperList.size();

            LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.TtksPaperDetailListAdapter()】【size="
                    + size
                    + "】");

            for (int i = 0; i < size; i++) {

                String enAnswer = mTestPaperList.get(i).getEanswer();

                // Each question's stored answer goes through DataController.decryptDES, and the
                // result is matched exactly. For example, "C" gives code 3, while any other text,
                // lowercase "c" included, gives OTHER.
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

                LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.TtksPaperDetailListAdapter()】【size="
                        + size
                        + ",i="
                        + i
                        + ",asw="
                        + asw
                        + "】");

                // Keys run from 0 to size-1, matching the adapter positions used by getView and
                // the listeners.
                HttpParmHolder.mRightAnswerMap.put(i, asw);
                HttpParmHolder.mAlreadyAnswerMap.put(i, OTHER);

            }

        }

        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.TtksPaperDetailListAdapter()】【HttpParmHolder.mRightAnswerMap="
                + HttpParmHolder.mRightAnswerMap
                + ",HttpParmHolder.mAlreadyAnswerMap="
                + HttpParmHolder.mAlreadyAnswerMap
                + "】");

        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.TtksPaperDetailListAdapter()】【testPaperList.size()="
                + (testPaperList == null ? 0 : testPaperList.size())
                + "】");

        mContext = context;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty, with no rows.
        return mTestPaperList == null ? 0 : mTestPaperList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTestPaperList == null ? null : mTestPaperList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewCache viewCache = null;

        // A newly inflated row has its child views looked up once and cached in a ViewCache set as
        // its tag. A recycled row reuses that cache.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.fragment_pager_view_item, null);
            viewCache = new ViewCache();

            viewCache.mExamContentTv = (TextView)convertView.findViewById(R.id.examcontentTv);

            viewCache.radioButtonA = (RadioButton)convertView.findViewById(R.id.radio0);
            viewCache.radioButtonB = (RadioButton)convertView.findViewById(R.id.radio1);
            viewCache.radioButtonC = (RadioButton)convertView.findViewById(R.id.radio2);
            viewCache.radioButtonD = (RadioButton)convertView.findViewById(R.id.radio3);

            viewCache.mAnswerSectionTv = (TextView)convertView.findViewById(R.id.refeAnswer);
            viewCache.mAnswerDescriptTv = (TextView)convertView.findViewById(R.id.answer_descript);

            viewCache.mTitleImg = (ImageView)convertView.findViewById(R.id.titleImg);
            viewCache.mImgAns = (ImageView)convertView.findViewById(R.id.imgAns);
            viewCache.imgA = (ImageView)convertView.findViewById(R.id.imageA);
            viewCache.imgB = (ImageView)convertView.findViewById(R.id.imageB);
            viewCache.imgC = (ImageView)convertView.findViewById(R.id.imageC);
            viewCache.imgD = (ImageView)convertView.findViewById(R.id.imageD);

            // Kept as a plain View because only its visibility and tag are set here.
            viewCache.radioGroup = convertView.findViewById(R.id.radioGroup1);
            convertView.setTag(viewCache);

        } else {
            viewCache = (ViewCache)convertView.getTag();
        }

        // Image fields for the four options, the question stem and the analysis. Each one is
        // handed to setImage, which shows or hides its ImageView.
        String aUrl = mTestPaperList.get(position).getEpicoptiona();
        String bUrl = mTestPaperList.get(position).getEpicoptionb();
        String cUrl = mTestPaperList.get(position).getEpicoptionc();
        String dUrl = mTestPaperList.get(position).getEpicoptiond();
        String tUrl = mTestPaperList.get(position).getEpiccontent();
        String ansUrl = mTestPaperList.get(position).getEpicanalysis();
        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【viewCache.imgA="
                + viewCache.imgA
                + "】");
        setImage(viewCache, aUrl, viewCache.imgA);
        setImage(viewCache, bUrl, viewCache.imgB);
        setImage(viewCache, cUrl, viewCache.imgC);
        setImage(viewCache, dUrl, viewCache.imgD);
        setImage(viewCache, tUrl, viewCache.mTitleImg);
        setImage(viewCache, ansUrl, viewCache.mImgAns);

        // Looked up again on each call rather than only when the row is first created, so the
        // cache always holds this row's answer section.
        viewCache.mAnswerSection = convertView.findViewById(R.id.answer_section);

        if (isShowAnwer) {
            viewCache.mAnswerSection.setVisibility(View.VISIBLE);
        } else {
            viewCache.mAnswerSection.setVisibility(View.GONE);
        }

        // Tags the option group with this row's answer section view.
        viewCache.radioGroup.setTag(viewCache.mAnswerSection);

        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【HttpParmHolder.mAlreadyAnswerMap.size()="
                + HttpParmHolder.mAlreadyAnswerMap.size()
                + "】");

        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【mTestPaperList.size()="
                + mTestPaperList.size()
                + "】");

        // The chosen code starts as OTHER and is then taken from the recorded answers for this
        // position.
        int state = OTHER;

        if (HttpParmHolder.mAlreadyAnswerMap != null) {
            state = HttpParmHolder.mAlreadyAnswerMap.get(position);
        }

        // In show-answer mode, the code in mTempErrArray for this position replaces the recorded
        // one whenever that array exists.
        if (isShowAnwer && HttpParmHolder.mTempErrArray != null) {

            state = HttpParmHolder.mTempErrArray.get(position);

        }

        String rightAnswer = DataController.decryptDES(mTestPaperList.get(position).getEanswer());

        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【state=" + state + "】");

        boolean isRight = false;

        // All four buttons are cleared first so that a check left on a recycled row from another
        // position does not carry over.
        viewCache.radioButtonA.setChecked(false);
        viewCache.radioButtonB.setChecked(false);
        viewCache.radioButtonC.setChecked(false);
        viewCache.radioButtonD.setChecked(false);

        // For example, state 2 checks button B, and isRight becomes true only if the decoded
        // correct answer is exactly "B". OTHER checks nothing and leaves isRight false.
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

        // Each button carries its row position in its tag, so the shared listener knows which
        // question to record against.
        viewCache.radioButtonA.setTag(position);

        viewCache.radioButtonB.setTag(position);

        viewCache.radioButtonC.setTag(position);

        viewCache.radioButtonD.setTag(position);

        // A new listener is made on every call and replaces the one left on a recycled row. It
        // reads the position from the clicked view's tag, not from this call's position.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view id picks which option code to record for the position taken from the
                // tag.
                int index = (Integer)v.getTag();

                switch (v.getId()) {
                case R.id.radio0:
                    LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.onClick()】【position=" + v.getTag() + "A");
                    LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.onClick()】【 info=】1");
                    HttpParmHolder.mAlreadyAnswerMap.put(index, A);

                    break;

                case R.id.radio1:

                    LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.onClick()】【 info=】2");
                    HttpParmHolder.mAlreadyAnswerMap.put(index, B);

                    break;

                case R.id.radio2:
                    LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.onClick()】【 info=】3");
                    HttpParmHolder.mAlreadyAnswerMap.put(index, C);

                    break;

                case R.id.radio3:
                    LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.onClick()】【 info=】4");
                    HttpParmHolder.mAlreadyAnswerMap.put(index, D);
                    LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.onClick()】【 info=D】");

                    break;

                default:
                    break;
                }
                // The map is updated first, then the visible check is moved to the clicked button.
                checkRadioButton(v);

            }

            /**
             * 取消同组其他选项，只选中被点击的选项
             *
             * @param v
             */
            private void checkRadioButton(View v) {
                // Every RadioButton child of the clicked button's parent is unchecked, then the
                // clicked one is checked, so only one option in that parent shows as selected.
                ViewGroup rootGroup = (ViewGroup)v.getParent();

                LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView(...).new OnClickListener() {...}.checkRadioButton()】【rootGroup=" + rootGroup + "】");

                for (int i = 0; i < rootGroup.getChildCount(); i++) {
                    if (rootGroup.getChildAt(i) instanceof RadioButton) {
                        ((RadioButton)rootGroup.getChildAt(i)).setChecked(false);
                        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.checkRadioButton()】【 info=info】");
                    }
                }

                ((RadioButton)v).setChecked(true);
            }

        };

        viewCache.radioButtonA.setOnClickListener(onClickListener);
        viewCache.radioButtonB.setOnClickListener(onClickListener);
        viewCache.radioButtonC.setOnClickListener(onClickListener);
        viewCache.radioButtonD.setOnClickListener(onClickListener);

        // Logs the code now recorded for this position after the listeners are attached.
        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【position=" + position + "】==>" + HttpParmHolder.mAlreadyAnswerMap.get(position));

        //读取题干内容
        if (mTestPaperList != null) {
            String string = "";

            // 读取试题类型
            String ebquestion = mTestPaperList.get(position).getEbquestion();

            // 读取试题序号
            String teno = mTestPaperList.get(position).getTeno();
            // The question type decides the layout. "2" prefixes the stem with the question number
            // in parentheses, for example "(5)", and shows the options. "1" hides both the options
            // and the answer section. "0" shows the options with no number. Any other value leaves
            // the text empty and the visibilities as the recycled row had them.
            if (ebquestion.equals("2")) {
                string = "(" + teno + ")" + DataController.decryptDES(mTestPaperList.get(position).getEtextcontent());

                viewCache.radioGroup.setVisibility(View.VISIBLE);

            } else if (ebquestion.equals("1")) {

                viewCache.radioGroup.setVisibility(View.GONE);
                viewCache.mAnswerSection.setVisibility(View.GONE);
                string = DataController.decryptDES(mTestPaperList.get(position).getEtextcontent());

            } else if (ebquestion.equals("0")) {

                string = DataController.decryptDES(mTestPaperList.get(position).getEtextcontent());

                viewCache.radioGroup.setVisibility(View.VISIBLE);

            }

            // The text view is set only when the decoded result is not null. Otherwise it keeps
            // its previous text.
            if (string != null) {

                LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【string=" + string + "】");
                viewCache.mExamContentTv.setText(string);

            }

        }

        //设置选项文本内容
        viewCache.radioButtonA.setText("A." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptiona()));

        // Each option label is its letter followed by the decoded option text, as with A above.
        viewCache.radioButtonB.setText("B." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptionb()));

        viewCache.radioButtonC.setText("C." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptionc()));

        viewCache.radioButtonD.setText("D." + DataController.decryptDES(mTestPaperList.get(position).getEtextoptiond()));

        // Label for the reference answer, shown inside the answer section.
        String text = "参考答案：" + DataController.decryptDES(mTestPaperList.get(position).getEanswer());

        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.getView()】【isRight=" + isRight + "】");

        // In show-answer mode the options are disabled so the answer cannot be changed, and a
        // verdict based on isRight is written into the answer1 view.
        if (isShowAnwer) {

            viewCache.radioButtonA.setEnabled(false);
            viewCache.radioButtonB.setEnabled(false);
            viewCache.radioButtonC.setEnabled(false);
            viewCache.radioButtonD.setEnabled(false);

            Spanned msg;

            if (isRight) {
                // Blue text for a correct answer and red text for a wrong one, built through
                // Html.fromHtml.
                msg = Html.fromHtml("<font color=\"#0000ff\">回答正确</font>");
            } else {
                msg = Html.fromHtml("<font color=\"#ff0000\">回答错误</font>");
            }

            TextView tv = (TextView)convertView.findViewById(R.id.answer1);

            tv.setText(msg);

        }

        viewCache.mAnswerSectionTv.setText(text);
        // The analysis text is decoded and set on every call, whether or not the answer section is
        // visible.
        viewCache.mAnswerDescriptTv.setText("文字解析：" + DataController.decryptDES(mTestPaperList.get(position).getEtextanalysis()));

        return convertView;
    }

    /**
     * 设置图片
     *
     * @param viewCache
     * @param aUrl
     * @param img
     */
    private void setImage(ViewCache viewCache, final String aUrl, ImageView img) {

        // A null or empty string hides the view. Any other string is shown through
        // AbImageUtil.displayByBase64Str, and tapping the image opens ImageShowActivity with the
        // same string in the "imageurl" extra.
        LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.setImage()】【aUrl=" + aUrl + "】");

        if (aUrl != null && !aUrl.equals("")) {

            LogUtil.i(debug, TAG, "【TtksPaperDetailListAdapter.setImage()】【aUrl=" + aUrl + "】");

            img.setVisibility(View.VISIBLE);

            AbImageUtil.displayByBase64Str(mContext, img, aUrl);

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("imageurl", aUrl);
                    // The activity class is resolved through AnnotationsUtils.get rather than used
                    // directly.
                    intent.setClass(mContext, AnnotationsUtils.get(ImageShowActivity.class));
                    mContext.startActivity(intent);
                }
            });

        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the child views of one inflated row so getView can skip findViewById on recycled rows.
     */
    static class ViewCache {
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

        ImageView imgA;
        ImageView imgB;
        ImageView imgC;
        ImageView imgD;

        ImageView mImgAns;

        /**
         * 答案区域
         */
        View mAnswerSection;

        View radioGroup;

        /**
         * 试题列表
         */
        ListView mListView;

        /** 重写toString
         * @return
         */
        @Override
        public String toString() {
            // Lists most of the cached fields for logging, with the four option images, the
            // analysis image and the option group left out.
            return "ViewCache [radioButtonA=" + radioButtonA + ", radioButtonD=" + radioButtonD
                    + ", radioButtonC=" + radioButtonC + ", radioButtonB=" + radioButtonB
                    + ", mCurrentPageTv=" + mCurrentPageTv + ", mSumPageTv=" + mSumPageTv
                    + ", mExamContentTv=" + mExamContentTv + ", mAnswerSectionTv="
                    + mAnswerSectionTv + ", mAnswerDescriptTv=" + mAnswerDescriptTv + ", mTitleImg="
                    + mTitleImg + ", mBmp=" + mBmp + ", mAnswerSection=" + mAnswerSection
                    + ", mListView=" + mListView + "]";
        }

        Button mDeleteBtn;
    }
}
