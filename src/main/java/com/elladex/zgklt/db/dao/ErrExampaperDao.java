/*
 * Adds type-filtered queries and a delete for ErrExampaper rows, each delegating to one locked
 * base method.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.db.DBInsideHelper;

import java.util.List;

public class ErrExampaperDao extends ABaseDao<ErrExampaper> {
    private static final String TAG = ErrExampaperDao.class.getSimpleName();
    private static final boolean debug = true;

    public ErrExampaperDao(Context ctx) {
        super(new DBInsideHelper(ctx), ErrExampaper.class);
    }

    /**
     * Matches both type columns and returns at most 100 rows, highest id first.
     */
    public List<ErrExampaper> imQueryList(String emaintype, String esubtype, int pageNumber) {
        return super.imQueryList(null, "emaintype=? and esubtype=? ", new String[]{emaintype, esubtype}, null, null, "id desc", "100");
    }

    public long imDeleteByEmaintype(String emaintype) {
        // A null type sends an empty argument array rather than a null element.
        return super.imDelete("emaintype = ?", emaintype == null ? new String[]{} : new String[]{emaintype});
    }

    // Main type 1 with sub type 5, or any main type above 1
    public List<ErrExampaper> imQueryOtherList() {
        // AND binds before OR, so the filter reads (emaintype=1 and esubtype=5) or emaintype>1,
        // with "1" bound as a string.
        return super.imQueryList(null, "emaintype=1 and esubtype=5  or emaintype > ?", new String[]{"1"}, null, null, "id desc", "100");
    }

}
