/*
 * Checks through ErrExampaperDao that the ORM maps an annotated bean to a row and back: insert,
 * filtered list query, update, single-row query, delete and counts.
 */
package com.elladex.zgklt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.db.dao.ErrExampaperDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The ORM's mapping of annotated beans to rows, through the app's own DAO. */
public class OrmTest extends AppTest {

	static ErrExampaper question(String eid, String emaintype, long lasttesttime) {
		ErrExampaper e = new ErrExampaper();
		e.eid = eid;
		e.emaintype = emaintype;
		e.esubtype = "2";
		e.lasttesttime = lasttesttime;
		return e;
	}

	@Test
	public void daoInsertsQueriesUpdatesDeletesAndCounts() {
		ErrExampaperDao dao = LocalDataController.getInstance(RuntimeEnvironment.getApplication()).errExampaperDao;
		// Emptying the table first makes every count below exact.
		dao.imDeleteAll();
		long first = dao.imInsert(question("e1", "1", 1700000000123L));
		dao.imInsert(question("e2", "1", 0));
		dao.imInsert(question("e3", "9", 0));

		// Emaintype "1" with esubtype "2" matches e1 and e2 only, and e1 comes back second.
		List<ErrExampaper> rows = dao.imQueryList("1", "2", 1);
		assertEquals(2, rows.size());
		ErrExampaper e1 = rows.get(1);
		assertEquals(first, e1.id);
		assertEquals("e1", e1.eid);
		// The long value round-trips whole, and an unset text column reads back as null.
		assertEquals(1700000000123L, e1.lasttesttime);
		assertNull(e1.etextcontent);

		e1.testcount = 3;
		e1.etextcontent = "内容";
		// Update and delete each return the number of rows changed.
		assertEquals(1, dao.imUpdate(e1));
		ErrExampaper back = dao.imQueryOne(e1.id);
		assertEquals(3, back.testcount);
		assertEquals("内容", back.etextcontent);
		assertEquals("e1", back.eid);

		assertEquals(1, dao.imDelete(e1.id));
		assertNull(dao.imQueryOne(e1.id));
		assertEquals(1, dao.imQueryCount("emaintype=?", new String[] { "1" }));
		// A null selection counts every row, and e2 and e3 remain.
		assertEquals(2, dao.imQueryCount(null, null));
		assertTrue(dao.imQueryList("5", "2", 1).isEmpty());
	}
}
