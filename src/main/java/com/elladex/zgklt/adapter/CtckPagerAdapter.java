/*
 * Pages through five groups of error papers as fragment tabs. Titles come from five string
 * resources, and page n builds a CtckPaperDetailListFragment from the nth inner list, passing that
 * tab's title. The outer list must therefore hold at least five lists, or getItem throws.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.fragment.CtckPaperDetailListFragment;

import java.util.List;

public class CtckPagerAdapter extends FragmentPagerAdapter {

	private String[] CONTENT = null;
	List<List<ErrExampaper>> mExampaper;
	Context mContext;

	public CtckPagerAdapter(FragmentManager fm, Context context,
			List<List<ErrExampaper>> exampaper) {
		super(fm);
		mExampaper = exampaper;
		mContext = context;
		CONTENT = new String[] { mContext.getString(R.string.slgx1),
				mContext.getString(R.string.pdtl1),
				mContext.getString(R.string.yylj1),
				mContext.getString(R.string.zlfx1),
				mContext.getString(R.string.other1) };

	}

	@Override
	public Fragment getItem(int position) {
		return new CtckPaperDetailListFragment(
				mContext, mExampaper.get(position), CONTENT[position]);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are shown in upper case; the modulo wraps any position back into the five titles.
		return this.CONTENT[position % this.CONTENT.length].toUpperCase();
	}

	@Override
	public int getCount() {
		// The page count is fixed by the five titles, not by the size of mExampaper.
		return CONTENT.length;
	}
}
