/*
 * Binds a list of Coupon items to rows of the coupon list. Each row shows the names, price,
 * claimed count, application deadline, expiry and stacking rule, plus an apply button. That button
 * opens GkyhqApplyActivity for the row's coupon with request code 193, so the host must be an
 * Activity that handles the result. addCoupon and updateCouponCount change the same list the rows
 * read from, and each refreshes the view afterward.
 */
package com.elladex.zgklt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.utils.AnnotationsUtils;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.zgklt.activitys.GkyhqApplyActivity;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.consts.AppConster;
import com.elladex.zgklt.exam.R;

import java.util.ArrayList;
import java.util.List;

/************************************************************
 * 优惠券列表适配器 @ClassName: CouponAdapter
 */

public class CouponAdapter extends BaseAdapter implements AppConster {
	/**
	 * This is the caller's list, used directly rather than copied, so clear() and addAll() act on
	 * it in place.
	 */
	protected List<Coupon> _Coupons;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public CouponAdapter(Context context, List<Coupon> coupons) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		_Coupons = coupons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache holder = null;
		// A new row is inflated only when no recycled view exists; recycled rows reuse the
		// ViewCache stored in their tag, which saves repeating the findViewById calls.
		if (convertView == null) {
			// 获取列表项布局文件的视图
			convertView = mInflater.inflate(R.layout.activity_gkyhq_item, null);

			holder = new ViewCache();

			// 获取控件对象
			holder.menuTitle = (TextView) convertView
					.findViewById(R.id.menu_title);
			holder.menuTitle2 = (TextView) convertView
					.findViewById(R.id.menu_title2);
			holder.menuPrice = (TextView) convertView
					.findViewById(R.id.menu_price);
			holder.menuAlreadyAppliedNum = (TextView) convertView
					.findViewById(R.id.menu_alreadyappliednum);
			holder.menuApplyTime = (TextView) convertView
					.findViewById(R.id.menu_applytime);
			holder.menuLastUseTime = (TextView) convertView
					.findViewById(R.id.menu_lastusetime);
			holder.menuIsCanUseAgain = (TextView) convertView
					.findViewById(R.id.menu_iscanuseagain);
			convertView.setTag(holder);
		} else {
			holder = (ViewCache) convertView.getTag();
		}
		Coupon menuItem = _Coupons.get(position);
		// A null entry yields a null view instead of a row.
		if (menuItem == null) {
			return null;
		}

		// 设置控件所显示的内容
		String ctype = "";
		// Only the value "1" marks a VIP coupon, which appends a red tag to the title; the text is
		// rendered through Html.fromHtml.
		if (menuItem.getVip().equals("1")) {
			ctype = "<font color=\"#ff0000\">【VIP独享】</font>";
		}
		holder.menuTitle.setText(Html.fromHtml(menuItem.getCname1() + ctype));
		holder.menuTitle2.setText(menuItem.getCname2());
		holder.menuPrice.setText(Html.fromHtml("<font color=\"#ff0000\">"
				+ menuItem.getMoney() + "</font>"
				+ "<font color=\"#ff0000\"></font>"));

		holder.menuAlreadyAppliedNum.setText("已领取：" + menuItem.getAmount()
				+ "券");
		// Deadline and endtime are strings holding millisecond counts; a value that is not numeric
		// makes Long.parseLong throw.
		holder.menuApplyTime.setText("申请截止日期："
				+ CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(menuItem
						.getDeadline())));
		holder.menuLastUseTime.setText("使用有效期："
				+ CalendarUtil.getTimeStrByMillSeconds(Long.parseLong(menuItem
						.getEndtime())));
		String isCanAgainStr = "使用限制：";
		// "1" means the coupon can be combined with others; any other value reads as not
		// combinable.
		if (menuItem.getPlus().equals("1")) {
			isCanAgainStr += "可叠加";
		} else {
			isCanAgainStr += "不可叠加";
		}
		if (menuItem.getVip().equals("1")) {
			isCanAgainStr += "/VIP";
		}
		holder.menuIsCanUseAgain.setText(isCanAgainStr);

		// The button is not held in ViewCache, so it is looked up on every bind.
		Button btn = (Button) convertView.findViewById(R.id.apply_btn);
		String limit = menuItem.getCode();
		// The code "0000" disables the button and labels the coupon expired; every other code
		// enables it.
		if ("0000".equals(limit)) {
			btn.setEnabled(false);
			btn.setText("已过期");

		} else {
			btn.setEnabled(true);
			btn.setText("申领");
		}
		// The coupon travels in the button's tag, so the click handler reads the row's current
		// item even after the view has been recycled.
		btn.setTag(menuItem);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Coupon coupon = (Coupon) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("COUPON", coupon);
				intent.setClass(mContext,
						AnnotationsUtils.get(GkyhqApplyActivity.class));
				((Activity) mContext).startActivityForResult(intent, 193);
			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return _Coupons == null ? 0 : _Coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return _Coupons == null ? null : _Coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With isNew the existing items are replaced; without it the new ones are appended. For
	 * example, 10 items plus 5 new gives 15 when appending, or 5 when isNew is set.
	 */
	public void addCoupon(List<Coupon> coupons, boolean isNew) {
		if (isNew && (_Coupons != null)) {
			_Coupons.clear();
		}
		if (_Coupons == null) {
			_Coupons = new ArrayList<Coupon>();
		}
		_Coupons.addAll(coupons);
		notifyDataSetChanged();
	}

	/**
	 * count is added to the claimed amount of every coupon whose cid matches; for example, amount
	 * "5" and count 1 become "6", and a negative count lowers it. The amount must parse as an int.
	 */
	public void updateCouponCount(String cid, int count) {
		if (_Coupons != null) {
			for (int i = 0; i < _Coupons.size(); i++) {
				if (_Coupons.get(i).getCid().equals(cid)) {
					int decCount = Integer.parseInt(_Coupons.get(i).getAmount())
							+ count;
					_Coupons.get(i).setAmount(String.valueOf(decCount));
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 用于显示的优惠券列表项视图缓存
	 */
	static class ViewCache {
		TextView menuTitle;
		TextView menuTitle2;
		TextView menuPrice;
		TextView menuAlreadyAppliedNum;
		TextView menuApplyTime;
		TextView menuLastUseTime;
		TextView menuIsCanUseAgain;
	}
}
