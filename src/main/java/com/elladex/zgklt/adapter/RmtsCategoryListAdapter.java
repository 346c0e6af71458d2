/*
 * Binds RmtsCategory entries to rows that show only the category name, inflated from
 * activity_rmts_category_item. Rows are recycled by storing a ViewCache as the row's tag and
 * reading it back when Android passes in an old view. addList either replaces or extends the
 * backing list, which is the same list object given to the constructor, and then asks the list
 * view to redraw.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.zgklt.bean.RmtsCategory;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.List;

public class RmtsCategoryListAdapter extends BaseAdapter {

	protected Context _Context = null;
	protected LayoutInflater mInflater = null;
	protected List<RmtsCategory> _objList = null;

	MainModel _MainModel;

	public RmtsCategoryListAdapter(Context context, List<RmtsCategory> objList) {
		_Context = context;
		mInflater = LayoutInflater.from(_Context);
		_objList = objList;
		_MainModel = new MainModel(_Context);
	}

	@Override
	public int getCount() {
		return _objList == null ? 0 : _objList.size();
	}

	@Override
	public RmtsCategory getItem(int position) {
		return _objList == null ? null : _objList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the title view is cached, since the name is the only thing bound per row.
	 */
	static class ViewCache {
		TextView mTitleTextView;

	}

	/** 为每一个Item创建一个view。view已经定义好从layout/activity_rmts_category_item.xml */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_rmts_category_item, null);
			viewCache = new ViewCache();
			viewCache.mTitleTextView = (TextView) convertView
					.findViewById(R.id.Title);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		final RmtsCategory obj = _objList.get(position);

		if (obj == null) {
			return null;
		}

		viewCache.mTitleTextView.setText(obj.getName());

		// The row itself takes no clicks here, leaving item clicks to the list view's own
		// handling.
		convertView.setClickable(false);

		return convertView;
	}

	/**
	 * The list argument must be non-null because addAll is called on it; passing isClear true with
	 * the same list the adapter holds would clear it before the add.
	 */
	public void addList(List<RmtsCategory> list, boolean isClear) {
		if (isClear && _objList != null) {
			_objList.clear();
		}
		if (_objList == null) {
			_objList = new ArrayList<RmtsCategory>();
		}
		_objList.addAll(list);
		notifyDataSetChanged();
	}
}
