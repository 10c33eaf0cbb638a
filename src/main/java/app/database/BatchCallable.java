package app.database;

import H3.s_2;
import H3.x_2;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs a statement bound to a fixed count inside a transaction.
public final class BatchCallable implements Callable {

    /**
     * Kind 0 runs the artwork DAO's deleteAdapter with 1000, and kind 1 the playlist DAO's
     * trimStatement with 20.
     */
    public final int kind;
    public final Object owner;
    public final int batchSize;

    public BatchCallable(ArtworkCacheDaoImpl dao) {
        this.kind = 0;
        this.owner = dao;
        this.batchSize = 1000;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            case 0: {
                ArtworkCacheDaoImpl dao = (ArtworkCacheDaoImpl) owner;
                x_2 sharedStatement = dao.deleteAdapter;
                s_2 database = dao.database;
                M3.i_2 statement = sharedStatement.a();
                // The count is bound as parameter 1 before the transaction starts.
                statement.W(1, batchSize);
                try {
                    database.c();
                    try {
                        statement.f();
                        // The transaction is marked successful only when the statement ran without
                        // error.
                        database.n();
                    } finally {
                        database.j();
                    }
                } finally {
                    // The statement goes back to the shared holder even on failure.
                    sharedStatement.c(statement);
                }
                return Unit.a;
            }
            default: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                x_2 sharedStatement = dao.trimStatement;
                s_2 database = dao.database;
                M3.i_2 statement = sharedStatement.a();
                statement.W(1, batchSize);
                try {
                    database.c();
                    try {
                        statement.f();
                        database.n();
                    } finally {
                        database.j();
                    }
                } finally {
                    sharedStatement.c(statement);
                }
                return Unit.a;
            }
        }
    }

    public BatchCallable(SavedPlaylistDaoImpl dao) {
        this.kind = 1;
        this.owner = dao;
        this.batchSize = 20;
    }
}
