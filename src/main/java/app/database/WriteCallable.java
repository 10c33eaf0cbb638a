package app.database;

import H3.s_2;
import H3.x_2;

import com.garvinor.app.data.local.db.ArtworkCacheEntity;
import com.garvinor.app.data.local.db.RecommendationExclusionEntity;
import com.garvinor.app.data.local.db.SavedPlaylistEntity;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Kinds are 0 for artwork upsert, 1 for exclusion delete by key, 2 and 3 for exclusion insert of
 * one or a list, 4 for playlist upsert of a list, and others for upsert of one playlist.
 */
public final class WriteCallable implements Callable {

    public final int kind;
    public final Object owner;
    public final Object value;

    /**
     * The value type must match the kind or its cast throws.
     */
    public WriteCallable(Object owner, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (kind) {
            case 0: {
                ArtworkCacheDaoImpl dao = (ArtworkCacheDaoImpl) owner;
                s_2 database = dao.database;
                s_2 sameDatabase = dao.database;
                database.c();
                try {
                    dao.upsertAdapter.L((ArtworkCacheEntity) value);
                    // The mark comes after the write, so a write failure ends the transaction
                    // without it.
                    sameDatabase.n();
                } finally {
                    sameDatabase.j();
                }
                return Unit.a;
            }
            case 1: {
                RecommendationExclusionDaoImpl dao = (RecommendationExclusionDaoImpl) owner;
                x_2 sharedStatement = dao.deleteByTrackKeyStatement;
                s_2 database = dao.database;
                M3.i_2 statement = sharedStatement.a();
                // For kind 1 the value is the trackKey string, bound before the transaction
                // begins.
                statement.q(1, (String) value);
                try {
                    database.c();
                    try {
                        statement.f();
                        database.n();
                    } finally {
                        database.j();
                    }
                } finally {
                    // The statement is given back even when execution throws.
                    sharedStatement.c(statement);
                }
                return Unit.a;
            }
            case 2: {
                RecommendationExclusionDaoImpl dao = (RecommendationExclusionDaoImpl) owner;
                s_2 database = dao.database;
                s_2 sameDatabase = dao.database;
                database.c();
                try {
                    dao.insertAdapter.L((RecommendationExclusionEntity) value);
                    sameDatabase.n();
                } finally {
                    sameDatabase.j();
                }
                return Unit.a;
            }
            case 3: {
                RecommendationExclusionDaoImpl dao = (RecommendationExclusionDaoImpl) owner;
                s_2 database = dao.database;
                database.c();
                try {
                    // All rows of the list are written in one transaction.
                    dao.insertAdapter.M((List) value);
                    database.n();
                } finally {
                    database.j();
                }
                return Unit.a;
            }
            case 4: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                s_2 database = dao.database;
                database.c();
                try {
                    // The whole playlist list is upserted in one transaction.
                    dao.upsertAdapter.M((List) value);
                    database.n();
                } finally {
                    database.j();
                }
                return Unit.a;
            }
            default: {
                SavedPlaylistDaoImpl dao = (SavedPlaylistDaoImpl) owner;
                s_2 database = dao.database;
                s_2 sameDatabase = dao.database;
                database.c();
                try {
                    dao.upsertAdapter.L((SavedPlaylistEntity) value);
                    sameDatabase.n();
                } finally {
                    sameDatabase.j();
                }
                return Unit.a;
            }
        }
    }
}
