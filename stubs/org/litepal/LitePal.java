// Stand-in for LitePal (an Android ORM not served here): SQLite through android.database.sqlite,
// one table per model class, its columns the class's fields, values always passed as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        // The database name and version are fixed here and both hooks are empty, whereas LitePal
        // takes them from its litepal.xml and alters tables when the version rises; here a table
        // is made only on a class's first use in database() and never altered, so a field added to
        // a model whose table already exists gets no column, and read() leaves that field at its
        // default.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        created.clear();
    }

    public static <T> List<T> findAll(Class<T> type) {
        return where().find(type);
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int update(Class<?> type, ContentValues values, long id) {
        return database(type).update(table(type), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> type, long id) {
        return deleteAll(type, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        return database(type).delete(table(type), clause(conditions), arguments(conditions));
    }

    /** The query that where(...) starts; find runs it. */
    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> type) {
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = database(type).query(table(type), null, clause(conditions), arguments(conditions),
                    null, null, "id")) {
                while (cursor.moveToNext()) {
                    T row = type.getDeclaredConstructor().newInstance();
                    for (Field field : fields(type, true)) {
                        read(cursor, cursor.getColumnIndex(field.getName()), field, row);
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }

    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] arguments(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] arguments = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, arguments, 0, arguments.length);
        return arguments;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName();
    }

    /** The persisted fields of a model class, its id first when asked for. */
    public static List<Field> fields(Class<?> type, boolean withId) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of any type sqlType() does not map, such as another model or a list, are
                // skipped, whereas LitePal stores such fields as associations between tables.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || (!withId && field.getName().equals("id")) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type, false)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** The model's id field, or null when it has none. */
    public static Field idField(Class<?> type) {
        for (Field field : fields(type, true)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class || type == Integer.class
                || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void read(Cursor cursor, int index, Field field, Object row) throws IllegalAccessException {
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else {
            field.set(row, cursor.getDouble(index));
        }
    }

    /** The field values as columns: all of them, or only those set to something other than the default. */
    public static ContentValues values(Object row, boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(row.getClass(), false)) {
                Object value = field.get(row);
                boolean isDefault = value == null || value.equals(0) || value.equals(0L) || value.equals(false)
                        || value.equals(0f) || value.equals(0d);
                if (onlySet && isDefault) {
                    continue;
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
