package com.elladex.base.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.db.orm.AbDBHelper;
import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table access for one model class. The caller opens the database with start*Database, runs
 * operations, and closes it with closeDatabase; opening again while open and closing twice are
 * harmless. Rows map to fields by column name (unknown columns are ignored); booleans are stored
 * as the text "true"/"false". Lists returned are never null.
 */
public class AbDBDaoImpl<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private final List<Field> fields;
	private Field idField;
	/**
	 * Set by start*Database; every operation uses it, so one of those must be called first.
	 */
	private SQLiteDatabase db;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = AbDBHelper.getTableName(clazz);
		this.fields = AbDBHelper.getColumnFields(clazz);
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				idField = field;
			}
		}
	}

	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	/** The row whose @Id column equals id, or null. */
	public T queryOne(int id) {
		List<T> list = queryList(idWhere(), new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> rawQuery(String sql, String[] selectionArgs, Class<T> cls) {
		return toList(db.rawQuery(sql, selectionArgs), cls);
	}

	public boolean isExist(String sql, String[] selectionArgs) {
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			// True when at least one row matches.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public List<T> queryList() {
		return queryList(null, null);
	}

	public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return toList(db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit), clazz);
	}

	public List<T> queryList(String selection, String[] selectionArgs) {
		return queryList(null, selection, selectionArgs, null, null, null, null);
	}

	public void execSql(String sql, Object[] selectionArgs) {
		db.execSQL(sql, selectionArgs);
	}

	/** Inserts the bean without its @Id column; returns the new rowid, or -1. */
	public long insert(T bean) {
		return insert(bean, false);
	}

	/** As insert(bean); with updateexist a conflicting row is replaced. */
	public long insert(T bean, boolean updateexist) {
		// CONFLICT_REPLACE deletes a row that clashes on a unique column and inserts this one in
		// its place.
		return db.insertWithOnConflict(tableName, null, toValues(bean),
				updateexist ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
	}

	public long insertList(List<T> beans) {
		return insertList(beans, false);
	}

	/** Returns the number of rows inserted. */
	public long insertList(List<T> beans, boolean updateexist) {
		long count = 0;
		for (T bean : beans) {
			// Inserts that return -1 are not counted, so the result can be below beans.size().
			if (insert(bean, updateexist) != -1) {
				count++;
			}
		}
		return count;
	}

	public long delete(int id) {
		return delete(idWhere(), new String[] { String.valueOf(id) });
	}

	public long delete(Integer... ids) {
		long count = 0;
		for (Integer id : ids) {
			// Each id is deleted on its own. A null element throws on unboxing.
			count += delete(id.intValue());
		}
		return count;
	}

	public long delete(String whereClause, String[] whereArgs) {
		return db.delete(tableName, whereClause, whereArgs);
	}

	public long deleteAll() {
		// Passing "1" rather than null makes delete report the number of rows removed.
		return db.delete(tableName, "1", null);
	}

	/** Updates the row with the bean's @Id; returns the number of rows changed. */
	public long update(T bean) {
		try {
			// The @Id field must be int, as getInt reads it. toValues leaves the id out, so it is
			// never changed.
			return db.update(tableName, toValues(bean), idWhere(), new String[] { String.valueOf(idField.getInt(bean)) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public long updateList(List<T> beans) {
		long count = 0;
		for (T bean : beans) {
			count += update(bean);
		}
		return count;
	}

	/** One column-name to text map per row of the query. */
	public List<Map<String, String>> queryMapList(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value comes back as text, and a NULL column maps to null.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Counts the table's rows matching the WHERE clause (null counts all). */
	public int queryCount(String selection, String[] selectionArgs) {
		// Narrowed to int, so counts above Integer.MAX_VALUE would wrap.
		return (int) DatabaseUtils.queryNumEntries(db, tableName, selection, selectionArgs);
	}

	public void startWritableDatabase(boolean transaction) {
		// While the helper's database is open it hands back the same one, so a second start reuses
		// it.
		db = dbHelper.getWritableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void startReadableDatabase(boolean transaction) {
		// Usually the writable database. It falls back to read-only only when that cannot be
		// opened.
		db = dbHelper.getReadableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void setTransactionSuccessful() {
		// Only marks the transaction; closeDatabase(true) is what commits it.
		db.setTransactionSuccessful();
	}

	/** Ends the transaction (committing only if marked successful) and closes; no-op when already closed. */
	public void closeDatabase(boolean transaction) {
		// When nothing was opened, or it is already closed, ending and closing are both skipped.
		if (db != null && db.isOpen()) {
			if (transaction) {
				// Pass true only if a transaction was begun, since endTransaction without one
				// throws.
				db.endTransaction();
			}
			db.close();
		}
	}

	private String idWhere() {
		return idField.getAnnotation(Column.class).name() + "=?";
	}

	private ContentValues toValues(T bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				// The id is left to AUTOINCREMENT on insert and is used only in the WHERE clause
				// of update.
				if (field == idField) {
					continue;
				}
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(bean);
				// Writes SQL NULL; primitive fields never reach this.
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Integer) {
					values.put(name, (Integer) value);
				} else if (value instanceof Long) {
					values.put(name, (Long) value);
				} else {
					// Booleans and other types are stored through toString, so a boolean reads
					// back as "true" or "false".
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** Maps every row to a new cls, then closes the cursor. */
	private static <E> List<E> toList(Cursor cursor, Class<E> cls) {
		List<E> list = new ArrayList<E>();
		Map<String, Field> byName = new HashMap<String, Field>();
		for (Field field : AbDBHelper.getColumnFields(cls)) {
			byName.put(field.getAnnotation(Column.class).name(), field);
		}
		try {
			while (cursor.moveToNext()) {
				// Each model needs an accessible no-arg constructor; a private one fails here.
				E bean = cls.getDeclaredConstructor().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = byName.get(cursor.getColumnName(i));
					if (field == null) {
						// Columns with no matching field, such as aliases, are skipped.
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class) {
						// A NULL column reads as 0.
						field.setInt(bean, cursor.getInt(i));
					} else if (type == long.class) {
						field.setLong(bean, cursor.getLong(i));
					} else if (type == boolean.class) {
						// Any text other than exactly "true", NULL included, reads as false.
						field.setBoolean(bean, "true".equals(cursor.getString(i)));
					} else {
						// Other fields receive the column text, so they must be String.
						field.set(bean, cursor.getString(i));
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			// The cursor is closed even when mapping fails.
			cursor.close();
		}
		return list;
	}
}
