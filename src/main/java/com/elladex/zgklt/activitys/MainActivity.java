/*
 * Builds the home grid of five menu cells and opens the matching module on a tap. main fills a
 * list of icon and title pairs and hands it to MenuGridViewAdapter. jumpItem maps the tapped
 * position back to an activity through the ACTIVITY_INDEX constants, so the add order in main and
 * the constants must stay in step.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.zgklt.adapter.MenuGridViewAdapter;
import com.elladex.zgklt.baseadapterbean.GridMenuItem;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: an icon grid opening the five modules.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	/**
	 * Positions 0 to 4 of the grid; each index is the previous one plus one, so inserting a menu
	 * means renumbering the ones after it.
	 */
	private static final int ACTIVITY_INDEX_1 = 0;
	private static final int ACTIVITY_INDEX_2 = ACTIVITY_INDEX_1 + 1;
	private static final int ACTIVITY_INDEX_3 = ACTIVITY_INDEX_2 + 1;
	private static final int ACTIVITY_INDEX_4 = ACTIVITY_INDEX_3 + 1;
	private static final int ACTIVITY_INDEX_5 = ACTIVITY_INDEX_4 + 1;

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.gridView)
	GridView mMenuGridView;

	@AfterViews
	void main() {
		super.setMainView(_MainView);
		// The order here is the order of the ACTIVITY_INDEX_n positions in jumpItem.
		List<GridMenuItem> menus = new ArrayList<GridMenuItem>();
		menus.add(new GridMenuItem(R.drawable.main_mrlt, getString(R.string.main_mrlt)));
		menus.add(new GridMenuItem(R.drawable.main_ttks, getString(R.string.main_ttks)));
		menus.add(new GridMenuItem(R.drawable.main_mrts, getString(R.string.main_mrts)));
		menus.add(new GridMenuItem(R.drawable.main_xiaoxi, getString(R.string.main_xiaoxi)));
		menus.add(new GridMenuItem(R.drawable.main_gkyhq, getString(R.string.main_gkyhq)));
		// The adapter keeps this list and returns getItem(position) from it, so cell n is the n-th
		// item added.
		mMenuGridView.setAdapter(new MenuGridViewAdapter(this, menus));
	}

	@ItemClick(R.id.gridView)
	void jumpItem(int position) {
		// A position outside 0 to 4 matches no case and does nothing.
		switch (position) {
		case ACTIVITY_INDEX_1:
			// Each case sends an empty intent, so the modules start with no extras.
			JumpToActivity(new Intent(), MrltActivity.class, true);
			break;
		case ACTIVITY_INDEX_2:
			JumpToActivity(new Intent(), TtksActivity.class, true);
			break;
		case ACTIVITY_INDEX_3:
			JumpToActivity(new Intent(), MrtsActivity.class, true);
			break;
		case ACTIVITY_INDEX_4:
			JumpToActivity(new Intent(), XiaoxiActivity.class, true);
			break;
		case ACTIVITY_INDEX_5:
			JumpToActivity(new Intent(), GkyhqActivity.class, true);
			break;
		}
	}
}
