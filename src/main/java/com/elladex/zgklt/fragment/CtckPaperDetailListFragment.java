package com.elladex.zgklt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.adapter.CtckPaperDetailListAdapter;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.db.dao.ErrExampaperDao;
import com.elladex.zgklt.exam.R;
import com.elladex.zgklt.view.popwindow.UiCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists wrong-answer papers for one subject and shows an empty-state message when there are none.
 */
public final class CtckPaperDetailListFragment extends Fragment implements UiCallBack{
	private static final boolean debug = true;
	private static final String TAG = CtckPaperDetailListFragment.class.getSimpleName();
	private static final String KEY_CONTENT = "TestFragment:Content";
	private ListView mListView;
	private Bitmap mBmp;
	private Context mContext;
	public String mTitle;
	public CtckPaperDetailListAdapter mAdapter;
	private List<ErrExampaper> mExampaper;
	private TextView title;

	
	/**
	 * No-arg constructor leaves context, list and title null; the system uses it when recreating
	 * the fragment, and onCreateView then takes them from the host activity and the saved state.
	 */
	public CtckPaperDetailListFragment()
	{
		
	}
	public CtckPaperDetailListFragment(Context context,List<ErrExampaper> exampaper,String title)
	{
		mContext = context;
		mExampaper = exampaper;
		mTitle = title;
		if (debug)
			LogUtil.i(debug, TAG, "【CtckPaperDetailListFragment.CtckPaperDetailListFragment()】" + "【exampaper=" + exampaper + "】");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pager_view, container, false);
		
		// The page counter view is hidden because this list has no paging.
		v.findViewById(R.id.page).setVisibility(View.GONE);
		mListView = (ListView) v.findViewById(R.id.fraLV);
		mListView.setFooterDividersEnabled(false);
		if (debug)
			LogUtil.i(debug, TAG, "【CtckPaperDetailListFragment.onCreateView()" + "】" + "【mExampaper=" + mExampaper + "】");
		
		title = (TextView)v.findViewById(R.id.noerr);
		// Re-created by the system through the no-arg constructor: the host activity is the
		// context, and the title and the rows, read again by the eids kept in
		// onSaveInstanceState, come from the saved state.
		if (mContext == null) {
			mContext = getActivity();
		}
		if (mExampaper == null && savedInstanceState != null) {
			mTitle = savedInstanceState.getString(KEY_CONTENT);
			mExampaper = rowsOf(mContext,
					savedInstanceState.getStringArrayList(KEY_CONTENT + ".eids"));
		}
		// With an empty list mTitle must be non-null, or replace throws.
		if(mExampaper == null || mExampaper.size() ==0)
		{
			title.setVisibility(View.VISIBLE);
			// Line breaks and "..." are stripped so the title reads inline in the message.
			mTitle = mTitle.replace("\n", "");
			mTitle = mTitle.replace("...", "");
			title.setText("您的"+mTitle+"错题库还是空的,请查看其他科目！");
		}
		
		mAdapter = new CtckPaperDetailListAdapter(mContext,mExampaper,this);
		mListView.setAdapter(mAdapter);
		return v;
	}
	/**
	 * Called by the adapter; only re-shows the empty message, so it assumes onCreateView already
	 * set title.
	 */
	@Override
	public void refresh(Object object) {
		if(mExampaper == null || mExampaper.size() ==0)
		{
			title.setVisibility(View.VISIBLE);
			mTitle = mTitle.replace("\n", "");
			mTitle = mTitle.replace("...", "");
			title.setText("您的"+mTitle+"错题库还是空的,请查看其他科目！");
		}
		
	}

	/** Keeps the title and the rows' eids for a re-creation through the no-arg constructor. */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mTitle);
		outState.putStringArrayList(KEY_CONTENT + ".eids", eidsOf(mExampaper));
	}

	/** The rows' eids, kept so that a re-created review fragment can read its rows again. */
	static ArrayList<String> eidsOf(List<ErrExampaper> rows) {
		ArrayList<String> eids = new ArrayList<String>();
		if (rows != null) {
			for (ErrExampaper e : rows) {
				eids.add(e.getEid());
			}
		}
		return eids;
	}

	/** The stored rows of the kept eids, in their order. */
	static List<ErrExampaper> rowsOf(Context context, List<String> eids) {
		List<ErrExampaper> rows = new ArrayList<ErrExampaper>();
		ErrExampaperDao dao = LocalDataController.getInstance(context).errExampaperDao;
		for (String eid : eids) {
			rows.addAll(dao.imQueryList("eid=? ", new String[] { eid }));
		}
		return rows;
	}
}
