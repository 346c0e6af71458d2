/*
 * Robolectric tests for the books menu, run from start to finish. Each test reaches a screen
 * through menu(), which starts MainActivity and opens the books entry. Later screens are started
 * from the intent the previous screen launched, using start together with next. The app loads its
 * lists and dialogs asynchronously, so waitFor holds each step until the lists are filled, the
 * dialogs are shown or the toasts appear. The row, footer and pullUpFromFooter helpers read and
 * drive the pull list views directly.
 */
package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.alert.RmtsYouHuiAlert;
import com.elladex.zgklt.alert.SskcFailAlert;
import com.elladex.zgklt.alert.SskcOkAlert;
import com.elladex.zgklt.bean.YanZheng;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.exam.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Books, online reading and book courses, reached from the main menu's third entry. */
public class MrtsTest extends AppTest {

	@Before
	public void mountCardNoCourses() {
		// The PDF and course screens under test run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clearing the stored card checks starts every test with no verified course. The
		// activation test relies on this when it expects exactly two stored rows, and the refusal
		// test relies on it when it expects none.
		LocalDataController.getInstance(RuntimeEnvironment.getApplication()).yanZhengDao.imDeleteAll();
	}

	@Test
	public void bookCategoryListDetailCouponCallAndPdf() throws Exception {
		RmtsActivity_ categories = start(RmtsActivity_.class, menu(0));
		waitFor(() -> categories._Adapter.getCount() == 2);
		// Position 1 is the first category row, because the pull list's header takes position 0.
		categories._AbPullListView.performItemClick(null, 1, 1);
		RmtsBookListActivity_ books = start(RmtsBookListActivity_.class, next(categories));
		waitFor(() -> books._Adapter.getCount() == 10);
		books._AbPullListView.performItemClick(null, 1, 1);
		RmtsBookDetailActivity_ detail = start(RmtsBookDetailActivity_.class, next(books));
		// The first book row opens the detail of book 1, which is why the title, the price and the
		// coupon code below all refer to book 1.
		assertEquals("公务员教材第1册", detail.title.getText().toString());
		assertEquals("31.00元", detail.price.getText().toString());
		assertTrue(detail.tushujianjie.getText().toString().contains("第1册：考点梳理与练习。"));
		waitFor(() -> detail.imageView2.getDrawable() != null);

		detail.youhui.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RmtsYouHuiAlert);
		TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.textView);
		assertTrue(code.getText().toString().contains("BK1-"));

		// The first book has none before it; the next one replaces it on the screen.
		detail.findViewById(R.id.imageView1).performClick();
		waitFor(() -> "已经没有了".equals(ShadowToast.getTextOfLatestToast()));
		// Because the detail screen swaps its content in place, the same activity's title changes
		// and no new screen is started.
		detail.findViewById(R.id.imageView3).performClick();
		waitFor(() -> "公务员教材第2册".equals(detail.title.getText().toString()));

		// The phone button starts ACTION_CALL directly with the number, not a dial screen.
		detail.findViewById(R.id.tel).performClick();
		Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// The cover is tapped after moving to book 2, so the downloaded file must be book_2.pdf;
		// this shows the download follows the book currently shown.
		detail.findViewById(R.id.imageView2).performClick();
		openedPdf(detail, "热门图书", "book_2.pdf");
	}

	@Test
	public void onlineReadingDownloadsAndOpens() throws Exception {
		RmtsBookOnlineReadListActivity_ list = start(RmtsBookOnlineReadListActivity_.class, menu(2));
		waitFor(() -> list._Adapter.getCount() == 3);
		// Position 2 is the second reading row once the header is counted, which gives read_2.pdf.
		list._AbPullListView.performItemClick(null, 2, 2);
		openedPdf(list, "在线阅读", "read_2.pdf");
	}

	@Test
	public void cardActivationStoredAndLessonsListed() throws Exception {
		// Grid entry 1 opens the courses, entry 0 the book categories and entry 2 online reading.
		SuiShuKeChengListActivity_ courses = start(SuiShuKeChengListActivity_.class, menu(1));
		// No card yet: the list sends the user to the activation screen.
		SuiShuKeChengYanZhengActivity_ check = start(SuiShuKeChengYanZhengActivity_.class, next(courses));
		check.key.setText("100001");
		check.pwd.setText("654321");
		check.editText1.setText("AB12");
		check.button02.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SskcOkAlert);
		// A single activation stores two check rows, one for each course the card covers. The list
		// below then shows both courses as verified.
		assertEquals(2, LocalDataController.getInstance(check).yanZhengDao.imQueryCount(null, null));

		// Back in the menu, the course list shows the two courses verified and one not.
		SuiShuKeChengListActivity_ again = start(SuiShuKeChengListActivity_.class, menu(1));
		waitFor(() -> again._Adapter.getCount() == 3);
		// Adapter items count from 0 without the header, so item 0 is list position 1 and item 2
		// is list position 3.
		assertEquals(1, again._Adapter.getItem(0).getState());
		assertEquals(0, again._Adapter.getItem(2).getState());
		View row = row(again._AbPullListView, 1);
		assertEquals("已验证", ((TextView) row.findViewById(R.id.TextView03)).getText().toString());
		row.findViewById(R.id.ImageView01).performClick();
		SuiShuKeChengVideoListActivity_ lessons = start(SuiShuKeChengVideoListActivity_.class, next(again));
		assertEquals("行测精讲课程", lessons.titleTv.getText().toString());
		waitFor(() -> lessons._Adapter.getCount() == 3);
		View lesson = row(lessons._AbPullListView, 2);
		assertEquals("第2课", ((TextView) lesson.findViewById(R.id.TextView02)).getText().toString());
		lesson.findViewById(R.id.ImageView01).performClick();
		Intent play = next(lessons);
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// List position 2 is the second lesson of course 1, so the file name carries both numbers.
		assertEquals("http://api.example/files/lesson_1_2.mp4", play.getDataString());
	}

	@Test
	public void wrongCardRefused() throws Exception {
		SuiShuKeChengListActivity_ courses = start(SuiShuKeChengListActivity_.class, menu(1));
		SuiShuKeChengYanZhengActivity_ check = start(SuiShuKeChengYanZhengActivity_.class, next(courses));
		check.key.setText("100001");
		check.button02.performClick();
		// The empty password is refused by a toast before any request is sent, so nothing is
		// waited for here.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		check.pwd.setText("000000");
		check.button02.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SskcFailAlert);
		// After a refusal the submit button is enabled again so the user can retry, and no check
		// row is stored.
		assertTrue(check.button02.isEnabled());
		assertEquals(0, LocalDataController.getInstance(check).yanZhengDao.imQueryCount(null, null));
	}

	/**
	 * A pull-up that starts on the footer loads the next page; loading more after the last page,
	 * an empty page ends paging and hides the footer.
	 */
	@Test
	public void pagingEndsOnEmptyPage() throws Exception {
		RmtsActivity_ categories = start(RmtsActivity_.class, menu(0));
		waitFor(() -> categories._Adapter.getCount() == 2);
		categories._AbPullListView.performItemClick(null, 1, 1);
		RmtsBookListActivity_ books = start(RmtsBookListActivity_.class, next(categories));
		waitFor(() -> books._Adapter.getCount() == 10);
		// The footer is the adapter's last position; later steps watch this same object's
		// visibility.
		TextView footer = footer(books._AbPullListView);
		pullUpFromFooter(books._AbPullListView);
		// The first page holds 10 books and the second adds 2, giving 12.
		waitFor(() -> books._Adapter.getCount() == 12);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Loading once more fetches an empty page, so the footer hides and the count stays at 12.
		footer.performClick();
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(12, books._Adapter.getCount());
		assertEquals(books.getString(R.string.list_nomore), ShadowToast.getTextOfLatestToast());
	}

	/** A tap reads the row tapped: the verified course opens nothing, the unverified one below it the check. */
	@Test
	public void listClickReadsTheRowTapped() throws Exception {
		YanZheng stored = new YanZheng();
		stored.setId(3);
		stored.setName("面试精讲课程");
		// This row, stored with id 3, is listed first (item 0) and counts as verified.
		LocalDataController.getInstance(RuntimeEnvironment.getApplication()).yanZhengDao.imInsert(stored);
		SuiShuKeChengListActivity_ courses = start(SuiShuKeChengListActivity_.class, menu(1));
		waitFor(() -> courses._Adapter.getCount() == 3);
		assertEquals(3, courses._Adapter.getItem(0).getId());
		assertEquals(1, courses._Adapter.getItem(1).getId());
		// Position 1 is item 0, the verified course, so tapping it starts nothing.
		courses._AbPullListView.performItemClick(null, 1, 1);
		assertNull(Shadows.shadowOf(courses).getNextStartedActivity());
		// Position 2 is item 1, id 1, which has no stored check, so tapping it opens the
		// activation screen.
		courses._AbPullListView.performItemClick(null, 2, 2);
		assertEquals(SuiShuKeChengYanZhengActivity_.class.getName(), next(courses).getComponent().getClassName());
	}

	/** Main menu -> books entry -> the given entry of its grid: the intent it starts. */
	private static Intent menu(int entry) throws Exception {
		MainActivity_ main = start(MainActivity_.class, null);
		// The grid has no header, so position 2 is the third entry.
		main.mMenuGridView.performItemClick(null, 2, 2);
		MrtsActivity_ mrts = start(MrtsActivity_.class, next(main));
		// The grid's click handler reads the entries, so clicking before mProjects is set would
		// find none.
		waitFor(() -> mrts.mMenuGridView.getAdapter() != null && projects(mrts) != null);
		mrts.mMenuGridView.performItemClick(null, entry, entry);
		return next(mrts);
	}

	/** The grid's entries, which the screen keeps only after it has shown them. */
	private static Object projects(MrtsActivity mrts) {
		try {
			// The field is private, so it is read by reflection.
			java.lang.reflect.Field f = MrtsActivity.class.getDeclaredField("mProjects");
			f.setAccessible(true);
			return f.get(mrts);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field becomes a test failure instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** The download dialog fetches the PDF, then MuPDFActivity opens the file. */
	private static void openedPdf(Activity from, String title, String name) throws Exception {
		// The download dialog's message shows that the file was fetched through it before the PDF
		// screen opens.
		assertEquals("缓冲中...", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Intent open = next(from);
		assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(title, open.getStringExtra("title"));
		File pdf = new File(open.getData().getPath());
		assertEquals(name, pdf.getName());
		// The file must start with the PDF header, so an empty or error response written to disk
		// fails the test.
		assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
	}

	/** The row shown at a list position (the header is position 0). */
	private static View row(ListView lv, int position) {
		// getChildAt counts only the rows on screen, so the first visible position is subtracted.
		// For example, position 2 with first visible position 1 gives child 1.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The list scrolled to its end, a finger put down on the footer moves 200 px up. */
	private static void pullUpFromFooter(ListView lv) {
		// Selecting the second-to-last position scrolls to the end so the footer is laid out on
		// screen.
		lv.setSelection(lv.getCount() - 2);
		// Running the looper completes the layout before child positions are read.
		ShadowLooper.idleMainLooper();
		View footer = lv.getChildAt(lv.getChildCount() - 1);
		float x = lv.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
		// Each step pairs an action with an offset subtracted from the footer's centre y. The
		// finger goes down at y, moves to y-20 and then y-200, and lifts at y-200.
		int[][] steps = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 20 },
				{ MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } };
		for (int[] step : steps) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], x, y - step[1], 0));
		}
	}

	private static TextView footer(ListView lv) {
		// getView is called with no view to reuse, and the footer's text is its first child.
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
	}
}
