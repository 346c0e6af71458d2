/*
 * Binds a list of TestPaper entries to rows that show the paper's title, its exam time in minutes
 * and a badge chosen by its type. Row views are cached in a ViewCache tag so recycled rows skip
 * lookups.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.exam.R;

import java.util.List;

public class TtksPaperListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	protected List<TestPaper> mTestPaper;

	protected Context mContext;

	public TtksPaperListAdapter(Context context, List<TestPaper> testPapers) {

		mContext = context;

		mInflater = LayoutInflater.from(mContext);
		mTestPaper = testPapers;
	}

	@Override
	public int getCount() {
		return mTestPaper == null ? 0 : mTestPaper.size();

	}

	@Override
	public Object getItem(int position) {
		return mTestPaper == null ? null : mTestPaper.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewCache viewCache = null;

		// A newly inflated row gets its three views cached in its tag, and a recycled row reads
		// them back.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.activity_ttks_gwy_paperlist_item, null);
			viewCache = new ViewCache();
			viewCache.mExamContentTv = (TextView) convertView.findViewById(R.id.ttks_title);
			viewCache.mExamTime = (TextView) convertView.findViewById(R.id.ttks_lasttime);
			viewCache.mIsVip = (ImageView) convertView.findViewById(R.id.isVIPim);

			convertView.setTag(viewCache);

		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		TestPaper testPaper = mTestPaper.get(position);

		// A null entry at this position makes the method return null instead of a row.
		if (testPaper == null) {
			convertView = null;
		} else {
			// A type of "1" selects the vip_1 drawable, and any other value selects vip_0.
			if (testPaper.getTtype().equals("1")) {
				viewCache.mIsVip.setImageResource(R.drawable.vip_1);
			} else {
				viewCache.mIsVip.setImageResource(R.drawable.vip_0);
			}
			viewCache.mExamContentTv.setText(testPaper.getTtitle());
			// For example, a time of "90" is shown as "考试时间:90分钟".
			viewCache.mExamTime.setText("考试时间:" + testPaper.getTtime() + "分钟");
		}

		return convertView;
	}

	static class ViewCache {

		TextView mExamContentTv;
		TextView mExamTime;
		ImageView mIsVip;
	}
}
