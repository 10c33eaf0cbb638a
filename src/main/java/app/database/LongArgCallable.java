package app.database;

import H3.s_2;
import H3.x_2;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs a statement bound to one long argument inside a transaction.
public final class LongArgCallable implements Callable {

    /**
     * Kind 0 uses the artwork DAO's insertAdapter and any other kind uses the playlist DAO's
     * deleteByIdStatement; the owner must match.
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
            case 0: {
                ArtworkCacheDaoImpl dao = (ArtworkCacheDaoImpl) owner;
                x_2 sharedStatement = dao.insertAdapter;
                s_2 database = dao.database;
                M3.i_2 statement = sharedStatement.a();
                statement.W(1, key);
                try {
                    // The transaction opens after the statement is bound.
                    database.c();
                    try {
                        statement.f();
                        // The transaction is marked successful only after execution; if it throws,
                        // j ends it without that mark.
                        database.n();
                    } finally {
                        database.j();
                    }
                } finally {
                    // The shared statement is given back even when the transaction fails.
                    sharedStatement.c(statement);
                }
                return Unit.a;
            }
            default: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                x_2 sharedStatement = dao.deleteByIdStatement;
                s_2 database = dao.database;
                M3.i_2 statement = sharedStatement.a();
                statement.W(1, this.key);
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
}
