// Stand-in for LitePal's model base class (LitePal is not served here): save and updateAll
// through the org.litepal.LitePal stand-in.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Inserts the row (or updates it when it was saved before) and fills its id field. */
    public boolean save() {
        Class<?> type = getClass();
        SQLiteDatabase db = LitePal.database(type);
        try {
            Field id = LitePal.idField(type);
            long current = id == null ? 0 : ((Number) id.get(this)).longValue();
            if (current > 0) {
                return LitePal.update(type, LitePal.values(this, false), current) > 0;
            }
            long row = db.insert(type.getSimpleName(), null, LitePal.values(this, false));
            if (row > 0 && id != null) {
                id.set(this, id.getType() == long.class ? (Object) row : (Object) (int) row);
            }
            return row > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets, in the rows the conditions pick, the fields of this object that are set. */
    public int updateAll(String... conditions) {
        Class<?> type = getClass();
        return LitePal.database(type).update(type.getSimpleName(), LitePal.values(this, true),
                conditions.length == 0 ? null : conditions[0], LitePal.arguments(conditions));
    }
}
