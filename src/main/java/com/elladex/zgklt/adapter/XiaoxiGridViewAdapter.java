/*
 * Shows PushMessage items as list rows grouped by day, the same way as the article list. getState2
 * compares each message's day with its neighbours' to decide whether the date header shows and
 * which rounded background is used. The title shows the message content. addMessage puts new
 * messages at the front. Grouping is correct only when same-day messages sit next to each other.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.zgklt.bean.PushMessage;
import com.elladex.zgklt.exam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoxiGridViewAdapter extends BaseAdapter {
	Context _Context;
	List<PushMessage> _Messages;
	// 界面展示的方式
	private static int ALL = 0;
	private static int TOP = 1;
	private static int MIDDLE = 2;
	private static int BOTTOM = 3;

	/**
	 * True when position i starts a new day: the first row, or a day different from the one before
	 * it. For days [d1, d1, d2] this gives true, false, true.
	 */
	private boolean getState(int i) {
		if (i == 0)
			return true;
		long prev = _Messages.get(i - 1).getTimestamp();
		long next = _Messages.get(i).getTimestamp();
		String state1 = getTime(prev);
		String state2 = getTime(next);
		return !state1.equals(state2);
	}

	/**
	 * Classifies row i by whether its day matches the previous and next rows; an absent neighbour
	 * counts as "". For [d1, d1], index 0 is TOP and index 1 is BOTTOM; a lone day is ALL.
	 */
	private int getState2(int i) {
		int j = i - 1;
		int k = i + 1;
		int result = ALL;
		String topState = "";
		String bottomState = "";
		String middleState = "";
		if (j >= 0) {
			long prev = _Messages.get(j).getTimestamp();
			topState = getTime(prev);
		}
		if (k != _Messages.size()) {
			long next = _Messages.get(k).getTimestamp();
			bottomState = getTime(next);
		}
		long current = _Messages.get(i).getTimestamp();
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
	 * Day string in the default time zone, used both for grouping and as the header text.
	 */
	private String getTime(long timestemp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(timestemp);
		return formatter.format(curDate);
	}
	
	
	/**
	 * The list is held, not copied; a null list is allowed and reads as zero rows.
	 */
	public XiaoxiGridViewAdapter(Context context, List<PushMessage> objs) {
		_Context = context;
		this._Messages = objs;
	}

	@Override
	public int getCount() {
		return _Messages == null ? 0 : _Messages.size();
	}

	@Override
	public PushMessage getItem(int position) {
		return _Messages == null ? null : _Messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold viewhold;
		// Inflate and cache child views only for new rows; recycled rows reuse their tagged
		// holder.
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = LayoutInflater.from(_Context).inflate(
					R.layout.activity_xiaoxi_item, null);
			viewhold.timeTextView = (TextView) convertView.findViewById(R.id.messageTime);
			viewhold.titleTextView = (TextView) convertView.findViewById(R.id.messageTitle);
			viewhold.pushMessageItem = convertView.findViewById(R.id.push_message_item);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}
		final PushMessage obj = _Messages.get(position);
		int state = getState2(position);
		// The date header appears only on the row that begins a day's group.
		if (state == ALL || state == TOP) {
			viewhold.timeTextView.setVisibility(View.VISIBLE);
			viewhold.timeTextView.setText(getTime(obj.getTimestamp()));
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
		viewhold.titleTextView.setText(obj.getContent());
		return convertView;
	}

	static class ViewHold {
		TextView timeTextView;
		TextView titleTextView;
		View pushMessageItem;
	}

	/**
	 * A null message is ignored. Inserting at index 0 makes the message the first row and shifts
	 * all others down before the redraw.
	 */
	public void addMessage(PushMessage msg) {
		if (msg != null) {
			if (_Messages == null) {
				_Messages = new ArrayList<PushMessage>();
			}
			_Messages.add(0, msg);
			notifyDataSetChanged();
		}
	}
}
