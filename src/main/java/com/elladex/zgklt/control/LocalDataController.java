package com.elladex.zgklt.control;

import android.content.Context;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.bean.TempTePaper;
import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.db.dao.ABaseDao;
import com.elladex.zgklt.db.dao.AreaDao;
import com.elladex.zgklt.db.dao.CouponDao;
import com.elladex.zgklt.db.dao.ErrExampaperDao;
import com.elladex.zgklt.db.dao.ExampaperDao;
import com.elladex.zgklt.db.dao.ProjectDao;
import com.elladex.zgklt.db.dao.PushMessageDao;
import com.elladex.zgklt.db.dao.SubjectDao;
import com.elladex.zgklt.db.dao.TePaperDao;
import com.elladex.zgklt.db.dao.TempTePaperDao;
import com.elladex.zgklt.db.dao.TestPaperDao;
import com.elladex.zgklt.db.dao.TikuVersionDao;
import com.elladex.zgklt.db.dao.UserDao;
import com.elladex.zgklt.db.dao.WenZhangDao;
import com.elladex.zgklt.db.dao.YanZhengDao;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.json.JSONException;

/**
 * Single holder of the local DAOs, with the queries and the question-bank import that span them.
 */
public class LocalDataController {
	private static final String TAG = LocalDataController.class.getSimpleName();
	/**
	 * Every import logs its path, daoflag and row count.
	 */
	private static final boolean debug = true;
	/** Question-number order of a paper; teno is text, so "10" must not sort before "9". */
	private static final String TENO_ORDER = "CAST(teno AS INTEGER)";
	private static LocalDataController instance;

	public final UserDao userDao;
	public final SubjectDao subjectDao;
	public final ProjectDao projectDao;
	public final AreaDao areaDao;
	public final ExampaperDao exampaperDao;
	public final ErrExampaperDao errExampaperDao;
	public final TestPaperDao testPaperDao;
	public final TePaperDao tePaperDao;
	public final TempTePaperDao tempTePaperDao;
	public final TikuVersionDao tikuVersionDao;
	public final PushMessageDao pushMessageDao;
	public final WenZhangDao wenZhangDao;
	public final YanZhengDao yanZhengDao;
	public final CouponDao couponDao;

	private LocalDataController(Context context) {
		userDao = new UserDao(context);
		subjectDao = new SubjectDao(context);
		projectDao = new ProjectDao(context);
		areaDao = new AreaDao(context);
		exampaperDao = new ExampaperDao(context);
		errExampaperDao = new ErrExampaperDao(context);
		testPaperDao = new TestPaperDao(context);
		tePaperDao = new TePaperDao(context);
		tempTePaperDao = new TempTePaperDao(context);
		tikuVersionDao = new TikuVersionDao(context);
		pushMessageDao = new PushMessageDao(context);
		wenZhangDao = new WenZhangDao(context);
		yanZhengDao = new YanZhengDao(context);
		couponDao = new CouponDao(context);
	}

	/**
	 * synchronized so that two threads cannot each build a set of DAOs.
	 */
	public static synchronized LocalDataController getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding the first caller's
			// activity.
			instance = new LocalDataController(context.getApplicationContext());
		}
		return instance;
	}

	/** The temptepaper questions of paper tid, in question-number order. */
	public List<TempTePaper> imQueryTtksTempTePapers(String tid) {
		// The sort is numeric: teno "9" comes before "10", which text order would reverse.
		return tempTePaperDao.imQueryList(null, "tid=?", new String[] { tid }, null, null, TENO_ORDER, null);
	}

	/** The tepaper questions of paper tid, in question-number order. */
	public List<TePaper> imQueryTtksTePapers(String tid) {
		return tePaperDao.imQueryList(null, "tid=?", new String[] { tid }, null, null, TENO_ORDER, null);
	}

	/** Deletes the papers of project pid and area prid; returns the number deleted. */
	public long imDeleteTtksOneSubs(String pid, String prid) {
		// tmaintype holds the project pid and tsubtype the area prid.
		return testPaperDao.imDelete("tmaintype=? and tsubtype=?", new String[] { pid, prid });
	}

	/** The papers of project pid and area prid. */
	public List<TestPaper> imQueryTtksTestPapers(String pid, String prid) {
		return testPaperDao.imQueryList("tmaintype=? and tsubtype=?", new String[] { pid, prid });
	}

	/**
	 * Imports a question-bank file: a UTF-8 JSON array of row objects keyed by column name.
	 * daoflag 0 fills exampaper, 1 testpaper, 2 tepaper. The rows go in one transaction.
	 *
	 * @return the number of rows inserted (0 if the file cannot be read)
	 * @throws JSONException if the file is not such an array
	 */
	public int insertDBFromFile(String path, int daoflag) throws JSONException {
		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(path), "UTF-8");
			int count;
			switch (daoflag) {
			case 0:
				count = insertRows(in, exampaperDao, Exampaper.class);
				break;
			case 1:
				count = insertRows(in, testPaperDao, TestPaper.class);
				break;
			case 2:
				count = insertRows(in, tePaperDao, TePaper.class);
				break;
			default:
				// An unknown daoflag throws and is not caught here. The finally block still closes
				// the reader.
				throw new IllegalArgumentException("daoflag=" + daoflag);
			}
			LogUtil.i(debug, TAG, "【LocalDataController.insertDBFromFile()】【path=" + path + ",daoflag=" + daoflag + ",count=" + count + "】");
			return count;
		} catch (IOException e) {
			LogUtil.e(debug, TAG, "【LocalDataController.insertDBFromFile()】【e=" + e + "】");
			return 0;
		} finally {
			// in is still null when the file could not be opened.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The whole file is parsed into memory before any row is inserted.
	 */
	private static <T> int insertRows(Reader in, ABaseDao<T> dao, Class<T> cls) throws JSONException {
		List<T> rows;
		try {
			// The element type is erased at runtime, so List<cls> is built with
			// TypeToken.getParameterized.
			rows = new Gson().fromJson(in, TypeToken.getParameterized(List.class, cls).getType());
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
		// Gson returns null for an empty input. An empty array "[]" instead gives an empty list,
		// and 0 rows are inserted.
		if (rows == null) {
			throw new JSONException("empty question-bank file");
		}
		return (int) dao.imInsertList(rows);
	}

	/** Empties the question-bank tables and their version records before a full download. */
	public void clearupDatabase() {
		// Coupons, users, pushed messages, articles and verified courses are kept; only the
		// question-bank tables and their version records are emptied.
		exampaperDao.imDeleteAll();
		testPaperDao.imDeleteAll();
		tePaperDao.imDeleteAll();
		tempTePaperDao.imDeleteAll();
		tikuVersionDao.imDeleteAll();
	}

	public long insert(Coupon coupon) {
		// Each call adds a row, and getCoupon returns the first row with a given cid.
		return couponDao.imInsert(coupon);
	}

	/** The stored coupon whose cid is the given one, or null. */
	public Coupon getCoupon(String cid) {
		List<Coupon> list = couponDao.imQueryList("cid=?", new String[] { cid });
		// Returns null when no coupon with this cid is stored.
		return list.isEmpty() ? null : list.get(0);
	}
}
