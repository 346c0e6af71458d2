/*
 * Supplies a ViewPager with a fixed set of five pages whose titles come from the string resources
 * rmts1 to rmts5. Each page is a new RmtsPaperDetailListFragment given the matching sublist of
 * exampaper and that page's title. getItem reads mExampaper by position, so the outer list needs
 * at least five entries.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.fragment.RmtsPaperDetailListFragment;

import java.util.List;

public class RmtsPagerAdapter extends FragmentPagerAdapter {

	private String[] CONTENT = null;
	List<List<ErrExampaper>> mExampaper;
	Context mContext;
	public RmtsPagerAdapter(FragmentManager fm, Context context, List<List<ErrExampaper>> exampaper) {
		super(fm);
		mExampaper = exampaper;
		mContext = context;
		CONTENT = new String[] {mContext.getString(R.string.rmts1),mContext.getString(R.string.rmts2),mContext.getString(R.string.rmts3),mContext.getString(R.string.rmts4),mContext.getString(R.string.rmts5),}; 
	}
	
	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// each page is built once per fragment manager.
		return new RmtsPaperDetailListFragment(mContext,mExampaper.get(position) , CONTENT[position]);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		 // The modulo keeps the index within range, e.g. position 7 gives 7 % 5 = 2 and the rmts3
		 // title.
		 return CONTENT[position % CONTENT.length].toUpperCase(); 
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

}
