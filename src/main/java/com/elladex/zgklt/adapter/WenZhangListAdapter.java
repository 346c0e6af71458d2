/*
 * Binds a list of WenZhang records to list rows grouped by calendar day. For each row, getView
 * asks getState2 how the row's day compares with its neighbours'. From that it shows the date
 * header only where a day's run begins, and picks a rounded top, middle, bottom or fully rounded
 * background. It also asks the WenZhangDao, taken once from a MainModel, whether the record's tid
 * is stored, and hides the icon if so. Tapping either image opens XiaoxiDetailActivity with the
 * record, inserts it into the DAO and redraws. The list is held by reference, so addWenZhang
 * changes the caller's list.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.zgklt.activitys.XiaoxiDetailActivity;
import com.elladex.zgklt.bean.WenZhang;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.WenZhangDao;
import com.elladex.zgklt.exam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WenZhangListAdapter extends BaseAdapter {

	private static final String TAG = WenZhangListAdapter.class.getSimpleName();
	private static final boolean debug = true;
	protected List<WenZhang> _WenZhangs;
	protected Context _Context;
	// 界面展示的方式
	private static int ALL = 0;
	/**
	 * Row kinds returned by getState2 and tested in getView; only their distinctness matters.
	 */
	private static int TOP = 1;
	private static int MIDDLE = 2;
	private static int BOTTOM = 3;
	MainModel _MainModel;
	final WenZhangDao wenZhang;

	/**
	 * Compares the day string at i with those at i-1 and i+1; a missing neighbour leaves "", which
	 * never equals a formatted date. Requires 0 <= i < size. Example with days [d1, d1, d2]: index
	 * 0 has top "" and bottom d1, giving TOP; index 1 has top d1 and bottom d2, giving BOTTOM;
	 * index 2 has top d1 and bottom "", giving ALL. A one-element list gives ALL.
	 */
	private int getState2(int i) {
		int j = i - 1;
		int k = i + 1;
		int result = ALL;
		String topState = "";
		String bottomState = "";
		String middleState = "";
		if (j >= 0) {
			long prev = _WenZhangs.get(j).getCreatetime();
			topState = getTime(prev);
		}
		if (k != _WenZhangs.size()) {
			long next = _WenZhangs.get(k).getCreatetime();
			bottomState = getTime(next);
		}
		long current = _WenZhangs.get(i).getCreatetime();
		middleState = getTime(current);
		if (!topState.equals(middleState) && middleState.equals(bottomState)) {
			result = TOP;
		} else if (topState.equals(middleState)
				&& (middleState.equals(bottomState))) {
			result = MIDDLE;
		} else if (topState.equals(middleState)
				&& (!middleState.equals(bottomState))) {
			result = BOTTOM;
		} else if (!topState.equals(middleState)
				&& (!middleState.equals(bottomState))) {
			result = ALL;
		}
		return result;
	}

	/**
	 * Formats milliseconds as yyyy-MM-dd in the default time zone, so two times compare equal
	 * exactly when they fall on the same local day; a new formatter is built per call.
	 */
	private String getTime(long timestemp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(timestemp);
		return formatter.format(curDate);
	}

	protected LayoutInflater mInflater;

	/**
	 * The DAO fetched here is shared by every getView call and every click handler.
	 */
	public WenZhangListAdapter(Context context, List<WenZhang> WenZhangs) {
		_Context = context;
		this.mInflater = LayoutInflater.from(_Context);
		_WenZhangs = WenZhangs;
		_MainModel = new MainModel(_Context);
		wenZhang = _MainModel.mLocalDataController.wenZhangDao;
	}

	@Override
	public int getCount() {
		return _WenZhangs == null ? 0 : _WenZhangs.size();
	}

	@Override
	public WenZhang getItem(int position) {
		return _WenZhangs == null ? null : _WenZhangs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold viewhold;
		// Recycled rows keep their ViewHold in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = LayoutInflater.from(_Context).inflate(
					R.layout.activity_xiaoxi_item, null);
			viewhold.timeTextView = (TextView) convertView.findViewById(R.id.messageTime);
			viewhold.titleTextView = (TextView) convertView.findViewById(R.id.messageTitle);
			viewhold.pushMessageItem = convertView.findViewById(R.id.push_message_item);
			viewhold.ImageView2 = (ImageView) convertView.findViewById(R.id.ImageView2);
			viewhold.iconIV = (ImageView) convertView.findViewById(R.id.iconIV);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}
		final WenZhang obj = _WenZhangs.get(position);
		if (null == obj) {
			return null;
		}
		// Only TOP or ALL rows, which begin a day, show the date; GONE removes the header's space
		// for the other rows.
		int state = getState2(position);
		if (state == ALL || state == TOP) {
			viewhold.timeTextView.setVisibility(View.VISIBLE);
			viewhold.timeTextView.setText(getTime(obj.getCreatetime()));
		} else {
			viewhold.timeTextView.setVisibility(View.GONE);
		}
		if (state == TOP) {
			viewhold.pushMessageItem
					.setBackgroundResource(R.drawable.ui_round_top_bg_selector);
		} else if (state == MIDDLE) {
			viewhold.pushMessageItem
					.setBackgroundResource(R.drawable.ui_round_none_bg_selector);
		} else if (state == BOTTOM) {
			viewhold.pushMessageItem
					.setBackgroundResource(R.drawable.ui_round_bottom_bg_selector);
		} else if (state == ALL) {
			viewhold.pushMessageItem
					.setBackgroundResource(R.drawable.ui_round_bg_selector);
		}
		viewhold.titleTextView.setText(obj.getTitle());
		// Records already inserted, which the click handlers below do, get the icon made
		// INVISIBLE, keeping its space so the layout does not shift.
		int count = wenZhang
				.imQueryCount(" tid=?",
						new String[] { String.valueOf(obj.getTid()) });
		if (count > 0) {
			viewhold.iconIV.setVisibility(View.INVISIBLE);
		} else {
			viewhold.iconIV.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind, so a recycled row always opens the record at its
		// current position; putExtra requires WenZhang to be Serializable or Parcelable.
		viewhold.ImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_Context,
						AnnotationsUtils.get(XiaoxiDetailActivity.class));
				intent.putExtra("obj", obj);
				_Context.startActivity(intent);
				wenZhang.imInsert(obj);
				// Rebinds the rows so the icon visibility reflects the record just inserted.
				notifyDataSetChanged();
			}
		});
		viewhold.iconIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_Context,
						AnnotationsUtils.get(XiaoxiDetailActivity.class));
				intent.putExtra("obj", obj);
				_Context.startActivity(intent);
				wenZhang.imInsert(obj);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Child views of one inflated row, cached so rebinding skips lookups.
	 */
	static class ViewHold {
		TextView timeTextView;
		TextView titleTextView;
		View pushMessageItem;
		ImageView ImageView2;
		ImageView iconIV;
	}

	/**
	 * With clean true the existing contents are cleared and replaced; with false objs are
	 * appended. A null list is created first.
	 */
	public void addWenZhang(List<WenZhang> objs, boolean clean) {
		if (clean && _WenZhangs != null) {
			_WenZhangs.clear();
		}
		if (_WenZhangs == null) {
			_WenZhangs = new ArrayList<WenZhang>();
		}
		_WenZhangs.addAll(objs);
		this.notifyDataSetChanged();
	}

}
