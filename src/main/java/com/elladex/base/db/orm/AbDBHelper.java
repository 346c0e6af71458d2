package com.elladex.base.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database and creates one table per model class from its @Table and @Column
 * annotations (superclass columns included). An upgrade drops and recreates every table.
 */
public class AbDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] modelClasses;

	public AbDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
			List<Field> fields = getColumnFields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				// Only int and long become INTEGER. Every other type, booleans included, is stored
				// as TEXT.
				boolean number = field.getType() == int.class || field.getType() == long.class;
				sql.append(i == 0 ? "" : ", ").append(field.getAnnotation(Column.class).name())
						.append(number ? " INTEGER" : " TEXT");
				// The @Id field should be int or long, since SQLite accepts AUTOINCREMENT only on
				// an INTEGER PRIMARY KEY.
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY AUTOINCREMENT");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			// Any upgrade rebuilds every table empty, so all stored rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
		}
		onCreate(db);
	}

	/** The table named by the class's own @Table. */
	public static String getTableName(Class<?> clazz) {
		// Needs the class's own @Table, because the annotation is not inherited.
		return clazz.getAnnotation(Table.class).name();
	}

	/** The non-static @Column fields of the class and its superclasses, superclass first, made accessible. */
	public static List<Field> getColumnFields(Class<?> clazz) {
		// The recursion ends at Object, whose superclass is null, so superclass columns come
		// first.
		List<Field> fields = clazz.getSuperclass() == null ? new ArrayList<Field>() : getColumnFields(clazz.getSuperclass());
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
