package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs a statement bound to a count inside a transaction.
public final class BatchCallable implements Callable {

    /**
     * Kind 1 runs the playlist DAO's trimStatement with the number of playlists to keep (the
     * artwork DAO's kind 0 now lives in ArtworkCacheDao_Impl).
     */
    public final int kind;
    public final Object owner;
    public final int batchSize;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            default: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                SharedSQLiteStatement sharedStatement = dao.trimStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The count is bound as parameter 1 before the transaction starts.
                statement.bindLong(1, batchSize);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // The transaction is marked successful only when the statement ran without
                        // error.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The statement goes back to the shared holder even on failure.
                    sharedStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public BatchCallable(SavedPlaylistDaoImpl dao, int batchSize) {
        this.kind = 1;
        this.owner = dao;
        this.batchSize = batchSize;
    }
}
