/*
 * Runs one database write for either the recommendation exclusion DAO or the saved playlist DAO,
 * chosen by kind, and returns Unit.INSTANCE. Each branch wraps its write in beginTransaction and
 * setTransactionSuccessful, with endTransaction in a finally block. A write that throws therefore
 * ends the transaction without the success mark, and the exception reaches the caller.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvinor.app.data.local.db.RecommendationExclusionEntity;
import com.garvinor.app.data.local.db.SavedPlaylistEntity;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Kinds are 1 for exclusion delete by key, 2 and 3 for exclusion insert of
 * one or a list, 4 for playlist upsert of a list, and others for upsert of one playlist.
 */
public final class WriteCallable implements Callable {

    /**
     * The owner must be the DAO class that this kind's branch casts to. A mismatch throws
     * ClassCastException when call runs.
     */
    public final int kind;
    public final Object owner;
    /**
     * Holds the key string for kind 1, a single entity for kind 2 and the default, and an Iterable
     * for kinds 3 and 4.
     */
    public final Object value;

    /**
     * Unlike LongArgCallable, the argument order here is owner, kind, value.
     */
    public WriteCallable(Object owner, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            case 1: {
                RecommendationExclusionDaoImpl dao = (RecommendationExclusionDaoImpl) owner;
                SharedSQLiteStatement sharedStatement = dao.deleteByTrackKeyStatement;
                RoomDatabase database = dao.database;
                // The shared statement is acquired before the transaction opens and released in
                // the outer finally. It goes back to the DAO even if beginTransaction or the
                // delete throws.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, (String) value);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                RecommendationExclusionDaoImpl dao = (RecommendationExclusionDaoImpl) owner;
                RoomDatabase database = dao.database;
                // Both locals hold the same dao.database reference, so the transaction begun on
                // one is the one ended on the other.
                RoomDatabase sameDatabase = dao.database;
                database.beginTransaction();
                try {
                    // The single entity is written inside the transaction opened above, so nothing
                    // is committed if this call throws.
                    dao.insertAdapter.upsert((RecommendationExclusionEntity) value);
                    sameDatabase.setTransactionSuccessful();
                } finally {
                    sameDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                RecommendationExclusionDaoImpl dao = (RecommendationExclusionDaoImpl) owner;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // All rows of the list are upserted in one transaction.
                    dao.insertAdapter.upsert((Iterable) value);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // The whole playlist list goes through one transaction, so either every row is
                    // committed or, if any call throws, none is.
                    dao.upsertAdapter.upsert((Iterable) value);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            // Any kind not matched above, including 0, is treated as a single saved playlist.
            default: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                RoomDatabase database = dao.database;
                RoomDatabase sameDatabase = dao.database;
                database.beginTransaction();
                try {
                    dao.upsertAdapter.upsert((SavedPlaylistEntity) value);
                    sameDatabase.setTransactionSuccessful();
                } finally {
                    sameDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
