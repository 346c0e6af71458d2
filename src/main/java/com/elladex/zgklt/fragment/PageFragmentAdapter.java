package com.elladex.zgklt.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments. A state adapter, so a new adapter on the same
 * FragmentManager shows its own fragments rather than re-attaching an earlier adapter's by tag.
 */
public class PageFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mFragments;

	public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept as passed, not copied, so changes to it show in getCount and getItem.
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Valid positions run from 0 to getCount() - 1.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
