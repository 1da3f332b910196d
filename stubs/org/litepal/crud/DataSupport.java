// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): models saved as rows of the table Connector makes for
// their class; conditions are LitePal's ("userId = ?", value...), always given to SQLite as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.Arrays;

public class DataSupport {
    long baseObjId;

    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : Connector.fields(getClass())) values.putObject(f.getName(), f.get(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = Connector.getDatabase();
        String table = getClass().getSimpleName();
        if (baseObjId > 0) return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        baseObjId = db.insert(table, null, values);
        return baseObjId != -1;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
