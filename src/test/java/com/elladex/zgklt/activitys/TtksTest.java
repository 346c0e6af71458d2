package com.elladex.zgklt.activitys;

import static com.elladex.zgklt.activitys.MrltTest.answer;
import static com.elladex.zgklt.activitys.MrltTest.clickItem;
import static com.elladex.zgklt.activitys.MrltTest.follow;
import static com.elladex.zgklt.activitys.MrltTest.grid;
import static com.elladex.zgklt.activitys.MrltTest.login;
import static com.elladex.zgklt.activitys.MrltTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.alert.TtksVipUpdateAlert;
import com.elladex.zgklt.bean.ResultTestPaper;
import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** 天天考试: areas and paper lists, mock exams, other projects' papers, results and their videos. */
public class TtksTest extends AppTest {

	/** Main menu -> 天天考试: the projects. */
	static Activity ttks() throws Exception {
		Activity main = MrltTest.main();
		clickItem(grid(main), 1);
		Activity ttks = follow(main);
		// The projects load in the background, so the test waits for all 6 before the grid is
		// used.
		waitFor(() -> grid(ttks).getAdapter() != null && grid(ttks).getAdapter().getCount() == 6);
		return ttks;
	}

	/** 公务员 -> the first area (国家公务员): its paper list. */
	static Activity gwyList(Activity ttks) throws Exception {
		clickItem(grid(ttks), 0);
		Activity gwy = follow(ttks);
		// getChildCount counts only laid-out rows, so this waits until the 3 areas are on screen
		// and row 0 can be tapped.
		waitFor(() -> grid(gwy).getAdapter() != null && grid(gwy).getChildCount() == 3);
		grid(gwy).getChildAt(0).findViewById(R.id.ttks_item).performClick();
		Activity list = follow(gwy);
		waitFor(() -> papers(list).getAdapter() != null);
		return list;
	}

	static ListView papers(Activity a) {
		return a.findViewById(R.id.gwy_paperlv);
	}

	/**
	 * Each title is followed by ';', for example "a;b;". An empty adapter gives "".
	 */
	static String titles(ListAdapter a) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			s.append(((TestPaper) a.getItem(i)).getTtitle()).append(';');
		}
		return s.toString();
	}

	/** Taps the paper of the list whose title is given. */
	static void openPaperNoWait(Activity list, String title) {
		ListView l = papers(list);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (((TestPaper) l.getAdapter().getItem(i)).getTtitle().equals(title)) {
				l.performItemClick(l.getChildAt(i), i, i);
			}
		}
	}

	/** Opens the paper of the list whose title is given. */
	static Activity openPaper(Activity list, String title) throws Exception {
		openPaperNoWait(list, title);
		return follow(list);
	}

	/** The list screen of another project: the papers of its first area. */
	static Activity baseList(Activity ttks, int position) throws Exception {
		clickItem(grid(ttks), position);
		Activity list = follow(ttks);
		waitFor(() -> papers(list).getAdapter() != null);
		return list;
	}

	/** Submits the open paper through the confirmation dialog: the result screen. */
	static Activity submit(Activity exam) throws Exception {
		exam.findViewById(R.id.submitbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		return follow(exam);
	}

	static boolean loaded(Activity exam) {
		ListView l = exam.findViewById(R.id.fraLV);
		// Laid-out rows in fraLV mean the questions have loaded; a null list counts as not loaded.
		return l != null && l.getChildCount() > 0;
	}

	interface Step {
		void run() throws Exception;
	}

	/** Takes the step with the screens' background work held, then runs that work in turn here. */
	static void inTurn(Step step) throws Exception {
		List<Runnable> held = new ArrayList<>();
		BackgroundExecutor.setExecutor(held::add);
		try {
			step.run();
			while (!held.isEmpty()) {
				held.remove(0).run();
			}
		} finally {
			BackgroundExecutor.setExecutor(Executors.newCachedThreadPool());
		}
		// Work the tasks posted to the main thread runs only after all of them have finished.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * With nothing stored the server's projects are stored and shown; a stored list is shown as
	 * it is, without asking the server, and a tap opens the project it shows.
	 */
	@Test
	public void projectsStoredOrFetched() throws Exception {
		Activity main = MrltTest.main();
		LocalDataController db = LocalDataController.getInstance(main);
		// With nothing stored, the 6 projects shown must come from the server.
		db.projectDao.imDeleteAll();
		clickItem(grid(main), 1);
		Activity fetched = follow(main);
		waitFor(() -> grid(fetched).getAdapter() != null && grid(fetched).getAdapter().getCount() == 6);
		// Leaves 5 stored projects. The next open must show those 5; a fetch from the server would
		// show 6 again.
		db.projectDao.imDelete("pid=?", new String[] { "1" });
		Activity[] stored = new Activity[1];
		// Held background work finishes before the asserts, so no wait is needed and no late fetch
		// can be missed.
		inTurn(() -> {
			clickItem(grid(main), 1);
			stored[0] = follow(main);
		});
		assertEquals(5, grid(stored[0]).getAdapter().getCount());
		assertEquals(5, db.projectDao.imQueryList().size());
		clickItem(grid(stored[0]), 0);
		assertEquals("事业单位", next(stored[0]).getStringExtra("aera"));
	}

	/** A download cancelled before its first item leaves no count behind: the next one completes. */
	@Test
	public void downloadAfterCancel() throws Exception {
		Activity ttks = ttks();
		LocalDataController db = LocalDataController.getInstance(ttks);
		Activity gwy = gwyList(ttks);
		// Waits for the area's version record, so the download below doesn't race the list's own
		// loading.
		waitFor(() -> db.tikuVersionDao.imQueryCount("filename=?", new String[] { "tp_1_1" }) == 1);
		Activity other = baseList(ttks, 1);
		waitFor(() -> db.tikuVersionDao.imQueryCount("filename=?", new String[] { "tp_2_4" }) == 1);
		for (Activity list : new Activity[] { gwy, other }) {
			// The download is started and then cancelled through its dialog while the background
			// work is held, so the cancel comes before any item is fetched.
			inTurn(() -> {
				list.findViewById(R.id.download_btn).performClick();
				ShadowLooper.idleMainLooper();
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				ShadowLooper.idleMainLooper();
			});
			ShadowToast.reset();
			list.findViewById(R.id.download_btn).performClick();
			waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
		}
		// A cancel tapped offline, while nothing downloads, doesn't stop the next download.
		ConnectivityManager cm = (ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager net = Shadows.shadowOf(cm);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network reads as offline.
		net.setActiveNetworkInfo(null);
		inTurn(() -> other.findViewById(R.id.download_btn).performClick());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		net.setActiveNetworkInfo(online);
		ShadowToast.reset();
		other.findViewById(R.id.download_btn).performClick();
		waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An exam left while its questions load starts no timer: nothing is submitted later. */
	@Test
	public void examLeftWhileLoading() throws Exception {
		Activity list = gwyList(ttks());
		// With paper 101's questions deleted, the exam has to fetch them, so it is still loading
		// when it is destroyed.
		LocalDataController.getInstance(list).tePaperDao.imDelete("tid=?", new String[] { "101" });
		openPaperNoWait(list, "国家公务员2023年真题");
		ActivityController<TtksGwyKsActivity> exam = Robolectric.buildActivity(TtksGwyKsActivity.class, next(list)).create();
		exam.destroy();
		// Waits until no thread whose class is nested in TtksGwyKsActivity is left, so no loader
		// can finish after the check.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(TtksGwyKsActivity.class.getName())));
		// Two minutes of main-looper time would fire any exam timer; a fired timer would start the
		// result screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		assertNull(Shadows.shadowOf(exam.get()).getNextStartedActivity());
	}

	/**
	 * 公务员's areas are stored and an area lists the server's real and mock papers, VIP ones
	 * marked; its bank versions are recorded and its download stores the questions. Another
	 * project lists the papers of its area.
	 */
	@Test
	public void areaPaperList() throws Exception {
		Activity ttks = ttks();
		Activity list = gwyList(ttks);
		LocalDataController db = LocalDataController.getInstance(list);
		assertEquals(3, db.areaDao.imQueryCount("pid=?", new String[] { "1" }));
		assertEquals("国家公务员", text(list, R.id.title_textview));
		assertEquals("国家公务员2023年真题;国家公务员2021年VIP真题;", titles(papers(list).getAdapter()));
		ImageView vip = papers(list).getChildAt(1).findViewById(R.id.isVIPim);
		// The VIP paper's row, row 1, shows the vip_1 badge.
		assertEquals(R.drawable.vip_1, Shadows.shadowOf(vip.getDrawable()).getCreatedFromResId());
		waitFor(() -> db.tikuVersionDao.imQueryCount("filename=?", new String[] { "tp_1_1" }) == 1);
		list.findViewById(R.id.monibtn).performClick();
		waitFor(() -> "国家公务员2022年模拟卷;".equals(titles(papers(list).getAdapter())));
		// the offline download stores the area's questions
		list.findViewById(R.id.download_btn).performClick();
		waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, db.tePaperDao.imQueryCount("tid=?", new String[] { "102" }));
		// another project: the papers of its area
		Activity other = baseList(ttks, 1);
		assertEquals("全国事业单位2023年真题;全国事业单位2021年VIP真题;", titles(papers(other).getAdapter()));
		other.findViewById(R.id.monibtn).performClick();
		waitFor(() -> "全国事业单位2022年模拟卷;".equals(titles(papers(other).getAdapter())));
	}

	/**
	 * Chooses the answer of each section's question: right, wrong, none, none, right; the result
	 * counts each section's questions and right answers.
	 */
	@Test
	public void mockExam() throws Exception {
		Activity list = gwyList(ttks());
		list.findViewById(R.id.monibtn).performClick();
		waitFor(() -> "国家公务员2022年模拟卷;".equals(titles(papers(list).getAdapter())));
		// Deleting paper 102's questions makes the exam fetch them again; the count of 5 below
		// shows they were stored.
		LocalDataController.getInstance(list).tePaperDao.imDelete("tid=?", new String[] { "102" });
		Activity exam = openPaper(list, "国家公务员2022年模拟卷");
		assertEquals(TtksGwyKsActivity.class, exam.getClass());
		waitFor(() -> exam.findViewById(R.id.pager) != null);
		assertEquals(5, LocalDataController.getInstance(exam).tePaperDao.imQueryCount("tid=?", new String[] { "102" }));
		Boolean[] plan = { true, false, null, null, true };
		for (int i = 0; i < 5; i++) {
			// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
			// is how page i's list is found.
			ListView l = ((FragmentActivity) exam).getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(R.id.fraLV);
			if (plan[i] != null) {
				// an answer may be changed before submitting: the last choice counts
				answer(l.getChildAt(0), !plan[i]);
				answer(l.getChildAt(0), plan[i]);
			}
		}
		Activity result = submit(exam);
		assertEquals("国家公务员2022年模拟卷", text(result, R.id.title_textview));
		int[][] rows = { { R.id.tv11, R.id.tv12, R.id.tv13 }, { R.id.tv21, R.id.tv22, R.id.tv23 },
				{ R.id.tv31, R.id.tv32, R.id.tv33 }, { R.id.tv41, R.id.tv42, R.id.tv43 }, { R.id.tv51, R.id.tv52, R.id.tv53 } };
		// Each row holds a section's questions, right answers and rate; an unanswered section
		// shows "1 0 0.0%".
		String[] expected = { "1 1 100.0%", "1 0 0.0%", "1 0 0.0%", "1 0 0.0%", "1 1 100.0%" };
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i], text(result, rows[i][0]) + " " + text(result, rows[i][1]) + " " + text(result, rows[i][2]));
		}
		// 2 right out of 5 questions is 40.0%.
		assertEquals("本次考试共5题,\n正确2道,正确率40.0%!", text(result, R.id.chengji));
		// the area's offline download then replaces the paper's stored questions, not adds to them
		LocalDataController.getInstance(list).tikuVersionDao.imDelete("filename=?", new String[] { "te_1_1" });
		ShadowToast.reset();
		list.findViewById(R.id.download_btn).performClick();
		waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, LocalDataController.getInstance(list).tePaperDao.imQueryCount("tid=?", new String[] { "102" }));
	}

	/** A paper of another project, one answer right and one wrong, is scored from its answers. */
	@Test
	public void otherPaperScored() throws Exception {
		Activity list = baseList(ttks(), 1);
		Activity paper = openPaper(list, "全国事业单位2023年真题");
		waitFor(() -> loaded(paper));
		ListView l = paper.findViewById(R.id.fraLV);
		assertEquals(3, l.getAdapter().getCount());
		answer(l.getChildAt(0), true);
		answer(l.getChildAt(1), false);
		Activity result = submit(paper);
		assertEquals(TtksOtherResultActivity_.class, result.getClass());
		// 1 right of 3 is 33.3%, rounded to one decimal.
		assertEquals("本次考试共3题,\n正确1道,正确率33.3%!", text(result, R.id.chengji));
	}

	/**
	 * The VIP page (which the upsells open) leads a VIP member to the video list; it opens a paper
	 * of the GWY exam and one of another project, and each result's video button plays the
	 * paper's video.
	 */
	@Test
	public void resultVideo() throws Exception {
		login(1002, 1);
		Activity vip = start(VipActivity_.class, new Intent());
		View videos = vip.findViewById(R.id.bottomBtn);
		waitFor(videos::isEnabled);
		videos.performClick();
		Activity videoList = follow(vip);
		ListView l = papers(videoList);
		// The video rows arrive from the server, so the test waits until at least 3 have loaded.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() >= 3);
		String[][] cases = { { "国家公务员真题精讲", "国家公务员2023年真题", "1" }, { "事业单位真题精讲", "全国事业单位2023年真题", "3" } };
		for (String[] c : cases) {
			// Taps 考试 on the row whose title matches the case.
			for (int i = 0; i < l.getChildCount(); i++) {
				View row = l.getChildAt(i);
				if (row.findViewById(R.id.ksTitle) != null && c[0].equals(text(row, R.id.ksTitle))) {
					row.findViewById(R.id.kaoshiButton).performClick();
				}
			}
			Activity exam = follow(videoList);
			waitFor(() -> loaded(exam));
			Activity result = submit(exam);
			Button play = result.findViewById(R.id.continue_btn);
			assertEquals("视频解析", play.getText().toString());
			play.performClick();
			Intent i = next(result);
			assertEquals(VideoPlayerActivity.class.getName(), i.getComponent().getClassName());
			// Each case names its paper's video by number, for example video_1 for the GWY paper.
			assertEquals("http://api.example/files/video_" + c[2] + ".mp4", i.getDataString());
			Activity player = start(VideoPlayerActivity.class, i);
			assertEquals(c[1], text(player, R.id.title_textview));
		}
	}

	/**
	 * Scoring: only questions with an A-D answer count and an unanswered one never scores; a
	 * section's rate is truncated to whole percent and an empty section rates 0.
	 */
	@Test
	public void scoring() throws Exception {
		// The maps are keyed by question index. The expected result is 3 questions counted and 1
		// right, which is 33.3%.
		HttpParmHolder.mRightAnswerMap = new HashMap<>(Map.of(0, 1, 1, 0, 2, 3, 3, 2));
		HttpParmHolder.mAlreadyAnswerMap = new HashMap<>(Map.of(0, 1, 1, 0, 2, 0, 3, 4));
		Activity other = start(TtksOtherResultActivity_.class, new Intent().putExtra("title", "t"));
		assertEquals("本次考试共3题,\n正确1道,正确率33.3%!", text(other, R.id.chengji));
		// The lists give questions and right answers per section. 2 of 3 gives 66.0%, truncated
		// and not 66.7; 0 of 0 gives 0.0%; the totals, 3 of 6, give 50.0%.
		ResultTestPaper r = new ResultTestPaper(List.of(3, 0, 1, 1, 1), List.of(2, 0, 1, 0, 0));
		Activity gwy = start(TtksGwyResultActivity_.class, new Intent().putExtra("result", r));
		assertEquals("66.0% 0.0% 100.0%", text(gwy, R.id.tv13) + " " + text(gwy, R.id.tv23) + " " + text(gwy, R.id.tv33));
		assertEquals("本次考试共6题,\n正确3道,正确率50.0%!", text(gwy, R.id.chengji));
	}

	/**
	 * A VIP paper opens for a VIP member only; a non-VIP user gets the upsell with the project's
	 * counts, whose button opens the VIP page; with nobody logged in the tap does nothing.
	 */
	@Test
	public void vipPaper() throws Exception {
		Activity ttks = ttks();
		login(0, 0);
		Activity list = gwyList(ttks);
		// Counts the dialogs shown so far, so the check below sees that the tap showed no new one.
		int dialogs = ShadowDialog.getShownDialogs().size();
		openPaperNoWait(list, "国家公务员2021年VIP真题");
		ShadowLooper.idleMainLooper();
		assertNull(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		login(1001, 0);
		openPaperNoWait(list, "国家公务员2021年VIP真题");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TtksVipUpdateAlert);
		Dialog alert = ShadowDialog.getLatestDialog();
		// These are the project's counts from the server, shown on the upsell.
		assertEquals("6套 9套", text(alert.getWindow().getDecorView(), R.id.free_tv) + " " + text(alert.getWindow().getDecorView(), R.id.vip_tv));
		assertNull(Shadows.shadowOf(list).getNextStartedActivity());
		alert.findViewById(R.id.update_btn).performClick();
		assertEquals(VipActivity_.class.getName(), next(list).getComponent().getClassName());
		login(1002, 1);
		// The list is opened again after the VIP login, and the same paper now opens the exam.
		list = gwyList(ttks);
		assertEquals(TtksGwyKsActivity.class, openPaper(list, "国家公务员2021年VIP真题").getClass());
	}

	/** The player tells a missing or bad address to the user and closes. */
	@Test
	public void videoWithoutAddress() {
		// Covers two cases: no data at all, and data without a scheme.
		for (Intent i : new Intent[] { new Intent(), new Intent().setData(Uri.parse("v123")) }) {
			Activity player = start(VideoPlayerActivity.class, i.putExtra("title", "t"));
			assertEquals("视频地址无效，无法播放", ShadowToast.getTextOfLatestToast());
			assertTrue(player.isFinishing());
		}
	}
}
