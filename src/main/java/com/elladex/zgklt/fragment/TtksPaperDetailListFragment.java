/*
 * Lists TePaper questions through TtksGwyPaperDetailListAdapter, passing on whether answers are
 * shown and an Integer-to-Integer answer map. The constructor stores these values. onCreateView
 * hides the page bar, builds the adapter and keeps it for getmAdapter. onDestroy calls
 * AbImageUtil.recycleBitmap.
 */
package com.elladex.zgklt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elladex.base.utils.AbImageUtil;
import com.elladex.zgklt.adapter.TtksGwyPaperDetailListAdapter;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.exam.R;

import java.util.List;
import java.util.Map;

public final class TtksPaperDetailListFragment extends Fragment {

	private static final boolean debug = true;
	private static final String TAG = TtksPaperDetailListFragment.class.getSimpleName();
	private static final String KEY_CONTENT = "TestFragment:Content";
	private Context mContext;
	private ListView mListView;
	private Bitmap mBmp;
	public String mTitle;
	private List<TePaper> mTestPaperList;
	private TtksGwyPaperDetailListAdapter mAdapter;
	private boolean isShowAnwer;
	private Map<Integer,Integer> mAnswerMap;
	
	/**
	 * Used by the system on re-creation. The list, map and context stay null and isShowAnwer stays
	 * false when onCreateView builds the adapter.
	 */
	public TtksPaperDetailListFragment(){

	}
	
	public TtksPaperDetailListFragment(Context context, List<TePaper> paperLists, boolean isShowAnwer, Map<Integer, Integer> answerMap){
	  mContext=context;
	  mTestPaperList= paperLists;
	  this.isShowAnwer = isShowAnwer;
	  mAnswerMap = answerMap;
	  
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pager_view, container, false);
		v.findViewById(R.id.page).setVisibility(View.GONE);
				mListView = (ListView) v.findViewById(R.id.fraLV);
				mListView.setFooterDividersEnabled(false);
				// A new adapter is made on each view creation, replacing the one that getmAdapter
				// returned before.
				mAdapter = new TtksGwyPaperDetailListAdapter(mContext,mTestPaperList, isShowAnwer, mAnswerMap);
				mListView.setAdapter(mAdapter);
		return v;
	}
	
	 /**
	  * Returns null until onCreateView has run.
	  */
	 public TtksGwyPaperDetailListAdapter getmAdapter() {
			return mAdapter;
		}

		/**
		 * Only swaps the field; the ListView keeps showing the adapter set in onCreateView.
		 */
		public void setmAdapter(TtksGwyPaperDetailListAdapter mAdapter) {
			this.mAdapter = mAdapter;
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbImageUtil.recycleBitmap();

	}
}
