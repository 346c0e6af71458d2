/*
 * Shows a grid of areas for the section picked on the previous screen. main() opens a progress
 * dialog and runs getArea in the background, which downloads the area list and replaces the stored
 * rows with it. It then always draws the grid from the database, so stored rows still appear when
 * the download fails. Tapping an area passes its prid and name to TtksGwyListActivity in the same
 * intent.
 */
package com.elladex.zgklt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.log.LogUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.widget.EToast;
import com.elladex.zgklt.adapter.TtksGwyMenuGridViewAdapter;
import com.elladex.zgklt.bean.Area;
import com.elladex.zgklt.controlmodel.MainModel;
import com.elladex.zgklt.db.dao.AreaDao;
import com.elladex.zgklt.exam.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_ttks_gwy)
public class TtksGwyActivity extends BaseActivity implements TtksGwyMenuGridViewAdapter.OnTtksGwyMenuItemClickListenner {

	private static final boolean debug = true;
	private static final String TAG = TtksGwyActivity.class.getSimpleName();
	private TtksGwyMenuGridViewAdapter mGridViewAdapter;
	private MainModel mModel;
	@ViewById(R.id.back_btn)
	Button mBackBtn;
	@ViewById(R.id.gridView)
	GridView mMenuGridView;
	@ViewById(R.id.MainView)
	View _MainView;

	@Click(R.id.back_btn)
	void backToHome() {
		this.finish();
	}

	@AfterViews
	void main() {
		String pid = getIntent().getStringExtra("pid");
		mModel = new MainModel(TtksGwyActivity.this);
		super.setMainView(_MainView);
		DialogUtil.showProgressDialog(TtksGwyActivity.this, getString(R.string.wait),
				getString(R.string.data_accessing));
		getArea(pid);
	}

	@UiThread
	void reFreshUi(List<Area> areas) {
		if (areas == null) {
			EToast.show(TtksGwyActivity.this, R.string.nosubitem, Toast.LENGTH_SHORT);
		} else {

			int size = areas.size();
			if (size == 0) {
				EToast.show(TtksGwyActivity.this, R.string.nosubitemerr, Toast.LENGTH_SHORT);
			} else {
				mGridViewAdapter = new TtksGwyMenuGridViewAdapter(TtksGwyActivity.this, areas, this);
				mMenuGridView.setAdapter(mGridViewAdapter);
				DialogUtil.dismissProgressDialog();
			}
		}
	}

	@Background
	void getArea(String pid) {

		// debug is a constant true, so the download is attempted on every visit.
		if (debug) {
			String result = mModel.getGwyArea(HttpParmHolder.APIID_GETAREA, pid);
			LogUtil.i(debug, TAG, "【TtksGwyActivity.getArea()】【result=" + result + "】");

			try {
				JSONObject jsb = new JSONObject(result);
				String area = jsb.getString("data");
				Gson gson = new Gson();
				List<Area> areas = gson.fromJson(area, new TypeToken<List<Area>>() {
				}.getType());
				if (areas != null) {
					// 把区域插入数据库
					AreaDao areaDao = mModel.mLocalDataController.areaDao;
					// The delete and the later read both use the fixed condition pid=1, not the
					// pid argument, so the grid shows the pid=1 rows whatever pid was passed.
					areaDao.imDelete("pid=1", null);
					areaDao.imInsertList(areas);
				}
				LogUtil.i(debug, TAG, "【TtksGwyActivity.getArea()】【areas=" + areas + "】");

			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON failure only closes the progress dialog; the method still goes on to read
				// whatever rows are stored.
				dismiss();
			}
		}

		// 从数据库刷新UI
		reFreshUiFromDB();
	}

	private void reFreshUiFromDB() {
		List<Area> list = mModel.mLocalDataController.areaDao.imQueryList("pid=1", null);
		LogUtil.i(debug, TAG, "【TtksGwyActivity.reFreshUiFromDB()】【list=" + list + "】");

		// On a null or empty result only the dialog is closed, so reFreshUi's toast branches are
		// not reached from this path.
		if (list != null && list.size() > 0) {
			reFreshUi(list);
			DialogUtil.dismissProgressDialog();
		} else {
			DialogUtil.dismissProgressDialog();
		}
	}

	@UiThread
	void dismiss() {
		DialogUtil.dismissProgressDialog();
	}

	@UiThread
	@Override
	public void onTtksGwyMenuItemClick(int position, Area item) {
		String prid = item.getPrid();
		// Reuses this screen's launch intent, so pid travels on together with prid and the area
		// name under the key aera.
		final Intent intent = getIntent();
		LogUtil.i(debug, TAG, "【TtksGwyActivity.onTtksGwyMenuItemClick()】【prid=" + prid + "】");
		intent.putExtra("prid", prid);
		intent.putExtra("aera", item.getPrname());
		JumpToActivity(intent, TtksGwyListActivity.class, true);
	}
}
