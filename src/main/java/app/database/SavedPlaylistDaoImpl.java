package app.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.os.CancellationSignal;

import com.garvinor.app.data.local.db.SavedPlaylistDao;
import com.garvinor.app.data.local.db.SavedPlaylistEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Room DAO for saved_playlists. Writes go through WriteCallable (upserts), LongArgCallable (delete
 * by id) and BatchCallable (trim); reads through SavedPlaylistQueryCallable.
 */
public final class SavedPlaylistDaoImpl implements SavedPlaylistDao {
    public final RoomDatabase database;
    public final EntityUpsertionAdapter upsertAdapter;
    public final EntityInsertAdapter deleteByIdStatement;
    public final EntityInsertAdapter trimStatement;

    public SavedPlaylistDaoImpl(RoomDatabase database) {
        this.database = database;
        // Upserts try the INSERT of kind 10 first and fall back to StatementBinder variant 3, whose
        // update matches rows on id.
        this.upsertAdapter = new EntityUpsertionAdapter(new CachedStatementFactory(database, 10), new StatementBinder(database, 3));
        this.deleteByIdStatement = new EntityInsertAdapter(database, 17);
        this.trimStatement = new EntityInsertAdapter(database, 18);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM saved_playlists ORDER BY createdAtMillis DESC", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 0 reads every row into a list.
        SavedPlaylistQueryCallable savedPlaylistQueryCallable = new SavedPlaylistQueryCallable(this, acquire, 0);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, savedPlaylistQueryCallable, continuation);
    }

    @Override
    public final Object getById(long id, Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM saved_playlists WHERE id = ? LIMIT 1", 1);
        acquire.bindLong(1, id);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 1 reads the first row, or null.
        SavedPlaylistQueryCallable savedPlaylistQueryCallable = new SavedPlaylistQueryCallable(this, acquire, 1);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, savedPlaylistQueryCallable, continuation);
    }

    @Override
    public final Object upsert(SavedPlaylistEntity savedPlaylistEntity, Continuation continuation) {
        // WriteCallable's default kind upserts one playlist.
        WriteCallable writeCallable = new WriteCallable(this, 5, savedPlaylistEntity);
        return CoroutinesRoom.execute(this.database, true, writeCallable, continuation);
    }

    @Override
    public final Object upsertAll(List list, Continuation continuation) {
        // Kind 4 upserts the whole list in one transaction.
        WriteCallable writeCallable = new WriteCallable(this, 4, list);
        return CoroutinesRoom.execute(this.database, true, writeCallable, continuation);
    }

    @Override
    public final Object deleteById(long id, Continuation continuation) {
        LongArgCallable longArgCallable = new LongArgCallable(1, id, this);
        return CoroutinesRoom.execute(this.database, true, longArgCallable, continuation);
    }

    @Override
    public final Object trimToNewest(int maxEntries, Continuation continuation) {
        BatchCallable batchCallable = new BatchCallable(this, maxEntries);
        return CoroutinesRoom.execute(this.database, true, batchCallable, continuation);
    }
}
