/*
 * Shared base for list adapters over Exampaper entries. It keeps the list, the context and an
 * inflater built from that context, and it answers count, item and id lookups. getView is left to
 * subclasses, which can hold their row widgets in the nested ViewCache.
 */
package com.elladex.zgklt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elladex.zgklt.bean.Exampaper;

import java.util.List;

public abstract class MrltComListAdapter extends BaseAdapter {

	protected List<Exampaper> mExampaper;
	protected LayoutInflater mInflater;
	protected Context mContext;

	public MrltComListAdapter(Context context,
			List<Exampaper> exampapers) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mExampaper = exampapers;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return (mExampaper == null) ? 0 : mExampaper.size();
	}

	@Override
	public Object getItem(int position) {
		// Only a null list gives null. A position outside a non-null list goes straight to
		// List.get, which throws.
		return (mExampaper == null) ? null : mExampaper.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Holds every widget an exam-paper row may use, plus a Bitmap. toString reports the radio
	 * buttons, text views, title image, bitmap, answer section and list view, but not the option
	 * images or the delete button.
	 */
	static class ViewCache {
		RadioButton radioButtonA = null;
		RadioButton radioButtonD = null;
		RadioButton radioButtonC = null;
		RadioButton radioButtonB = null;
		TextView mCurrentPageTv = null;
		TextView mSumPageTv = null;
		TextView mExamContentTv = null;
		TextView mAnswerSectionTv = null;
		TextView mAnswerDescriptTv = null;
		ImageView mTitleImg = null;
		Bitmap mBmp = null;
		View mAnswerSection;
		ListView mListView;
		View radioGroup;
		ImageView imgA;
		ImageView imgB;
		ImageView imgC;
		ImageView imgD;
		ImageView mImgAns;
		Button mDeleteBtn;

		@Override
		public String toString() {
			return "ViewCache [radioButtonA=" + radioButtonA
					+ ", radioButtonD=" + radioButtonD + ", radioButtonC="
					+ radioButtonC + ", radioButtonB=" + radioButtonB
					+ ", mCurrentPageTv=" + mCurrentPageTv + ", mSumPageTv="
					+ mSumPageTv + ", mExamContentTv=" + mExamContentTv
					+ ", mAnswerSectionTv=" + mAnswerSectionTv
					+ ", mAnswerDescriptTv=" + mAnswerDescriptTv
					+ ", mTitleImg=" + mTitleImg + ", mBmp=" + mBmp
					+ ", mAnswerSection=" + mAnswerSection + ", mListView="
					+ mListView + "]";
		}


	}
}
