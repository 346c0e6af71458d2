/*
 * Wraps the base ORM DAO so that each im-prefixed call holds this instance's daoLock and opens and
 * closes the database around one base-class operation. Reads open a readable database with no
 * transaction. Writes open a writable database with a transaction, mark it successful right after
 * the operation, then close with the same flag so the begin and end pair up. The SQL-text imUpdate
 * is the exception and writes without a transaction. Subclasses supply only the helper and entity
 * class, so every DAO here shares this bracketing.
 */
package com.elladex.zgklt.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.db.orm.dao.AbDBDaoImpl;

import java.util.List;
import java.util.Map;

public abstract class ABaseDao<T> extends AbDBDaoImpl<T> {
    /**
     * This zero-length array serves only as a monitor. It is public so outside code can hold the
     * same lock across several calls, and because Java monitors are reentrant, a thread that
     * already holds it can still call these methods.
     */
    public byte[] daoLock = new byte[0];

    protected int PageSize = 10;

    public ABaseDao(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        super(dbHelper, clazz);
    }

    @Override
    public SQLiteOpenHelper getDbHelper() {
        return super.getDbHelper();
    }

    /**
     * Opening, querying and closing all happen under one lock, so another thread on this DAO
     * cannot close the database between the read and its return.
     */
    public T imQueryOne(int id) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            T bean = super.queryOne(id);
            closeDatabase(false);
            return bean;
        }
    }

    public List<T> imRawQuery(String sql, String[] args, Class<T> cls) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> data = super.rawQuery(sql, args, cls);
            closeDatabase(false);
            return data;
        }
    }


    public boolean imIsExist(String sql, String[] args) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            boolean b = super.isExist(sql, args);
            closeDatabase(false);
            return b;
        }
    }

    public List<T> imQueryList() {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> data = super.queryList();
            closeDatabase(false);
            return data;
        }
    }

    /**
     * Runs raw SQL on a writable database with no transaction. super.execSql goes straight to the
     * base implementation and skips this class's execSql override, which would wrap the statement
     * in its own transaction.
     */
    public void imUpdate(String sql, String[] args) {
        synchronized (daoLock) {
            startWritableDatabase(false);
            super.execSql(sql, args);
            closeDatabase(false);
        }
    }

    public List<T> imQueryList(String[] columns, String selection, String[] selectionArgs,
                               String groupBy, String having, String orderBy, String limit) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> data = super.queryList(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            closeDatabase(false);
            return data;
        }
    }

    public List<T> imQueryList(String selection, String[] selectionArgs) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> data = super.queryList(selection, selectionArgs);
            closeDatabase(false);
            return data;
        }
    }

    /**
     * Every insert, update and delete below follows this pattern: begin a transaction, run the
     * base operation, mark it successful, then close with true so the transaction ends before the
     * database closes. The returned long is whatever the base operation reports.
     */
    public long imInsert(T bean) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.insert(bean);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imInsert(T bean, boolean updateexist) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.insert(bean,updateexist);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imInsertList(List<T> beans) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.insertList(beans);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imInsertList(List<T> beans, boolean updateexist) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.insertList(beans, updateexist);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imDelete(final int id) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.delete(id);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imDelete(Integer... ids) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.delete(ids);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imDelete(String where, String[] params) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.delete(where, params);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imDeleteAll() {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.deleteAll();
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imUpdate(T bean) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.update(bean);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    public long imUpdateList(List<T> beans) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long i = super.updateList(beans);
            setTransactionSuccessful();
            closeDatabase(true);
            return i;
        }
    }

    /**
     * Returns rows as column-to-string maps rather than entities, with the same read-only
     * bracketing.
     */
    public List<Map<String, String>> imQueryMapList(String sql, String[] args) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<Map<String, String>> list = super.queryMapList(sql, args);
            closeDatabase(false);
            return list;
        }
    }

    /**
     * Runs a caller-written count query read-only; the int comes from the base queryCount.
     */
    public int imQueryCount(String sql, String[] args) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            int count = super.queryCount(sql, args);
            closeDatabase(false);
            return count;
        }
    }

    /**
     * Overrides the base execSql so any call through this type runs inside the lock and a
     * committed transaction. Unlike imUpdate(String, String[]), it takes Object parameters.
     */
    @Override
    public void execSql(String sql, Object[] params) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            super.execSql(sql, params);
            setTransactionSuccessful();
            closeDatabase(true);
        }
    }

    @Override
    public void startWritableDatabase(boolean transaction) {
        super.startWritableDatabase(transaction);
    }

    @Override
    public void startReadableDatabase(boolean transaction) {
        super.startReadableDatabase(transaction);
    }

    @Override
    public void setTransactionSuccessful() {
        super.setTransactionSuccessful();
    }

    @Override
    public void closeDatabase(boolean transaction) {
        super.closeDatabase(transaction);
    }
}
