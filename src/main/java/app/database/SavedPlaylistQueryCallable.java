package app.database;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.garvinor.app.data.local.db.SavedPlaylistEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps saved_playlists rows to entities. Kind 0 reads every row into a list, any other kind only
 * the first row (null when none); both are one-shot and release the query after the call.
 */
public final class SavedPlaylistQueryCallable implements Callable {
    public final int kind;
    public final SavedPlaylistDaoImpl dao;
    public final RoomSQLiteQuery query;

    public SavedPlaylistQueryCallable(SavedPlaylistDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "tracksJson");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "createdAtMillis");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "discoverSignature");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "customCoverUri");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // discoverSignature and customCoverUri are the nullable columns; isPinned is 0 or 1.
                arrayList.add(new SavedPlaylistEntity(cursor.getLong(columnIndex), cursor.getString(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5), cursor.getLong(columnIndex6), cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7), cursor.isNull(columnIndex8) ? null : cursor.getString(columnIndex8), cursor.getInt(columnIndex9) != 0));
                if (kind != 0) {
                    break;
                }
            }
            if (kind != 0) {
                return arrayList.isEmpty() ? null : arrayList.get(0);
            }
            return arrayList;
        } finally {
            cursor.close();
            // The query goes back to Room's pool; it must not be used afterwards.
            query.release();
        }
    }
}
