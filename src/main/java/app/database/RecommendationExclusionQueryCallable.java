/*
 * Maps recommendation_exclusions rows to lists of RecommendationExclusionEntity for
 * RecommendationExclusionDaoImpl. Kind 0 serves observeAll's flow and keeps its query for repeated
 * runs; any other kind serves getAll and releases the query after its single run. Both branches
 * close the cursor in a finally, and an empty table yields an empty list rather than null.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.garvinor.app.data.local.db.RecommendationExclusionEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RecommendationExclusionQueryCallable implements Callable {
    public final int kind;
    public final RecommendationExclusionDaoImpl dao;
    public final RoomSQLiteQuery query;

    public RecommendationExclusionQueryCallable(RecommendationExclusionDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    // Columns are found by name; a row shape without any of the four throws
                    // IllegalArgumentException before rows are read.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackKey");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "excludedAtMillis");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "trackName");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "artistName");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // None of the four columns is checked with isNull; the arguments follow
                        // the order trackKey, excludedAtMillis, trackName, artistName.
                        arrayList.add(new RecommendationExclusionEntity(cursor.getString(columnIndex), cursor.getLong(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            // Kind 1 from getAll; the mapping is the same as case 0.
            default: {
                RoomDatabase database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackKey");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "excludedAtMillis");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "trackName");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "artistName");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList2.add(new RecommendationExclusionEntity(cursor.getString(columnIndex), cursor.getLong(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4)));
                    }
                    return arrayList2;
                } finally {
                    cursor.close();
                    // Returns the query to Room's pool, so this callable is not run again
                    // afterwards.
                    query.release();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // The observed query (kind 0) runs repeatedly, so its query is released here instead of after each run.
        switch (kind) {
            case 0:
                query.release();
                return;
            // Non-flow kinds already released their query in call, so only the superclass
            // finalizer runs.
            default:
                super.finalize();
                return;
        }
    }
}
