/*
 * Performs one write of a DownloadedTrackEntity for DownloadedTrackDaoImpl: kind 0 inserts the
 * entity and returns the new row id as a Long, and any other kind deletes it and returns Unit.
 * Each write runs in its own transaction on the DAO's database, and that transaction is committed
 * only when the write completes without throwing.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvinor.app.data.local.db.DownloadedTrackEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DownloadedTrackWriteCallable implements Callable {
    public final int kind;
    public final DownloadedTrackDaoImpl dao;
    public final DownloadedTrackEntity entity;

    public DownloadedTrackWriteCallable(DownloadedTrackDaoImpl dao, DownloadedTrackEntity entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                DownloadedTrackDaoImpl dao = this.dao;
                RoomDatabase database = dao.database;
                // The transaction begins before the statement is acquired; if acquire, bind or the
                // insert throws, setTransactionSuccessful is skipped and endTransaction rolls
                // back.
                database.beginTransaction();
                Long l;
                try {
                    CachedStatementFactory insertAdapter = dao.insertAdapter;
                    DownloadedTrackEntity entity = this.entity;
                    SupportSQLiteStatement statement = insertAdapter.acquire();
                    long executeInsert;
                    try {
                        insertAdapter.bind(statement, entity);
                        executeInsert = statement.executeInsert();
                    } finally {
                        // Releasing in the inner finally returns the statement to insertAdapter on
                        // both success and failure, before the transaction ends.
                        insertAdapter.release(statement);
                    }
                    // l is set only after a successful insert; on failure the method exits with
                    // the exception instead of returning.
                    l = Long.valueOf(executeInsert);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return l;
            }
            default: {
                DownloadedTrackDaoImpl dao2 = this.dao;
                RoomDatabase database2 = dao2.database;
                database2.beginTransaction();
                try {
                    // Kind 1 from DownloadedTrackDaoImpl.delete reaches here; the entity is handed
                    // to the variant 1 binder for removal.
                    dao2.deleteAdapter.handle(entity);
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
            }
        }
    }
}
