/*
 * Shows each GridMenuItem's title in a grid cell, reusing inflated cells through a tag-held
 * holder; mInflater and mMenus come from BaseGridViewAdapter.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elladex.zgklt.baseadapterbean.GridMenuItem;
import com.elladex.zgklt.exam.R;

import java.util.List;

public class Menu1GridViewAdapter extends BaseGridViewAdapter
{

	public Menu1GridViewAdapter(Context context, List<GridMenuItem> data)
	{
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewCache viewCache;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.activity_mrlt_menu1_grid_item, null);
			viewCache = new ViewCache();
			viewCache.menuTextView = (TextView) convertView.findViewById(R.id.mrlt_tv);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}
		final GridMenuItem menuItem = mMenus.get(position);
		if (menuItem == null)
		{
			convertView = null;
		}
		else
		{
			viewCache.menuTextView.setText(menuItem.getMenuTitle());
		}

		return convertView;
	}
}
