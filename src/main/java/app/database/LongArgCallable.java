package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs a statement bound to one long argument inside a transaction.
public final class LongArgCallable implements Callable {

    /**
     * Any kind uses the playlist DAO's deleteByIdStatement (the artwork DAO's kind 0 now lives in
     * ArtworkCacheDao_Impl); the owner must match.
     */
    public final int kind;
    public final Object owner;
    public final long key;

    public LongArgCallable(int kind, long key, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            default: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                SharedSQLiteStatement sharedStatement = dao.deleteByIdStatement;
                RoomDatabase database = dao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindLong(1, this.key);
                try {
                    // The transaction opens after the statement is bound.
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // The transaction is marked successful only after execution; if it throws,
                        // endTransaction ends it without that mark.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The shared statement is given back even when the transaction fails.
                    sharedStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
