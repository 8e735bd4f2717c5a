/*
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served by any registry): a small table
 * store over Android's SQLite. One table per class, named after it, one column per non-static,
 * non-transient field of a simple type; the field "id" is the key saveOrUpdate replaces rows by.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;

    private final SQLiteDatabase database;

    private DbUtils(Context context) {
        database = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on the first save of each class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DbUtils create(Context context) {
        if (instance == null) {
            instance = new DbUtils(context);
        }
        return instance;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] {entityType.getSimpleName()});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            database.delete(quote(entityType.getSimpleName()), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the object as a row, replacing the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        List<Field> fields = columns(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(type.getSimpleName())).append(" (");
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                String name = field.getName();
                sql.append(i > 0 ? ", " : "").append(quote(name)).append(' ').append(sqlType(field.getType()));
                if (name.equals("id")) {
                    sql.append(" PRIMARY KEY");
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
            database.execSQL(sql.append(')').toString());
            database.insertWithOnConflict(quote(type.getSimpleName()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The rows matching the selector as objects of its class; null when the table does not exist. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        String sql = "SELECT * FROM " + quote(type.getSimpleName())
                + (selector.getWhere() != null ? " WHERE " + selector.getWhere() : "");
        List<T> result = new ArrayList<T>();
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(type);
            Cursor cursor = database.rawQuery(sql, selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    Object entity = constructor.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // SQL errors, and reflection ones (no no-argument constructor, or it failed)
            throw new DbException(e);
        }
        return result;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
