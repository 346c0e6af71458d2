package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elladex.base.http.HttpParmHolder;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ZipUtil;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.ZgksApplication;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.control.DataController;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.control.UpdateTiKuController;
import com.elladex.zgklt.db.dao.ErrExampaperDao;
import com.elladex.zgklt.db.dao.SubjectDao;
import com.elladex.zgklt.exam.R;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 每日练题: projects and subjects, offline download, practice, score and wrong-question review. */
public class MrltTest extends AppTest {

	/** Starts the activity the given one started next. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		// The cast is unchecked, so the caller's T must match the class that was started.
		Intent i = next(from);
		return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	static GridView grid(Activity a) {
		return a.findViewById(R.id.gridView);
	}

	static void clickItem(GridView g, int position) {
		// The item's view is passed to the click, as the grid would pass it on a real tap.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
	}

	/** Logs the given account in as the app keeps it (uid 0: nobody). */
	static void login(int uid, int utype) {
		Context c = RuntimeEnvironment.getApplication();
		ApplicationCache.clear_LoginUser(c);
		// uid 0 only clears the login. A positive uid stores a user with the given type.
		if (uid > 0) {
			User u = new User();
			u.uid = uid;
			u.utype = utype;
			LocalDataController.getInstance(c).userDao.imInsert(u);
		}
	}

	/** The main menu, once the application's start-up update has stored projects, subjects and areas. */
	static Activity main() throws Exception {
		// Waits until no thread's class is the application class or nested in it, so the start-up
		// update has finished storing data.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(ZgksApplication.class.getName())));
		return start(MainActivity_.class, new Intent());
	}

	/** Main menu -> 每日练题: the projects stored by the start-up update. */
	static Activity mrlt() throws Exception {
		Activity main = main();
		clickItem(grid(main), 0);
		Activity mrlt = follow(main);
		// Six projects are stored by the start-up update.
		waitFor(() -> grid(mrlt).getAdapter() != null && grid(mrlt).getAdapter().getCount() == 6);
		return mrlt;
	}

	/** The project screen at the grid position. */
	static Activity open(Activity mrlt, int position) throws Exception {
		clickItem(grid(mrlt), position);
		return follow(mrlt);
	}

	/**
	 * Each project opens its own screen, which shows the project's subjects; a project whose
	 * subjects are not stored yet gets them from the server and stores them.
	 */
	@Test
	public void subjectsShown() throws Exception {
		Activity mrlt = mrlt();
		LocalDataController db = LocalDataController.getInstance(mrlt);
		SubjectDao subjects = db.subjectDao;
		// The start-up update stores 31 subjects and 8 areas.
		assertEquals(31, subjects.imQueryCount(null, null));
		assertEquals(8, db.areaDao.imQueryCount(null, null));
		// Project 2's subjects are removed so its screen must fetch them. The final assert sees 5
		// stored again.
		subjects.imDelete("pid=?", new String[] { "2" });
		// Each row gives the screen class, the title, then the view ids and texts of the first and
		// third subject rows.
		Object[][] screens = { { MrltGwyActivity_.class, "公务员", R.id.gwy1, "数量关系", R.id.gwy3, "判断推理" },
				{ MrltSydwActivity_.class, "事业单位", R.id.sydw1, "公共基础知识", R.id.sydw3, "综合应用能力" },
				{ MrltJryhActivity_.class, "金融银行", R.id.gwy1, "综合知识", R.id.gwy3, "会计" },
				{ MrltJszpActivity_.class, "教师招聘", R.id.gwy1, "教育学", R.id.gwy3, "教育法律法规" },
				{ MrltFiveActivity_.class, "会计资格", R.id.gwy1, "会计基础", R.id.gwy3, "会计电算化" },
				{ MrltThreeActivity_.class, "职称英语", R.id.gwy1, "综合类", R.id.gwy3, "卫生类" } };
		for (int i = 0; i < screens.length; i++) {
			Activity a = open(mrlt, i);
			Object[] s = screens[i];
			assertEquals(s[0], a.getClass());
			assertEquals(s[1], text(a, R.id.title_textview));
			// The first row may still be loading, so it is waited for before the third row is
			// checked.
			waitFor(() -> s[3].equals(text(a, (Integer) s[2])));
			assertEquals(s[5], text(a, (Integer) s[4]));
		}
		assertEquals(5, subjects.imQueryCount("pid=?", new String[] { "2" }));
	}

	/**
	 * 公务员's screen, opened after project 1's stored subjects were set as an earlier list had
	 * them (the last is one the server has dropped), once it shows them and its own work is done.
	 */
	static Activity gwyWithDroppedSubject() throws Exception {
		Activity mrlt = mrlt();
		SubjectDao subjects = LocalDataController.getInstance(mrlt).subjectDao;
		// Subject 5 is replaced by sid 99, which the server does not list.
		subjects.imDelete("sid=?", new String[] { "5" });
		Subject s = new Subject();
		s.pid = "1";
		s.sid = "99";
		s.sname = "旧科目";
		subjects.imInsert(s);
		Activity gwy = open(mrlt, 0);
		// Waits until no thread runs the screen's code, so a fetch, if one were made, would
		// already have finished.
		waitFor(() -> "旧科目".equals(text(gwy, R.id.gwy5)) && idle(gwy));
		return gwy;
	}

	/** Subjects already stored are shown as stored: the server is not asked for them again. */
	@Test
	public void storedSubjectsNotFetched() throws Exception {
		Activity gwy = gwyWithDroppedSubject();
		// Runs any posted update. A fetch would have replaced 旧科目 with the server's list.
		ShadowLooper.idleMainLooper();
		assertEquals("旧科目", text(gwy, R.id.gwy5));
		assertEquals(1, LocalDataController.getInstance(gwy).subjectDao.imQueryCount("sid=?", new String[] { "99" }));
	}

	/** The server has no questions, so no counts, for a dropped subject: its practice is still handed in. */
	@Test
	public void droppedSubjectHandedIn() throws Exception {
		Activity gwy = gwyWithDroppedSubject();
		gwy.findViewById(R.id.line5).performClick();
		Activity slgx = follow(gwy);
		Intent[] result = new Intent[1];
		waitFor(() -> {
			// Exit is tapped again until the result screen starts, because a tap made before the
			// questions load does not lead there.
			slgx.findViewById(R.id.exitbtn).performClick();
			return (result[0] = Shadows.shadowOf(slgx).getNextStartedActivity()) != null;
		});
		assertEquals(ResultActivity_.class.getName(), result[0].getComponent().getClassName());
	}

	/**
	 * A stored project the server has dropped opens the general screen: the server answers its
	 * subjects with an error, which leaves the rows empty (no screen update throws), and each of
	 * its downloads finds nothing to load and completes.
	 */
	@Test
	public void droppedProject() throws Exception {
		Activity main = main();
		Project p = new Project();
		p.pid = "7";
		p.pname = "其他";
		LocalDataController.getInstance(main).projectDao.imInsert(p);
		clickItem(grid(main), 0);
		Activity mrlt = follow(main);
		// Seven projects now, with the inserted one at grid position 6.
		waitFor(() -> grid(mrlt).getAdapter() != null && grid(mrlt).getAdapter().getCount() == 7);
		Activity five = open(mrlt, 6);
		assertEquals(MrltFiveActivity_.class, five.getClass());
		// Done twice, so a second download of the same project also completes.
		for (int i = 0; i < 2; i++) {
			// The reset makes the wait see this click's toast, not an earlier one.
			ShadowToast.reset();
			five.findViewById(R.id.download_btn).performClick();
			waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
		}
		// what a posted screen update throws is logged under the screen's class
		assertEquals(List.of(), ShadowLog.getLogsForTag("MrltFiveActivity_"));
	}

	/** A 职称英语 row opens the practice screen of its subject. */
	@Test
	public void threeSubjectRowOpensPractice() throws Exception {
		Activity zcyy = open(mrlt(), 5);
		waitFor(() -> "理工类".equals(text(zcyy, R.id.gwy2)));
		zcyy.findViewById(R.id.line2).performClick();
		Activity slgx = follow(zcyy);
		assertEquals(MrltGwySlgxActivity_.class, slgx.getClass());
		assertEquals("30", slgx.getIntent().getStringExtra("sid"));
		assertEquals("理工类", text(slgx, R.id.title_textview));
	}

	/** Whether no thread but the test's runs the activity's code. */
	static boolean idle(Activity a) {
		// Uses the started class's superclass. startsWith also matches classes nested in it.
		String name = a.getClass().getSuperclass().getName();
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith(name));
	}

	/** 职称英语's stored subjects are shown as stored, without fetching them again. */
	@Test
	public void threeShowsStoredSubjects() throws Exception {
		Activity mrlt = mrlt();
		SubjectDao subjects = LocalDataController.getInstance(mrlt).subjectDao;
		// The stored name differs from the server's, so a fetch would show up as a changed name.
		subjects.imUpdate("update subject set sname=? where sid=?", new String[] { "理工", "30" });
		Activity zcyy = open(mrlt, 5);
		waitFor(() -> "理工".equals(text(zcyy, R.id.gwy2)) && idle(zcyy));
		assertEquals("理工", subjects.imQueryList("sid=?", new String[] { "30" }).get(0).getSname());
	}

	/** Each project's download button stores the questions of all its subjects. */
	@Test
	public void downloadStoresQuestions() throws Exception {
		Activity mrlt = mrlt();
		LocalDataController db = LocalDataController.getInstance(mrlt);
		// Questions per project, for projects 1 to 6 in grid order.
		int[] questions = { 25, 25, 40, 25, 25, 15 };
		for (int i = 0; i < 6; i++) {
			String pid = String.valueOf(i + 1);
			// Removing the questions and their bank versions makes the download load them again.
			db.exampaperDao.imDelete("emaintype=?", new String[] { pid });
			db.tikuVersionDao.imDelete("maintype=?", new String[] { pid });
			Activity a = open(mrlt, i);
			ShadowToast.reset();
			a.findViewById(R.id.download_btn).performClick();
			waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(questions[i], db.exampaperDao.imQueryCount("emaintype=?", new String[] { pid }));
		}
		// banks already at the server's version are not loaded again
		Activity gwy = open(mrlt, 0);
		ShadowToast.reset();
		gwy.findViewById(R.id.download_btn).performClick();
		waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, db.exampaperDao.imQueryCount("emaintype=?", new String[] { "1" }));
	}

	/** The question rows of the practice pager's pages, one list per page. */
	static List<List<View>> pages(ViewPager pager) {
		List<List<View>> pages = new ArrayList<>();
		FragmentStatePagerAdapter a = (FragmentStatePagerAdapter) pager.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			ListView list = a.getItem(i).getView().findViewById(R.id.fraLV);
			List<View> rows = new ArrayList<>();
			// Only the rows the list has laid out are its children.
			for (int j = 0; j < list.getChildCount(); j++) {
				rows.add(list.getChildAt(j));
			}
			pages.add(rows);
		}
		return pages;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A row's question without its number. */
	static String question(View row) {
		// Strips a leading number, for example "(3) 29 + 11" becomes "29 + 11".
		return text(row, R.id.examcontentTv).replaceFirst("^\\(\\d+\\) ?", "");
	}

	/** Chooses the right option of the question row, or a wrong one. */
	static void answer(View row, boolean right) {
		// "参考答案：B" gives k = 1. A wrong answer picks the next option, and D wraps to A. A text
		// outside A to D gives k = -1, which throws for a right answer.
		int k = "ABCD".indexOf(text(row, R.id.refeAnswer).replace("参考答案：", ""));
		int[] ids = { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3 };
		RadioButton option = row.findViewById(ids[right ? k : (k + 1) % 4]);
		option.performClick();
		// Shows the option actually took the tap.
		assertTrue(option.isChecked());
	}

	/** The first project's first subject (数量关系): the practice screen. */
	static Activity practice(Activity mrlt) throws Exception {
		Activity gwy = open(mrlt, 0);
		waitFor(() -> "数量关系".equals(text(gwy, R.id.gwy1)));
		gwy.findViewById(R.id.line1).performClick();
		return follow(gwy);
	}

	/** The pages of the practice pager holding a single question. */
	static List<View> singles(Activity slgx) throws Exception {
		ViewPager pager = slgx.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		List<View> singles = new ArrayList<>();
		for (List<View> page : pages(pager)) {
			// A one-row page holds a single question. A page with a sub-question has more rows.
			if (page.size() == 1) {
				singles.add(page.get(0));
			}
		}
		return singles;
	}

	/**
	 * A subject practised: one answer right and one wrong; the result shows the score and stores
	 * the wrong question, which the review shows under the subject's tab.
	 */
	@Test
	public void practiseScoreAndReview() throws Exception {
		// No user is logged in, so the non-VIP draw applies.
		login(0, 0);
		Activity mrlt = mrlt();
		LocalDataController.getInstance(mrlt).errExampaperDao.imDeleteAll();
		Activity slgx = practice(mrlt);
		// the VIP upsell, with the subject's counts from the server
		Dialog alert = ShadowDialog.getLatestDialog();
		// The upsell's counts arrive from the server, so this waits until they are stored.
		waitFor(() -> !new SharedXmlUtil(slgx).read("free11", "").isEmpty());
		assertEquals("4", new SharedXmlUtil(slgx).read("free11", ""));
		assertEquals("5", new SharedXmlUtil(slgx).read("vip11", ""));
		alert.findViewById(R.id.start_btn).performClick();
		// a non-VIP user draws the three free questions: two single ones and one with a sub-question
		List<View> singles = singles(slgx);
		assertEquals(2, singles.size());
		answer(singles.get(0), true);
		answer(singles.get(1), false);
		assertEquals("回答正确", text(singles.get(0), R.id.answer1));
		assertEquals("回答错误", text(singles.get(1), R.id.answer1));
		String wrong = question(singles.get(1));
		// a question is answered once
		assertFalse(singles.get(1).findViewById(R.id.radio0).isEnabled());
		// the question with a picture (数量关系 真题1) shows it full screen on a tap
		View img = null;
		for (View row : singles) {
			if (row.findViewById(R.id.titleImg).getVisibility() == View.VISIBLE) {
				img = row.findViewById(R.id.titleImg);
			}
		}
		// img stays null, and this line throws, if no drawn question shows a picture.
		img.performClick();
		assertNotNull(((ImageView) follow(slgx).findViewById(R.id.image_show)).getDrawable());
		slgx.findViewById(R.id.exitbtn).performClick();
		Activity result = follow(slgx);
		// 2 answered, 1 right: 1 / 2 = 50.0%.
		assertEquals("本次练习完成2题,\n正确1道,正确率50.0%!", text(result, R.id.chengji));
		ErrExampaperDao err = LocalDataController.getInstance(result).errExampaperDao;
		// The wrong question is stored in the background, so this waits for it.
		waitFor(() -> err.imQueryCount("esubtype=?", new String[] { "1" }) == 1);
		// review: the wrong question under the first subject's tab
		mrlt.findViewById(R.id.cuotiku).performClick();
		Activity ctck = follow(mrlt);
		waitFor(() -> ctck.findViewById(R.id.pager) != null);
		ViewPager tabs = ctck.findViewById(R.id.pager);
		assertEquals("数量关系", tabs.getAdapter().getPageTitle(0));
		// The tag the support FragmentPagerAdapter gives the fragment at position 0 of this pager.
		ListView list = ((FragmentActivity) ctck).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.fraLV);
		assertEquals(1, list.getChildCount());
		assertEquals(wrong, question(list.getChildAt(0)));
	}

	/**
	 * A wrong sub-question is stored with its big question only, not with the page's other
	 * sub-question answered right (the bank's big question given a second sub-question).
	 */
	@Test
	public void wrongSubQuestionStoredWithItsBigQuestion() throws Exception {
		login(0, 0);
		Activity mrlt = mrlt();
		LocalDataController db = LocalDataController.getInstance(mrlt);
		db.errExampaperDao.imDeleteAll();
		ShadowToast.reset();
		open(mrlt, 0).findViewById(R.id.download_btn).performClick();
		waitFor(() -> "离线下载完成！".equals(ShadowToast.getTextOfLatestToast()));
		String sql = "update exampaper set ebquestion=?, esquestion=? where eid='e1_2'";
		// Makes e1_2 a second sub-question of a big question. The finally block restores the bank
		// for later tests.
		db.exampaperDao.imUpdateTag(sql, new String[] { "0", "m1" });
		try {
			Activity slgx = practice(mrlt);
			ShadowDialog.getLatestDialog().findViewById(R.id.start_btn).performClick();
			ViewPager pager = slgx.findViewById(R.id.viewPager);
			waitFor(() -> pager.getAdapter() != null);
			FragmentStatePagerAdapter a = (FragmentStatePagerAdapter) pager.getAdapter();
			ListView group = null;
			for (int i = 0; i < a.getCount(); i++) {
				ListView list = a.getItem(i).getView().findViewById(R.id.fraLV);
				// The page with three rows: the big question, then its sub-questions at rows 1 and
				// 2.
				group = list.getCount() == 3 ? list : group;
			}
			answer(group.getAdapter().getView(1, null, group), true);
			answer(group.getAdapter().getView(2, null, group), false);
			String right = ((Exampaper) group.getItemAtPosition(1)).eid;
			String wrong = ((Exampaper) group.getItemAtPosition(2)).eid;
			slgx.findViewById(R.id.exitbtn).performClick();
			ErrExampaperDao err = LocalDataController.getInstance(follow(slgx)).errExampaperDao;
			// Waits for the big question's row, then checks that only the wrong sub-question was
			// stored with it.
			waitFor(() -> err.imQueryCount("eid=?", new String[] { "e1_4" }) == 1);
			assertEquals(1, err.imQueryCount("eid=?", new String[] { wrong }));
			assertEquals(0, err.imQueryCount("eid=?", new String[] { right }));
		} finally {
			db.exampaperDao.imUpdateTag(sql, new String[] { "2", "0" });
		}
	}

	/** A subject practised twice within the half hour draws its questions both times. */
	@Test
	public void practiseAgainSoonDrawsAgain() throws Exception {
		// The same account and subject drawn twice in a row: both times give three single
		// questions.
		login(1002, 1);
		Activity mrlt = mrlt();
		for (int i = 0; i < 2; i++) {
			Activity slgx = practice(mrlt);
			ShadowDialog.getLatestDialog().findViewById(R.id.start_btn).performClick();
			assertEquals(3, singles(slgx).size());
		}
	}

	static ListView reviewList(Activity ctck) throws Exception {
		FragmentManager fm = ((FragmentActivity) ctck).getSupportFragmentManager();
		// The review's pager creates its fragments after the screen starts, so the fragment is
		// waited for.
		waitFor(() -> fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0") != null);
		return fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.fraLV);
	}

	/**
	 * The review: a deleted question takes only its own answer away, the later ones keep theirs;
	 * the screen re-created by the system shows the rows left.
	 */
	@Test
	public void reviewDeleteKeepsAnswersAndSurvivesRecreation() throws Exception {
		Activity mrlt = mrlt();
		ErrExampaperDao err = LocalDataController.getInstance(mrlt).errExampaperDao;
		err.imDeleteAll();
		// Each text is also the question's eid, so every row is distinct.
		for (String text : new String[] { "29 + 11", "29 + 12", "29 + 13" }) {
			ErrExampaper e = new ErrExampaper();
			e.eid = text;
			e.emaintype = "1";
			e.esubtype = "1";
			e.ebquestion = "2";
			e.etextcontent = text;
			e.eanswer = "A";
			err.imInsert(e);
		}
		mrlt.findViewById(R.id.cuotiku).performClick();
		ActivityController<CtckActivity> c = Robolectric.buildActivity(CtckActivity.class, next(mrlt)).setup();
		ListView list = reviewList(c.get());
		// newest first: 29 + 13, 29 + 12, 29 + 11; the second answered, then the first deleted
		answer(list.getAdapter().getView(1, null, list), true);
		// Deletes the top row, 29 + 13.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("29 + 12", question(first));
		// 29 + 12 keeps its answer after the row above it is removed. The row below stays
		// unanswered.
		assertTrue(((RadioButton) first.findViewById(R.id.radio0)).isChecked());
		assertFalse(((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.radio0)).isChecked());
		// The re-created screen reads its rows from storage again and shows the two left.
		c.recreate();
		assertEquals(2, reviewList(c.get()).getAdapter().getCount());
	}

	/** VIP-only questions are drawn for VIP members only; the upsell offers membership to others. */
	@Test
	public void vipQuestions() throws Exception {
		login(1002, 1);
		Activity slgx = practice(mrlt());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, alert.findViewById(R.id.update_btn).getVisibility());
		alert.findViewById(R.id.start_btn).performClick();
		assertEquals(3, singles(slgx).size());
		login(1001, 0);
		slgx = practice(mrlt());
		ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
		assertEquals(VipActivity_.class.getName(), next(slgx).getComponent().getClassName());
	}

	/** The rate of an empty session is 0; a question in the wrong list twice is stored once. */
	@Test
	public void scoring() throws Exception {
		Exampaper e = new Exampaper();
		e.eid = "x1";
		e.emaintype = "1";
		e.esubtype = "1";
		Exampaper f = new Exampaper();
		f.eid = "x2";
		// e appears twice, to check it is stored once. The list is mutable because the screen may
		// change it.
		HttpParmHolder.mErrArray = new ArrayList<>(List.of(e, e, f));
		// 0 of 0 answered gives a rate of 0.0, not a division error.
		Intent i = new Intent().putExtra("rightnum", "0").putExtra("sumNum", "0");
		Activity result = start(ResultActivity_.class, i);
		assertEquals("本次练习完成0题,\n正确0道,正确率0.0%!", text(result, R.id.chengji));
		ErrExampaperDao err = LocalDataController.getInstance(result).errExampaperDao;
		waitFor(() -> err.imQueryCount("eid=?", new String[] { "x2" }) == 1);
		assertEquals(1, err.imQueryCount("eid=?", new String[] { "x1" }));
		// the return button (R.id.back_btn_other) closes the screen
		result.findViewById(R.id.back_btn_other).performClick();
		assertTrue(result.isFinishing());
	}

	/**
	 * Screens left while their background work runs: continue on the result keeps every wrong
	 * answer being saved; the review closed while loading takes its dialog with it.
	 */
	@Test
	public void leftWhileLoading() throws Exception {
		List<Exampaper> wrong = new ArrayList<>();
		// 300 wrong answers, so saving is still running when continue is tapped.
		for (int i = 0; i < 300; i++) {
			Exampaper e = new Exampaper();
			e.eid = "w" + i;
			wrong.add(e);
		}
		HttpParmHolder.mErrArray = wrong;
		Activity result = start(ResultActivity_.class, new Intent().putExtra("rightnum", "0").putExtra("sumNum", "300"));
		result.findViewById(R.id.continue_btn).performClick();
		ErrExampaperDao err = LocalDataController.getInstance(result).errExampaperDao;
		waitFor(() -> err.imQueryCount("eid like ?", new String[] { "w%" }) == 300);

		Activity mrlt = mrlt();
		mrlt.findViewById(R.id.cuotiku).performClick();
		// Only create() runs, so the loading dialog is shown and the screen is destroyed while
		// still loading.
		ActivityController<CtckActivity> ctck = Robolectric.buildActivity(CtckActivity.class, next(mrlt)).create();
		Dialog loading = ShadowDialog.getLatestDialog();
		ctck.destroy();
		assertFalse(loading.isShowing());
	}

	/**
	 * Each bank file goes into its own table (0 exampaper, 1 testpaper, 2 tepaper); the question
	 * fields stored are DES-encrypted and decrypt to the server's text, while plain text passes
	 * unchanged. A file that is not a bank is refused; a missing file imports nothing.
	 */
	@Test
	public void bankImportAndDecrypt() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		LocalDataController db = LocalDataController.getInstance(c);
		db.exampaperDao.imDelete("esubtype=?", new String[] { "2" });
		db.testPaperDao.imDelete("tsubtype=?", new String[] { "3" });
		// Removes the rows these banks hold, so the counts come from this import only.
		db.tePaperDao.imDelete("tid in (107,108,109)", null);
		String[] banks = { "ep_1_2", "tp_1_3", "te_1_3" };
		int[] rows = new int[3];
		for (int flag = 0; flag < 3; flag++) {
			String zip = new File(c.getCacheDir(), banks[flag] + ".zip").getPath();
			UpdateTiKuController.downloadFile("http://api.example/files/" + banks[flag] + ".zip", zip, null);
			ZipUtil.UnZipFolder(zip, c.getCacheDir().getPath());
			// The flag picks the table. Unzipping gives a .elyt file with the zip's name.
			rows[flag] = db.insertDBFromFile(zip.replace(".zip", ".elyt"), flag);
		}
		// Rows imported from each file, in flag order.
		assertEquals("[5, 3, 15]", Arrays.toString(rows));
		assertEquals(5, db.exampaperDao.imQueryCount("esubtype=?", new String[] { "2" }));
		assertEquals(3, db.testPaperDao.imQueryCount("tsubtype=?", new String[] { "3" }));
		assertEquals(15, db.tePaperDao.imQueryCount("tid in (107,108,109)", null));
		Exampaper q = db.exampaperDao.imQueryList("eid=?", new String[] { "e2_1" }).get(0);
		String text = "【言语理解与表达】真题1：29 + 14 = ?";
		assertNotEquals(text, q.getEtextcontent());
		assertEquals(text, DataController.decryptDES(q.getEtextcontent()));
		assertEquals("B", DataController.decryptDES(q.getEanswer()));
		// Text that is not encrypted comes back unchanged.
		assertEquals("29 + 14", DataController.decryptDES("29 + 14"));
		File bad = new File(c.getCacheDir(), "bad.elyt");
		// The file is valid JSON but not a bank, so the import throws JSONException.
		Files.writeString(bad.toPath(), "{\"eid\":1}");
		assertThrows(JSONException.class, () -> db.insertDBFromFile(bad.getPath(), 0));
		// A missing file imports 0 rows and does not throw.
		assertEquals(0, db.insertDBFromFile(new File(c.getCacheDir(), "none.elyt").getPath(), 0));
	}
}
