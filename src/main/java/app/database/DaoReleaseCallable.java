/*
 * Runs a table-wide delete for one of two DAOs, as the Callable that each DAO's deleteAll hands to
 * CoroutinesRoom.execute. It takes the DAO's shared compiled statement and its database, runs the
 * statement inside a transaction, and returns Unit when it succeeds.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs the shared "delete all" statement of the owner inside a transaction; kind 0 casts the owner
 * to DownloadedTrackDaoImpl, anything else to RecommendationExclusionDaoImpl. A mismatched owner
 * throws ClassCastException.
 */
public final class DaoReleaseCallable implements Callable {
    public final int kind;
    public final Object owner;

    public DaoReleaseCallable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                DownloadedTrackDaoImpl dao = (DownloadedTrackDaoImpl) owner;
                SharedSQLiteStatement sharedStatement = dao.deleteAllStatement;
                RoomDatabase database = dao.database;
                // The statement is acquired before the transaction begins and released in the
                // outer finally, so it goes back to its shared holder even if beginTransaction or
                // the delete throws.
                SupportSQLiteStatement acquire = sharedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        // executeUpdateDelete removes every row the statement targets and returns
                        // a count, which is dropped here.
                        acquire.executeUpdateDelete();
                        // If executeUpdateDelete throws, this line is skipped and the
                        // endTransaction in the finally rolls the delete back, so either all rows
                        // go or none do.
                        database.setTransactionSuccessful();
                        // Unit is returned because the Kotlin deleteAll this serves yields Unit.
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(acquire);
                }
            }
            default: {
                // Same steps as kind 0, but with the exclusion DAO's own statement and database.
                RecommendationExclusionDaoImpl dao2 = (RecommendationExclusionDaoImpl) owner;
                SharedSQLiteStatement sharedStatement2 = dao2.deleteAllStatement;
                RoomDatabase database2 = dao2.database;
                SupportSQLiteStatement acquire2 = sharedStatement2.acquire();
                try {
                    database2.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    sharedStatement2.release(acquire2);
                }
            }
        }
    }
}
