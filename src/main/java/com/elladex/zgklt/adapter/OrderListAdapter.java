/*
 * Lists VIP orders as rows showing order number, price, time, and a paid or unpaid marker. Rows
 * inflate vip_order_item once and reuse their widgets through a ViewCache tag. getView rebinds
 * every field on each call. addVIPOrder appends orders, optionally after clearing, and triggers a
 * redraw through notifyDataSetChanged.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.base.utils.AbDateUtil;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	protected List<VIPOrder> _Orders;
	protected LayoutInflater mInflater;
	protected Context mContext;

	public OrderListAdapter(Context context, List<VIPOrder> _Orders) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this._Orders = _Orders;
	}

	@Override
	public int getCount() {
		return (_Orders == null) ? 0 : _Orders.size();
	}

	@Override
	public VIPOrder getItem(int position) {
		return (_Orders == null) ? null : _Orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		View view = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vip_order_item,
					null);
			viewCache = new ViewCache();
			viewCache.orderNoTextView = (TextView) convertView
					.findViewById(R.id.order_no);
			viewCache.orderPriceTextView = (TextView) convertView
					.findViewById(R.id.order_price);
			viewCache.orderTimeTextView = (TextView) convertView
					.findViewById(R.id.order_time);
			viewCache.orderPayedView = convertView
					.findViewById(R.id.order_payed);
			viewCache.orderNoPayView = convertView
					.findViewById(R.id.order_nopay);
			convertView.setTag(viewCache);
			view = convertView;
		} else {
			viewCache = (ViewCache) convertView.getTag();
			view = convertView;
		}

		// Unlike getCount, this reads _Orders without a null check. It relies on getView being
		// reached only for positions below getCount.
		VIPOrder order = _Orders.get(position);
		if (order == null) {
			view = null;
		} else {
			viewCache.orderNoTextView.setText(order.getOno());
			// The stored amount is divided by 100.0, so a value of 1990 shows as "19.9 元".
			viewCache.orderPriceTextView.setText(order.getMoney() / 100.0
					+ " 元");
			viewCache.orderTimeTextView.setText(AbDateUtil.getStringByFormat(
					order.getOrdertime(), AbDateUtil.dateFormatYMDHMS));
			// pay state 1 means paid
			if (order.getPaystate() == 1) {
				// Exactly one marker is visible. Both are set every time because a recycled row
				// may still show the other state.
				viewCache.orderPayedView.setVisibility(View.VISIBLE);
				viewCache.orderNoPayView.setVisibility(View.GONE);
			} else {
				viewCache.orderPayedView.setVisibility(View.GONE);
				viewCache.orderNoPayView.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	public void addVIPOrder(List<VIPOrder> orders, boolean cleanFlag) {
		// Clearing empties the list object the constructor stored, so the caller's list changes
		// too. A null orders argument makes addAll throw, and the data is only redrawn after
		// notifyDataSetChanged.
		if (cleanFlag && this._Orders != null) {
			_Orders.clear();
		}
		if (this._Orders == null) {
			this._Orders = new ArrayList<VIPOrder>();
		}
		this._Orders.addAll(orders);
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's widgets so that findViewById runs once per inflated row.
	 */
	static class ViewCache {
		TextView orderNoTextView = null;
		TextView orderPriceTextView = null;
		TextView orderTimeTextView = null;
		View orderPayedView = null;
		View orderNoPayView = null;
	}
}
