/*
 * Implements the downloaded-tracks DAO on Room by pairing each method with a Callable and passing
 * it to CoroutinesRoom. One-shot reads and writes go through CoroutinesRoom.execute. The observe
 * methods go through CoroutinesRoom.createFlow, keyed on the downloaded_tracks table, so the flow
 * runs its query again after that table changes. Reads use DownloadedTrackQueryCallable, with a
 * kind that picks how the cursor is mapped; insert and delete use DownloadedTrackWriteCallable,
 * and deleteAll uses DaoReleaseCallable. The three statement helpers built in the constructor
 * belong to this DAO, and those callables reach them through its public fields.
 */
package app.database;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.os.CancellationSignal;

import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.local.db.DownloadedTrackEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class DownloadedTrackDaoImpl implements DownloadedTrackDao {
    public final RoomDatabase database;
    /**
     * Variant 8 helper; DownloadedTrackWriteCallable kind 0 acquires a statement from it, binds an
     * entity and runs executeInsert.
     */
    public final CachedStatementFactory insertAdapter;
    /**
     * Variant 1 binder; its handle(entity) performs the delete for DownloadedTrackWriteCallable's
     * default branch.
     */
    public final StatementBinder deleteAdapter;
    /**
     * Variant 14; DaoReleaseCallable acquires it as a SharedSQLiteStatement and runs
     * executeUpdateDelete on it for deleteAll.
     */
    public final EntityInsertAdapter deleteAllStatement;

    /**
     * All three helpers are created once per DAO, and all are tied to the same database that the
     * callables later read from dao.database.
     */
    public DownloadedTrackDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new CachedStatementFactory(database, 8);
        this.deleteAdapter = new StatementBinder(database, 1);
        this.deleteAllStatement = new EntityInsertAdapter(database, 14);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        // Kind 0 selects the DownloadedTrackDaoImpl branch; the true flag marks the callable as a
        // transaction for Room.
        DaoReleaseCallable daoReleaseCallable = new DaoReleaseCallable(0, this);
        return CoroutinesRoom.execute(database, true, daoReleaseCallable, continuation);
    }

    @Override
    public final Object findByTitleAndArtist(String str, String str2, Continuation continuation) {
        // Both sides of each comparison are lower-cased, so "Song" and "Band" match a row with
        // title "SONG" and artist "band"; with LIMIT 1, only the first of several matches is
        // returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloaded_tracks WHERE LOWER(title) = LOWER(?) AND LOWER(artist) = LOWER(?) LIMIT 1", 2);
        acquire.bindString(1, str);
        acquire.bindString(2, str2);
        CancellationSignal cancellationSignal = new CancellationSignal();
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 1);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, downloadedTrackQueryCallable, continuation);
    }

    @Override
    public final Object findByTrackKey(String trackKey, Continuation continuation) {
        // The key is "artist_title" in lower case, rebuilt from the two columns on each row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloaded_tracks WHERE LOWER(artist) || '_' || LOWER(title) = ? LIMIT 1", 1);
        // Only the column side is lower-cased, so the bound key must already be lower case:
        // "band_song" matches artist "Band" and title "Song", but "Band_Song" matches nothing.
        acquire.bindString(1, trackKey);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 1 is the single-row read shared with findByTitleAndArtist.
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 1);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, downloadedTrackQueryCallable, continuation);
    }

    @Override
    public final Flow observeAll() {
        // Same SQL as getAll, but kind 5 keeps the query alive across re-runs of the flow; the
        // single table name tells Room which invalidations trigger a new emission.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloaded_tracks ORDER BY downloadedAtMillis DESC", 0);
        String[] strArr = {"downloaded_tracks"};
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 5);
        return CoroutinesRoom.createFlow(this.database, false, strArr, downloadedTrackQueryCallable);
    }

    @Override
    public final Object findById(long j, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloaded_tracks WHERE id = ? LIMIT 1", 1);
        acquire.bindLong(1, j);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 2 maps at most one row and yields null when no row has that id.
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 2);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, downloadedTrackQueryCallable, continuation);
    }

    @Override
    public final Object insert(DownloadedTrackEntity downloadedTrackEntity, Continuation continuation) {
        // Kind 0 inserts and yields the new row id as a Long.
        DownloadedTrackWriteCallable downloadedTrackWriteCallable = new DownloadedTrackWriteCallable(this, downloadedTrackEntity, 0);
        return CoroutinesRoom.execute(this.database, true, downloadedTrackWriteCallable, continuation);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM downloaded_tracks ORDER BY downloadedAtMillis DESC", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 0 releases the query after this single run, unlike observeAll's kind 5.
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 0);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, downloadedTrackQueryCallable, continuation);
    }

    @Override
    public final Flow observeCount() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM downloaded_tracks", 0);
        String[] strArr = {"downloaded_tracks"};
        // Kind 3 emits the count as an Integer, for example 3 for three stored tracks.
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 3);
        return CoroutinesRoom.createFlow(this.database, false, strArr, downloadedTrackQueryCallable);
    }

    @Override
    public final Flow observeTotalSize() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT SUM(fileSizeBytes) FROM downloaded_tracks", 0);
        String[] strArr = {"downloaded_tracks"};
        // Kind 4 emits a Long total, or null for an empty table, because SQL SUM over no rows is
        // NULL rather than 0.
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 4);
        return CoroutinesRoom.createFlow(this.database, false, strArr, downloadedTrackQueryCallable);
    }

    @Override
    public final Object delete(DownloadedTrackEntity downloadedTrackEntity, Continuation continuation) {
        // Kind 1 falls to the write callable's default branch, which deletes through
        // deleteAdapter.
        DownloadedTrackWriteCallable downloadedTrackWriteCallable = new DownloadedTrackWriteCallable(this, downloadedTrackEntity, 1);
        return CoroutinesRoom.execute(this.database, true, downloadedTrackWriteCallable, continuation);
    }
}
