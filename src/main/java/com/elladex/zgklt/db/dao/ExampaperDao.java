/*
 * Draws random exam questions from the exampaper table and groups them for a test. A three-stage
 * draw favours rows drawn least often and not drawn recently. Grouping puts each ordinary question
 * in its own list and each big question at the head of a list with its sub-questions. imQueryList
 * draws one question kind, then stamps the chosen rows with the draw time and a raised draw count,
 * so later draws skip them until the cutoff passes; imQueryList_new draws every non-sub kind and
 * changes no rows. Each method here that opens the database does so inside daoLock and closes it
 * before leaving the lock.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.cache.ApplicationCache;
import com.elladex.zgklt.db.DBInsideHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExampaperDao extends ABaseDao<Exampaper> {
	private static final String TAG = ExampaperDao.class.getSimpleName();
	/**
	 * Passed to every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	/**
	 * Used only to read the logged-in user, which decides whether rows are limited to etype=0.
	 */
	private Context mContext;
	/**
	 * 真题标识
	 */
	private static final String real_paper = "1";

	/** 计算半个小时的毫秒值 */
	private static final long WAITTING_TIME = 1000 * 60 * 30;

	/** 计算5天的毫秒值 */
	private static final long WAITTING_TIME_WEEK = 1000 * 60 * 60 * 24 * 5;

	/**
	 * 多选题，
	 */
	public final static String multitype = "1";

	/**
	 * 普通题，
	 */
	public final static String putongti = "2";

	/**
	 * 如果为0 子题目
	 */
	public final static String subexample = "0";

	public ExampaperDao(Context context) {
		super(new DBInsideHelper(context), Exampaper.class);
		mContext = context;
	}

	/**
	 * 此方法主要是将普通题拼装成为二维数组形式，每道题单独成组
	 * */
	public List<List<Exampaper>> getList2(List<Exampaper> comExampapers) {
		// Each input question becomes its own one-element group, in input order; for example [a,
		// b] gives [[a], [b]], and null input gives an empty outer list.
		List<List<Exampaper>> array = new ArrayList<List<Exampaper>>();
		if (comExampapers != null) {
			int sblen = comExampapers.size();
			for (int i = 0; i < sblen; i++) {
				List<Exampaper> tpList = new ArrayList<Exampaper>();
				tpList.add(comExampapers.get(i));
				array.add(tpList);
			}
			return array;
		} else {
			return array;
		}
	}

	/**
	 * 此方法主要是将子集拼装成为二维数组形式
	 * */
	public List<List<Exampaper>> getList22(List<Exampaper> listTemp) {
		// The given list itself, not a copy, becomes the single group, so later changes to
		// listTemp show in the result.
		List<List<Exampaper>> array = new ArrayList<List<Exampaper>>();
		array.add(listTemp);
		return array;
	}

	/**
	 * 按查询条件查询出指定的列表,若满足的题库不足n道，则取出所有
	 * 
	 * @param emaintype
	 *            考试类型
	 * @param esubtype
	 *            考试科目
	 * @param onlyOldPaper
	 *            0：包含最新真题 1:只包含历史真题',
	 * @param n
	 *            题目数目
	 * */
	public List<Exampaper> imQueryList_new(String emaintype, String esubtype,	String onlyOldPaper, int n) {
		LogUtil.i(debug, TAG, "【ExampaperDao.imQueryList_new()】" + "【" 
				  + "emaintype=" + emaintype 
				  + ",esubtype=" + esubtype 
				  + ",onlyOldPaper="+ onlyOldPaper 
				  + ",n=" + n 
				  + "】");
		// time is both the timing start and the base of the 30-minute cutoff that splits recently
		// drawn rows into the last stage.
		long time = System.currentTimeMillis();
		long lastTime = time - WAITTING_TIME;

		// Unlike imQueryList, nothing is written back, so drawn rows keep their lasttesttime and
		// testcount and repeated calls can return the same questions.
		List<Exampaper> list = getRealOrComPaper_new(emaintype, esubtype,
				onlyOldPaper, n, lastTime);

		long time2 = System.currentTimeMillis();
		System.out.println("查询共计" + (time2 - time) + "毫秒");

		return list;
	}
	/**
	 * 按查询条件查询出指定的列表,若满足的题库不足n道，则取出所有
	 * 
	 * @param emaintype
	 *            考试类型
	 * @param esubtype
	 *            考试科目
	 * @param ebquestion
	 *            <br>
	 *            dtsub 大题0 小题1 <br>
	 *            普通题2 多选0 单选1 判断2,<br>
	 * @param onlyOldPaper
	 *            0：包含最新真题 1:只包含历史真题',
	 * @param n
	 *            题目数目
	 * */
	public List<Exampaper> imQueryList(String emaintype, String esubtype,
			String ebquestion, String onlyOldPaper, int n) {
		LogUtil.i(debug, TAG, "【ExampaperDao.imQueryList()】" + "【" + "emaintype="
				+ emaintype + ",esubtype=" + esubtype + ",ebquestion="
				+ ebquestion + ",onlyOldPaper=" + onlyOldPaper + ",n=" + n
				+ "】");
		// The cutoff is 30 minutes back, or 5 days back (432,000,000 ms, which still fits int
		// arithmetic) for big questions with ebquestion "1"; the same time is later written as
		// lasttesttime.
		long time = System.currentTimeMillis();
		long lastTime = time - WAITTING_TIME;
		if (ebquestion.equals("1")) {
			lastTime = time - WAITTING_TIME_WEEK;
		}
		List<Exampaper> list = getRealOrComPaper(emaintype, esubtype,
				ebquestion, onlyOldPaper, n, lastTime);

		long time2 = System.currentTimeMillis();
		System.out.println("查询共计" + (time2 - time) + "毫秒");

		// Stamping runs after the draw, so the chosen rows fall into the recently drawn stage of
		// the next call until the cutoff passes.
		updateTime(list, time);

		long time3 = System.currentTimeMillis();
		System.out.println("更新时间共计" + (time3 - time2) + "毫秒");

		// Raises each row's draw count from the value read during the draw, one UPDATE per row.
		updateTestTimeS(list);

		long time4 = System.currentTimeMillis();
		System.out.println("更新 抽题次数共计" + (time4 - time3) + "毫秒");
		return list;
	}
	
	
	private List<Exampaper> getRealOrComPaper(String emaintype, String esubtype,
			String ebquestion, String onlyOldPaper, int n, long lastTime) {

		// mins is the smallest draw count over the whole type and subject, across all kinds and
		// flags; it splits stage one (equal) from stage two (greater).
		int mins = imQueryMinTimes(emaintype, esubtype);
		LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper()】" + "【" + "mins="
				+ mins + "】");
		String checkRealStr = "";
		String desc = "混合";
		String[] arg1;
		String[] arg2;

		// Args must follow placeholder order: type, subject, kind, draw count, the eoldpaper flag
		// only when filtering on it, then the cutoff; arg1 and arg2 hold the same values.
		if (onlyOldPaper.equals("1")) {
			checkRealStr = " and eoldpaper=? ";
			desc = "真题";
			arg1 = new String[] { emaintype, esubtype, ebquestion, mins + "",
					onlyOldPaper, lastTime + "" };
			arg2 = new String[] { emaintype, esubtype, ebquestion, mins + "",
					onlyOldPaper, lastTime + "" };
		} else {
			arg1 = new String[] { emaintype, esubtype, ebquestion, mins + "",
					lastTime + "" };
			arg2 = new String[] { emaintype, esubtype, ebquestion, mins + "",
					lastTime + "" };
		}
		String[] arg3 = arg2;

		String istype = "";
		// With no logged-in user, or any utype other than 1, rows are limited to etype=0.
		if (null == ApplicationCache.get_LoginUser(mContext)
				|| ApplicationCache.get_LoginUser(mContext).getUtype() != 1) {
			istype = "etype=0 and  ";
		}

		String mywhere1 = istype
				+ "tag=1 and emaintype=? and esubtype=? and ebquestion =? and testcount =? "
				+ checkRealStr + " and lasttesttime <?";

		String mywhere2 = istype
				+ "tag=1 and emaintype=? and esubtype=? and ebquestion =? and testcount >? "
				+ checkRealStr + " and  lasttesttime <?";

		String mywhere3 = istype
				+ "tag=1 and emaintype=? and esubtype=? and ebquestion =? and testcount >=? "
				+ checkRealStr + " and lasttesttime >=?";

		// Each stage is randomly ordered and limited to what is still missing: with n=10, if stage
		// one gives 6 and stage two gives 3, stage three asks for 1. The result is shorter than n
		// when all stages run dry.
		List<Exampaper> arr = super.imQueryList(null, mywhere1, arg1, null,
				null, "RANDOM() ", n + "");

		LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper()】" + "【" + desc
				+ "第一次list=" + arr.size() + "】");

		// Stages never overlap and together take every eligible row: first the least drawn rows
		// not drawn recently, then the more often drawn ones not drawn recently, then the rows
		// drawn recently (lasttesttime at or after the cutoff), of any draw count.
		if (arr.size() < n) {

			List<Exampaper> arr2 = super.imQueryList(null, mywhere2, arg2,
					null, null, "RANDOM() ", (n - arr.size()) + "");
			LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper()】" + "【" + desc
					+ "第二次list2=" + arr2.size() + "】");
			arr.addAll(arr2);
			if (arr.size() < n) {

				List<Exampaper> arr3 = super.imQueryList(null, mywhere3, arg3,
						null, null, "RANDOM() ", (n - arr.size()) + "");
				LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper()】" + "【" + desc
						+ "第三次list3=" + arr3.size() + "】");
				arr.addAll(arr3);
			}
		}
		LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper()】" + "【list.size="
				+ arr.size() + "】");
		return arr;
	}
	
	
	private List<Exampaper> getRealOrComPaper_new(String emaintype, String esubtype,
			String onlyOldPaper, int n, long lastTime) {

		// Same three-stage draw as getRealOrComPaper, but across every kind except sub-questions,
		// so ebquestion is not bound and each arg array has one entry fewer.
		int mins = imQueryMinTimes(emaintype, esubtype);
		LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper_new()】" + "【" + "mins="
				+ mins + "】");
		String checkRealStr = "";
		String desc = "混合";
		String[] arg1;
		String[] arg2;

		if (onlyOldPaper.equals("1")) {
			checkRealStr = " and eoldpaper=? ";
			desc = "真题";
			arg1 = new String[] { emaintype, esubtype, mins + "",
					onlyOldPaper, lastTime + "" };
			arg2 = new String[] { emaintype, esubtype, mins + "",
					onlyOldPaper, lastTime + "" };
		} else {
			arg1 = new String[] { emaintype, esubtype, mins + "",
				 lastTime + "" };
			arg2 = new String[] { emaintype, esubtype,  mins + "",
					lastTime + "" };
		}
		String[] arg3 = arg2;

		String istype = "";
		if (null == ApplicationCache.get_LoginUser(mContext)
				|| ApplicationCache.get_LoginUser(mContext).getUtype() != 1) {
			istype = "etype=0 and  ";
		}

		// subexample is concatenated into the SQL text instead of bound, giving ebquestion <>0.
		String mywhere1 = istype
				+ "tag=1 and emaintype=? and esubtype=? and ebquestion <>"
				+ subexample + " and testcount =? " + checkRealStr
				+ " and lasttesttime <?";

		String mywhere2 = istype
				+ "tag=1 and emaintype=? and esubtype=? and ebquestion <>"
				+ subexample + " and testcount >? " + checkRealStr
				+ " and  lasttesttime <?";

		String mywhere3 = istype
				+ "tag=1 and emaintype=? and esubtype=? and ebquestion <>"
				+ subexample + " and testcount >=? " + checkRealStr
				+ " and lasttesttime >=?";

		List<Exampaper> arr = super.imQueryList(null, mywhere1, arg1, null,
				null, "RANDOM() ", n + "");

		LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper_new()】" + "【" + desc
				+ "第一次list=" + arr.size() + "】");

		if (arr.size() < n) {

			List<Exampaper> arr2 = super.imQueryList(null, mywhere2, arg2,
					null, null, "RANDOM() ", (n - arr.size()) + "");
			LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper_new()】" + "【" + desc
					+ "第二次list2=" + arr2.size() + "】");
			arr.addAll(arr2);
			if (arr.size() < n) {

				List<Exampaper> arr3 = super.imQueryList(null, mywhere3, arg3,
						null, null, "RANDOM() ", (n - arr.size()) + "");
				LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper_new()】" + "【" + desc
						+ "第三次list3=" + arr3.size() + "】");
				arr.addAll(arr3);
			}
		}
		LogUtil.i(debug, TAG, "【ExampaperDao.getRealOrComPaper_new()】" + "【list.size="
				+ arr.size() + "】");

		return arr;
	}

	/**
	 * 更新试题时间
	 * 
	 * **/
	public void updateTime(List<Exampaper> arr, long time) {
		// Every row gets its own update call, which opens and closes the database under daoLock;
		// an empty list does nothing.
		for (int i = 0; i < arr.size(); i++) {
			String eid = arr.get(i).getEid();
			String updateSql = "update exampaper set lasttesttime=? "
					+ " where eid=? ";
			String[] arg = { time + "", eid };
			imUpdateTestTime(updateSql, arg);
		}
	}

	/**
	 * 更新试题抽题次数
	 * */
	public void updateTestTimeS(List<Exampaper> arr) {
		for (int i = 0; i < arr.size(); i++) {
			Exampaper exampaper = arr.get(i);
			String eid = arr.get(i).eid;
			// Uses the in-memory count, so the stored value becomes the count seen at draw time
			// plus one.
			int testcount = exampaper.testcount + 1;
			String updateSql1 = "update exampaper set testcount=? "
					+ " where eid=? ";
			String[] arg1 = { testcount + "", eid };
			imUpdateTestTime(updateSql1, arg1);
		}
	}

	/**
	 * 更新试题时间
	 * 
	 * **/
	public void imUpdateTestTime(String sql, String[] selectionArgs) {
		// Opening, executing and closing all happen while holding daoLock, so callers
		// synchronizing on the same lock run one at a time.
		synchronized (daoLock) {
			startWritableDatabase(false);
			super.execSql(sql, selectionArgs);
			closeDatabase(false);
		}
	}

	/**
	 * 查询题目中最小的抽题次数
	 * */
	public int imQueryMinTimes(String emaintype, String esubtype) {
		List<Exampaper> arr;
		synchronized (daoLock) {
			startWritableDatabase(false);
			// named testcount so that the row maps it onto the testcount field
			arr = super.imQueryList(new String[] { "min(testcount) as testcount",
					"emaintype", "esubtype" }, " emaintype=? and esubtype=? ",
					new String[] { emaintype, esubtype }, null, null, null, "1");
			closeDatabase(false);
		}
		// Falls back to 0 when no row comes back.
		int testcount = 0;
		if (arr.size() > 0) {
			testcount = arr.get(0).testcount;
		}
		return testcount;
	}

	/**
	 * 获取满足查询条件的题库和套卷总数
	 * */
	public int imQueryTiKuNumbers(String emaintype, String esubtype,
			boolean showetypedata) {
		int num;
		synchronized (daoLock) {
			startWritableDatabase(false);
			// Only rows with islocaldata=0 are counted; etype is filtered only when showetypedata
			// is false.
			String where = "emaintype=? and esubtype=? and islocaldata=0";
			if (!showetypedata) {
				where += " and etype=0";
			}
			num = super.imQueryCount(where, new String[] { emaintype,
					esubtype });
			closeDatabase(false);
		}
		return num;
	}

	/**
	 * 查询子题
	 * */
	public List<Exampaper> imQuerySubItemList(String emaintype,
			String esubtype, String esquestion) {
		// Sub-questions are linked to their big question by a shared esquestion and have
		// ebquestion=0; tag and etype are not filtered here.
		return super
				.imQueryList(
						"emaintype=? and esubtype=? and esquestion =? and ebquestion=0",
						new String[] { emaintype, esubtype, esquestion });
	}

	/** 删除指定考试类型和科目下的所有题目 */
	public long imDeleteMrltOneSubs(String emaintype, String esubtype) {
		// Removes rows of every kind for that type and subject and returns the base delete result.
		return super.imDelete("emaintype=? and esubtype=?", new String[] {
				emaintype, esubtype });
	}

	/**
	 * 更新标识符
	 * 
	 * **/
	public void imUpdateTag(String sql, String[] selectionArgs) {
		// Same lock, open, execute, close sequence as imUpdateTestTime, for caller-supplied SQL.
		synchronized (daoLock) {
			startWritableDatabase(false);
			super.execSql(sql, selectionArgs);
			closeDatabase(false);
		}
	}

	/***
	 * 将大题（含小题）和普通题拼装成list
	 */
	public List<List<Exampaper>> getListArray(String emaintype,
			String esubtype, String onlyOldPaper, int mainNum, int subNum) {
		// Result holds ordinary questions first, one group each, then one group per big question
		// with the big question at index 0 followed by its sub-questions.
		List<List<Exampaper>> listsAll = new ArrayList<List<Exampaper>>();

		// 随机找出大题
		List<Exampaper> arr = imQueryList(emaintype, esubtype, "1",
				onlyOldPaper, mainNum);

		LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】" + "【大题的总数="
				+ arr.size() + "】");

		if (null != arr) {

			int len = arr.size();
			// When no big question is drawn, ordinary questions are drawn with a fixed count of 15
			// instead of subNum.
			if (len > 0) {
				// 普通题，

				List<Exampaper> comExampapers = imQueryList(emaintype,
						esubtype, putongti, onlyOldPaper, subNum);

				LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
						+ "【普通题的总数comExampapers.size()="
						+ comExampapers.size() + "】");
				listsAll.addAll(getList2(comExampapers));
				//大体有大题和小题
				for (int i = 0; i < len; i++) {

					// Both draws in this method go through imQueryList, so drawn big and ordinary
					// questions are stamped and counted; sub-questions fetched here are not.
					Exampaper exampaper = arr.get(i);
					String esquestion = exampaper.getEsquestion();

					List<Exampaper> subExampapers = imQuerySubItemList(
							emaintype, esubtype, esquestion);
					LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
							+ "【小题总数subExampapers.size()="
							+ subExampapers.size() + "】");

					// 将大题放到和子题的最前面
					subExampapers.add(0, exampaper);

					LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
							+ "【subExampapers=" + subExampapers + "】");

					LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
							+ "【subExampapers=" + subExampapers + "】");

					// 将list拼装成array数组格式
					List<List<Exampaper>> list2 = getList22(subExampapers);
					LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
							+ "【list2.length()=" + list2.size() + "】");
					listsAll.addAll(list2);

				}
			} else {
				// 大题的长度为0，此时只取普通题

				List<Exampaper> comExampapers = imQueryList(emaintype,
						esubtype, putongti, onlyOldPaper, 15);
				LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
						+ "【普通题的总数comExampapers.size()="
						+ comExampapers.size() + "】");
				listsAll.addAll(getList2(comExampapers));
				LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】"
						+ "【大题小题总数listsAll=" + listsAll.size());
			}

		}
		LogUtil.i(debug, TAG, "【ExampaperDao.getListArray()】" + "【大题小题总数listsAll="
				+ listsAll.size());
		return listsAll;
	}
	
	public List<List<Exampaper>> getArrayList_new(String emaintype,
			String esubtype, String onlyOldPaper, int sum) {
		// One mixed draw of up to sum non-sub rows, then grouping by kind; sum counts drawn rows,
		// so sub-questions added to big-question groups come on top of it.
		List<List<Exampaper>> listsAll = new ArrayList<List<Exampaper>>();

		// 随机找出大题
		List<Exampaper> arr = imQueryList_new(emaintype, esubtype,
				onlyOldPaper, sum);

		LogUtil.i(debug, TAG, "【ExampaperDao.getArrayList_new()】" + "【大题的总数="
				+ arr.size() + "】");

		if (null != arr) {
			int len = arr.size();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					Exampaper exampaper = arr.get(i);
					// Kind "2" gives a one-question group and kind "1" a group led by the big
					// question with its sub-questions; any other kind is left out of the result.
					if(exampaper.getEbquestion().equals(putongti)){
						// 普通题，
						List<Exampaper> comExampapers = new ArrayList<Exampaper>();
						comExampapers.add(exampaper);
						listsAll.addAll(getList2(comExampapers));
					}else if(exampaper.getEbquestion().equals("1")){
						 
						String esquestion = exampaper.getEsquestion();
						// 大体有大题和小题

						List<Exampaper> subExampapers = imQuerySubItemList(
								emaintype, esubtype, esquestion);
						LogUtil.i(debug, TAG, "【ExampaperDao.getArrayList_new()】"
								+ "【小题总数subExampapers.size()="
								+ subExampapers.size() + "】");

						// 将大题放到和子题的最前面
						subExampapers.add(0, exampaper);

						LogUtil.i(debug, TAG, "【ExampaperDao.getArrayList_new()】"
								+ "【subExampapers=" + subExampapers + "】");

						LogUtil.i(debug, TAG, "【ExampaperDao.getArrayList_new()】"
								+ "【subExampapers=" + subExampapers + "】");

						// 将list拼装成array数组格式
						List<List<Exampaper>> list2 = getList22(subExampapers);
						LogUtil.i(debug, TAG, "【ExampaperDao.getArrayList_new()】"
								+ "【list2.length()=" + list2.size() + "】");
						listsAll.addAll(list2);
					}
				} 
			}
		}
		LogUtil.i(debug, TAG, "【ExampaperDao.getArrayList_new()】" + "【大题小题总数listsAll="
				+ listsAll.size());
		return listsAll;
	}
	
	public int getIntRandom(int t){
		// Returns a value in [0, t); t must be positive or Random.nextInt throws
		// IllegalArgumentException. A new Random is created per call.
		Random rand = new Random();  
		return rand.nextInt(t);
	}
 
}
