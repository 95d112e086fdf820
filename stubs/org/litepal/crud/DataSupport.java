/*
 * Stand-in for LitePal's DataSupport (not served): a model's table is named after its class and
 * has a column for each of its (and its model superclasses') String, int, long and boolean
 * fields, plus the id key. save()
 * inserts or updates, where(...).find(Class) runs the given where text with its values as
 * parameters, delete and deleteAll remove rows.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteOpenHelper helper;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void open(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        // The database name and version are fixed here and onUpgrade does nothing, while LitePal
        // takes both from litepal.xml and adds new columns when the version rises; here a table
        // keeps the columns it was first made with.
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String[] args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
            List<T> list = new ArrayList<>();
            try (Cursor cursor = db(modelClass).rawQuery("select * from " + table(modelClass)
                    + " where " + conditions[0], args)) {
                while (cursor.moveToNext()) {
                    T model = modelClass.newInstance();
                    for (Field field : fields(modelClass)) {
                        int column = cursor.getColumnIndex(field.getName().toLowerCase());
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(model, cursor.getString(column));
                        } else if (type == long.class) {
                            field.setLong(model, cursor.getLong(column));
                        } else if (type == boolean.class) {
                            field.setBoolean(model, cursor.getInt(column) != 0);
                        } else {
                            // Any field type other than String, long and boolean is read as an int
                            // here, while LitePal also maps float, double and Date fields.
                            field.setInt(model, cursor.getInt(column));
                        }
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String[] args = new String[Math.max(0, conditions.length - 1)];
        if (args.length > 0) {
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return db(modelClass).delete(table(modelClass), conditions.length > 0 ? conditions[0] : null, args);
    }

    public boolean save() {
        Class<?> modelClass = getClass();
        ContentValues values = new ContentValues();
        try {
            Field idField = null;
            for (Field field : fields(modelClass)) {
                Object value = field.get(this);
                if (field.getName().equals("id")) {
                    idField = field;
                } else if (value instanceof Boolean) {
                    values.put(field.getName().toLowerCase(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName().toLowerCase(), value == null ? null : value.toString());
                }
            }
            SQLiteDatabase db = db(modelClass);
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0) {
                return db.update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db.insert(table(modelClass), null, values);
            if (idField != null && id > 0) {
                if (idField.getType() == long.class) {
                    idField.setLong(this, id);
                } else {
                    idField.setInt(this, (int) id);
                }
            }
            return id > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + table
                    + " (id integer primary key autoincrement");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equals("id")) {
                    Class<?> type = field.getType();
                    sql.append(", ").append(field.getName().toLowerCase())
                            .append(type == String.class ? " text" : " integer");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
