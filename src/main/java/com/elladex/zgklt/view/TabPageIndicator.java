package com.elladex.zgklt.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elladex.zgklt.exam.R;

/**
 * A scrollable row of tabs, one per page of a ViewPager, labelled with the adapter's page titles.
 * Tapping a tab shows its page; the tab of the current page is highlighted.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout mTabLayout;

	private ViewPager mViewPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport lets the weighted tabs stretch across the whole width when there are only
		// a few.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds one tab per page of the pager's adapter, which must already be set, and follows the
	 * pager's page changes.
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// Setting the listener replaces any listener the pager had before.
		viewPager.setOnPageChangeListener(this);

		// Old tabs are removed first, so calling this again for a new adapter does not duplicate
		// tabs.
		mTabLayout.removeAllViews();
		// The adapter must be set before this call; a null adapter throws at getCount().
		PagerAdapter adapter = viewPager.getAdapter();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The index is copied into a final variable for the click listener, because i keeps
			// changing.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Runs after the tabs exist, so the current page's tab is highlighted at once.
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			// The cast holds because setViewPager adds only TextViews.
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = (i == position);
			tab.setSelected(selected);
			tab.setTextColor(getResources().getColor(selected ? R.color.lanse : R.color.black));
			if (selected) {
				// Centres the tab. Example: left 300, view width 480, tab width 120 gives 300 -
				// 180 = 120. Before layout these values are 0, so the scroll goes to 0.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
