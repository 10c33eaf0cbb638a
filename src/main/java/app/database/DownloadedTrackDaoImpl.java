package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.os.CancellationSignal;

import com.garvinor.app.data.local.db.DownloadedTrackDao;
import com.garvinor.app.data.local.db.DownloadedTrackEntity;

import kotlin.coroutines.Continuation;
import app.playback2.PlaybackContinuation;
import adapters.CachedStatementFactory;
import adapters.EntityInsertAdapter;

/**
 * Room DAO for downloaded_tracks. Each suspend method hands a callable to a database helper with
 * its continuation; each observe method wraps a callable in a flow that reruns it when the named
 * table changes.
 */
public final class DownloadedTrackDaoImpl implements DownloadedTrackDao {
    public final RoomDatabase database;
    public final CachedStatementFactory insertAdapter;
    public final StatementBinder deleteAdapter;
    public final EntityInsertAdapter deleteAllStatement;

    public DownloadedTrackDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new CachedStatementFactory(database, 8);
        this.deleteAdapter = new StatementBinder(database, 1);
        // This adapter is built but not kept in any field.
        new EntityInsertAdapter(database, 13);
        this.deleteAllStatement = new EntityInsertAdapter(database, 14);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        DaoReleaseCallable daoReleaseCallable = new DaoReleaseCallable(0, this);
        return a.a_2.v(database, daoReleaseCallable, continuation);
    }

    @Override
    public final Object findByTitleAndArtist(String str, String str2, Continuation continuation) {
        // LOWER on both sides makes the match case-insensitive for ASCII letters; LIMIT 1 means
        // duplicates yield only one row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(2, "SELECT * FROM downloaded_tracks WHERE LOWER(title) = LOWER(?) AND LOWER(artist) = LOWER(?) LIMIT 1");
        acquire.bindString(1, str);
        acquire.bindString(2, str2);
        CancellationSignal cancellationSignal = new CancellationSignal();
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 1);
        // A fresh cancellation signal lets the read be abandoned when the coroutine is cancelled.
        return a.a_2.u(this.database, cancellationSignal, downloadedTrackQueryCallable, continuation);
    }

    @Override
    public final m7.h_2 observeAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(0, "SELECT * FROM downloaded_tracks ORDER BY downloadedAtMillis DESC");
        // Table names the flow watches; a write to downloaded_tracks reruns the query.
        String[] strArr = {"downloaded_tracks"};
        // Kind 5 is the default branch, which keeps the query alive for reruns.
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 5);
        return new m7.h_2(new H3.d_2(false, this.database, strArr, downloadedTrackQueryCallable, null));
    }

    @Override
    public final Object findById(long j, PlaybackContinuation playbackContinuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(1, "SELECT * FROM downloaded_tracks WHERE id = ? LIMIT 1");
        acquire.bindLong(1, j);
        CancellationSignal cancellationSignal = new CancellationSignal();
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 2);
        return a.a_2.u(this.database, cancellationSignal, downloadedTrackQueryCallable, playbackContinuation);
    }

    @Override
    public final Object insert(DownloadedTrackEntity downloadedTrackEntity, Continuation continuation) {
        DownloadedTrackWriteCallable downloadedTrackWriteCallable = new DownloadedTrackWriteCallable(this, downloadedTrackEntity, 0);
        return a.a_2.v(this.database, downloadedTrackWriteCallable, continuation);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        // Same SQL as observeAll but run once as kind 0, which releases the query afterwards.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(0, "SELECT * FROM downloaded_tracks ORDER BY downloadedAtMillis DESC");
        CancellationSignal cancellationSignal = new CancellationSignal();
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 0);
        return a.a_2.u(this.database, cancellationSignal, downloadedTrackQueryCallable, continuation);
    }

    @Override
    public final m7.h_2 observeCount() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(0, "SELECT COUNT(*) FROM downloaded_tracks");
        String[] strArr = {"downloaded_tracks"};
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 3);
        return new m7.h_2(new H3.d_2(false, this.database, strArr, downloadedTrackQueryCallable, null));
    }

    @Override
    public final m7.h_2 observeTotalSize() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(0, "SELECT SUM(fileSizeBytes) FROM downloaded_tracks");
        String[] strArr = {"downloaded_tracks"};
        DownloadedTrackQueryCallable downloadedTrackQueryCallable = new DownloadedTrackQueryCallable(this, acquire, 4);
        return new m7.h_2(new H3.d_2(false, this.database, strArr, downloadedTrackQueryCallable, null));
    }

    @Override
    public final Object delete(DownloadedTrackEntity downloadedTrackEntity, Continuation continuation) {
        DownloadedTrackWriteCallable downloadedTrackWriteCallable = new DownloadedTrackWriteCallable(this, downloadedTrackEntity, 1);
        return a.a_2.v(this.database, downloadedTrackWriteCallable, continuation);
    }
}
