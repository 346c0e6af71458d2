/*
 * Builds one TtksPaperDetailListFragment for each inner question list when it is constructed, and
 * returns them by position. The page count and titles come from five string resources. In review
 * mode, each fragment gets the answer map at the same index in HttpParmHolder.alreadyMapList;
 * otherwise it gets null.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.fragment.TtksPaperDetailListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtksPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG=TtksPagerAdapter.class.getSimpleName();
	private static final boolean debug=true;
    Context mContext;
    List<List<TePaper>> mTestPaperLists;//试题
    private String[] CONTENT = null;
    private List<TtksPaperDetailListFragment> mTtksPaperDetailListFragment;
    private boolean isShowAnwer;
    
    public TtksPagerAdapter(FragmentManager fm,Context context, List<List<TePaper>> testPaperLists,boolean isShowAnwer) {
        super(fm);
        this.isShowAnwer = isShowAnwer;
        mTestPaperLists = testPaperLists;
        mContext = context;
        // The order of these five resources sets the page order, and their count fixes getCount at
        // five, so the fragment list needs an entry for each of the five positions.
        CONTENT = new String[]{mContext.getString(R.string.slgx1), mContext.getString(R.string.pdtl1), mContext.getString(R.string.yylj1), mContext.getString(R.string.zlfx1), mContext.getString(R.string.cspd1)};		
        mTtksPaperDetailListFragment  =  new ArrayList<TtksPaperDetailListFragment>();
        Map<Integer,Integer> answerMap = null;
        LogUtil.i(debug, TAG, "【TtksPagerAdapter.TtksPagerAdapter()】【mTestPaperLists.size()=" + mTestPaperLists.size() + "】");
        for (int i = 0; i < mTestPaperLists.size(); i++) {
            if(isShowAnwer){
               LogUtil.i(debug, TAG, "【TtksPagerAdapter.TtksPagerAdapter()】【HttpParmHolder.rightMapList.size()=" + HttpParmHolder.rightMapList.size() + "】");
                // alreadyMapList is read by the same index as mTestPaperLists, so it needs at
                // least as many entries.
                answerMap = HttpParmHolder.alreadyMapList.get(i);
            }
            mTtksPaperDetailListFragment.add(new TtksPaperDetailListFragment(mContext,mTestPaperLists.get(i),isShowAnwer,answerMap));
        }
    }

    @Override
    public TtksPaperDetailListFragment getItem(int position) {
        return mTtksPaperDetailListFragment.get(position);
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the five titles before upper-casing.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }

    public List<List<TePaper>> getmExampaper() {
        return mTestPaperLists;
    }

    /**
     * Replaces only the stored reference; fragments built in the constructor keep the lists they
     * were given.
     */
    public void setmExampaper(List<List<TePaper>> testPaperList) {
        mTestPaperLists = testPaperList;
    }
    
    
}
