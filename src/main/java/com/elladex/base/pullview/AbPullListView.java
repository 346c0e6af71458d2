package com.elladex.base.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.zgklt.exam.R;

/**
 * ListView with one header, pull down to refresh, and a "load more" footer, tapped or pulled up
 * for the next page. Header and footer are not selectable, so item clicks start at position 1.
 * Nothing is loaded by itself: the listener is called only on the user's pull or tap.
 */
public class AbPullListView extends ListView {

	/** The header grows by half the finger's travel. */
	private static final float PULL_RATIO = 2f;

	private AbOnListViewListener mListener;

	private TextView mHeaderText;

	private TextView mFooterText;

	/** Pull distance, in pixels, past which a release refreshes or loads. */
	private int mThreshold;

	private boolean mPullRefreshEnable;

	private boolean mPullLoadEnable;

	private boolean mRefreshing;

	private boolean mLoading;

	private float mLastY;

	private float mPullUpDistance;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// This is 60 dp, e.g. 120 px at density 2. The header grows at half speed, so it passes
		// that after 240 px of finger travel.
		mThreshold = (int) (60 * density);
		int pad = (int) (10 * density);

		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText(R.string.pull_to_refresh);
		LinearLayout headerView = new LinearLayout(context);
		headerView.addView(mHeaderText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so item positions start at 1.
		addHeaderView(headerView, null, false);

		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setText(R.string.pull_load_more);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerView = new LinearLayout(context);
		footerView.addView(mFooterText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Stays hidden until setPullLoadEnable(true).
		mFooterText.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	/** Shows or hides the footer; hidden, it loads nothing. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable) {
			mFooterText.setText(R.string.pull_load_more);
			mFooterText.setVisibility(View.VISIBLE);
		} else {
			mFooterText.setVisibility(View.GONE);
		}
	}

	/** Ends a refresh and folds the header away; harmless when none is running. */
	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeaderText.setText(R.string.pull_to_refresh);
	}

	/**
	 * Ends a load; harmless when none is running. hasMore false means the last page was reached.
	 */
	public void stopLoadMore(boolean hasMore) {
		mLoading = false;
		mFooterText.setText(hasMore ? R.string.pull_load_more : R.string.list_nomore);
	}

	/** The start is taken here, as the footer or a row's button may take the down itself. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
			// Reset on every new gesture so an earlier pull-up never carries over.
			mPullUpDistance = 0;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Works only at the top. A closed header opens only on a downward move, and once open,
			// moving up shrinks it.
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Halved by PULL_RATIO, so a 40 px move adds 20 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
				mHeaderText.setText(getHeaderHeight() > mThreshold ? R.string.pull_release
						: R.string.pull_to_refresh);
			} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPullUpDistance -= deltaY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A running refresh keeps its header at threshold height.
			if (!mRefreshing && getHeaderHeight() > 0) {
				// CANCEL never refreshes; it only folds the header away.
				if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() > mThreshold) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// startLoadMore still ignores this unless loading is enabled, idle and has a listener.
			if (ev.getAction() == MotionEvent.ACTION_UP && mPullUpDistance > mThreshold) {
				startLoadMore();
			}
			mPullUpDistance = 0;
			break;
		}
		// super still handles scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mRefreshing = true;
		// Held open at threshold height until stopRefresh is called.
		setHeaderHeight(mThreshold);
		mHeaderText.setText(R.string.pull_refreshing);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Stops a tap and a pull from loading twice, and loads nothing while the footer is hidden.
		if (!mPullLoadEnable || mLoading || mListener == null) {
			return;
		}
		mLoading = true;
		mFooterText.setText(R.string.pull_loading);
		mListener.onLoadMore();
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
		// Upward moves can push the sum below zero.
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}
}
