/*
 * Turns the cursor of a downloaded_tracks query into the result that DownloadedTrackDaoImpl
 * returns. Kinds 0 and 5 build a list of DownloadedTrackEntity, kinds 1 and 2 return the first row
 * or null, kind 3 returns a row count and kind 4 returns a size total. Each call runs the stored
 * RoomSQLiteQuery through DBUtil.query against the DAO's database and closes the cursor in a
 * finally. One-shot kinds 0, 1 and 2 also release the query to Room's pool after their single run,
 * so such a callable is not run twice. Flow kinds 3, 4 and 5 keep the query for repeated runs and
 * release it only in finalize.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.garvinor.app.data.local.db.DownloadedTrackEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DownloadedTrackQueryCallable implements Callable {
    /**
     * 0 = getAll list, 1 = findByTitleAndArtist or findByTrackKey single row, 2 = findById single row, 3 = COUNT, 4
     * = SUM of sizes, any other value = observeAll list.
     */
    public final int kind;
    /**
     * Supplies only the database that every branch queries.
     */
    public final DownloadedTrackDaoImpl dao;
    /**
     * Owned by this callable: released at the end of call for kinds 0 to 2, and in finalize for
     * kinds 3 to 5.
     */
    public final RoomSQLiteQuery query;

    public DownloadedTrackQueryCallable(DownloadedTrackDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Kind 5 from observeAll has no case of its own and lands in default.
        switch (kind) {
            case 0: {
                RoomDatabase database = dao.database;
                RoomSQLiteQuery query = this.query;
                // The cursor is not copied into memory (the false argument), and no cancellation
                // signal is passed to the query here.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are found by name, so a row shape without one of these seventeen
                    // columns throws IllegalArgumentException before any row is read.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "album");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "artworkUrl");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "mediaStoreUri");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "fileSizeBytes");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "formatBadge");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "durationMs");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "bitrateKbps");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "isQobuz");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "hasLyrics");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "syncedLyrics");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "plainLyrics");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "lrcFilePath");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedAtMillis");
                    // Capacity comes from the row count so the list never grows; an empty table
                    // yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once,
                    // in the query's order (newest downloadedAtMillis first).
                    while (cursor.moveToNext()) {
                        long j = cursor.getLong(columnIndex);
                        String string = cursor.getString(columnIndex2);
                        String string2 = cursor.getString(columnIndex3);
                        String string3 = cursor.getString(columnIndex4);
                        // Only artworkUrl, mediaStoreUri, bitrateKbps and the three lyrics and lrc
                        // columns are checked with isNull; the other text columns are read with
                        // getString directly.
                        String string4 = cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5);
                        String string5 = cursor.getString(columnIndex6);
                        String string6 = cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7);
                        long j2 = cursor.getLong(columnIndex8);
                        String string7 = cursor.getString(columnIndex9);
                        long j3 = cursor.getLong(columnIndex10);
                        // Boxing keeps a SQL NULL bitrate as null instead of turning it into 0.
                        Integer num = cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11));
                        // Booleans are stored as integers, and any nonzero value is true: 1 gives
                        // true and 0 gives false.
                        boolean z = cursor.getInt(columnIndex12) != 0;
                        // The arguments follow the column order of the lookups above, so any
                        // change to DownloadedTrackEntity's constructor must keep the two aligned.
                        arrayList.add(new DownloadedTrackEntity(j, string, string2, string3, string4, string5, string6, j2, string7, j3, num, z, cursor.getInt(columnIndex13) != 0, cursor.isNull(columnIndex14) ? null : cursor.getString(columnIndex14), cursor.isNull(columnIndex15) ? null : cursor.getString(columnIndex15), cursor.isNull(columnIndex16) ? null : cursor.getString(columnIndex16), cursor.getLong(columnIndex17)));
                    }
                    return arrayList;
                } finally {
                    // Closing comes first, then release returns the query object to Room's shared
                    // pool; both run even when mapping throws.
                    cursor.close();
                    query.release();
                }
            }
            // Serves findByTitleAndArtist and findByTrackKey; only the first row is read, and
            // LIMIT 1 makes it the only row.
            case 1: {
                RoomDatabase database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "album");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "artworkUrl");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "mediaStoreUri");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "fileSizeBytes");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "formatBadge");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "durationMs");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "bitrateKbps");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "isQobuz");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "hasLyrics");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "syncedLyrics");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "plainLyrics");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "lrcFilePath");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedAtMillis");
                    DownloadedTrackEntity downloadedTrackEntity = null;
                    // moveToFirst is false when nothing matched, so the method returns null, for
                    // example for a track key that no row produces.
                    if (cursor.moveToFirst()) {
                        long j = cursor.getLong(columnIndex);
                        String string = cursor.getString(columnIndex2);
                        String string2 = cursor.getString(columnIndex3);
                        String string3 = cursor.getString(columnIndex4);
                        String string4 = cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5);
                        String string5 = cursor.getString(columnIndex6);
                        String string6 = cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7);
                        long j2 = cursor.getLong(columnIndex8);
                        String string7 = cursor.getString(columnIndex9);
                        long j3 = cursor.getLong(columnIndex10);
                        Integer num = cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11));
                        boolean z = cursor.getInt(columnIndex12) != 0;
                        boolean z2 = cursor.getInt(columnIndex13) != 0;
                        String string8 = cursor.isNull(columnIndex14) ? null : cursor.getString(columnIndex14);
                        String string9 = cursor.isNull(columnIndex15) ? null : cursor.getString(columnIndex15);
                        String string10 = cursor.isNull(columnIndex16) ? null : cursor.getString(columnIndex16);
                        // Same argument order as the list branches, with the nullable values taken
                        // into locals first.
                        downloadedTrackEntity = new DownloadedTrackEntity(j, string, string2, string3, string4, string5, string6, j2, string7, j3, num, z, z2, string8, string9, string10, cursor.getLong(columnIndex17));
                    }
                    return downloadedTrackEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Same mapping as case 1, reached only from findById.
            case 2: {
                RoomDatabase database = dao.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "album");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "artworkUrl");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "mediaStoreUri");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "fileSizeBytes");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "formatBadge");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "durationMs");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "bitrateKbps");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "isQobuz");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "hasLyrics");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "syncedLyrics");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "plainLyrics");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "lrcFilePath");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedAtMillis");
                    DownloadedTrackEntity downloadedTrackEntity = null;
                    if (cursor.moveToFirst()) {
                        long j = cursor.getLong(columnIndex);
                        String string = cursor.getString(columnIndex2);
                        String string2 = cursor.getString(columnIndex3);
                        String string3 = cursor.getString(columnIndex4);
                        String string4 = cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5);
                        String string5 = cursor.getString(columnIndex6);
                        String string6 = cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7);
                        long j2 = cursor.getLong(columnIndex8);
                        String string7 = cursor.getString(columnIndex9);
                        long j3 = cursor.getLong(columnIndex10);
                        Integer num = cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11));
                        boolean z = cursor.getInt(columnIndex12) != 0;
                        boolean z2 = cursor.getInt(columnIndex13) != 0;
                        String string8 = cursor.isNull(columnIndex14) ? null : cursor.getString(columnIndex14);
                        String string9 = cursor.isNull(columnIndex15) ? null : cursor.getString(columnIndex15);
                        String string10 = cursor.isNull(columnIndex16) ? null : cursor.getString(columnIndex16);
                        downloadedTrackEntity = new DownloadedTrackEntity(j, string, string2, string3, string4, string5, string6, j2, string7, j3, num, z, z2, string8, string9, string10, cursor.getLong(columnIndex17));
                    }
                    return downloadedTrackEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // No release here, because the flow runs this again; finalize releases it.
            case 3: {
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    // COUNT(*) always returns one row, so the 0 fallback is a guard; for example,
                    // three stored tracks give Integer 3.
                    return Integer.valueOf(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    cursor.close();
                }
            }
            case 4: {
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    // SUM over an empty table yields one row holding NULL, so the result is null,
                    // not 0; sizes of 1000 and 2500 give Long 3500.
                    return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    cursor.close();
                }
            }
            // Serves observeAll (kind 5) with the same mapping as case 0, but without releasing
            // the query.
            default: {
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "album");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "artworkUrl");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "mediaStoreUri");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "fileSizeBytes");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "formatBadge");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "durationMs");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "bitrateKbps");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "isQobuz");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "hasLyrics");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "syncedLyrics");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "plainLyrics");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "lrcFilePath");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedAtMillis");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long j = cursor.getLong(columnIndex);
                        String string = cursor.getString(columnIndex2);
                        String string2 = cursor.getString(columnIndex3);
                        String string3 = cursor.getString(columnIndex4);
                        String string4 = cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5);
                        String string5 = cursor.getString(columnIndex6);
                        String string6 = cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7);
                        long j2 = cursor.getLong(columnIndex8);
                        String string7 = cursor.getString(columnIndex9);
                        long j3 = cursor.getLong(columnIndex10);
                        Integer num = cursor.isNull(columnIndex11) ? null : Integer.valueOf(cursor.getInt(columnIndex11));
                        boolean z = cursor.getInt(columnIndex12) != 0;
                        arrayList.add(new DownloadedTrackEntity(j, string, string2, string3, string4, string5, string6, j2, string7, j3, num, z, cursor.getInt(columnIndex13) != 0, cursor.isNull(columnIndex14) ? null : cursor.getString(columnIndex14), cursor.isNull(columnIndex15) ? null : cursor.getString(columnIndex15), cursor.isNull(columnIndex16) ? null : cursor.getString(columnIndex16), cursor.getLong(columnIndex17)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed, since the flow may run this same query again.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs when the garbage collector finalizes the callable, so the query of a flow kind returns
     * to the pool only after the flow and this object are unreachable.
     */
    @Override
    public void finalize() throws Throwable {
        // Observed queries (kinds 3 to 5) run repeatedly, so their query is released here instead of after each run.
        switch (kind) {
            case 3:
                query.release();
                return;
            case 4:
                query.release();
                return;
            case 5:
                query.release();
                return;
            // Kinds 0 to 2 already released their query at the end of call, so releasing it here
            // would hand the same object back twice.
            default:
                super.finalize();
                return;
        }
    }
}
