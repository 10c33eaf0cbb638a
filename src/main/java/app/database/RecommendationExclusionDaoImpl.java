/*
 * Implements the recommendation-exclusions DAO on Room. Reads go through
 * RecommendationExclusionQueryCallable; writes go through WriteCallable kinds 1 to 3; deleteAll
 * goes through DaoReleaseCallable kind 1. One-shot calls run via CoroutinesRoom.execute, and
 * observeAll returns a flow that runs its query again after recommendation_exclusions changes.
 */
package app.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.os.CancellationSignal;

import com.garvinor.app.data.local.db.RecommendationExclusionDao;
import com.garvinor.app.data.local.db.RecommendationExclusionEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public final class RecommendationExclusionDaoImpl implements RecommendationExclusionDao {
    public final RoomDatabase database;
    /**
     * Variant 15; DaoReleaseCallable runs it with executeUpdateDelete for deleteAll.
     */
    public final EntityInsertAdapter deleteAllStatement;
    public final EntityInsertAdapter deleteByTrackKeyStatement;
    public final EntityUpsertionAdapter insertAdapter;

    public RecommendationExclusionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.deleteAllStatement = new EntityInsertAdapter(database, 15);
        this.deleteByTrackKeyStatement = new EntityInsertAdapter(database, 16);
        // Inserts are upserts: the INSERT of kind 9 falls back to StatementBinder variant 2's UPDATE.
        this.insertAdapter = new EntityUpsertionAdapter(new CachedStatementFactory(database, 9), new StatementBinder(database, 2));
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        // Kind 1 reaches DaoReleaseCallable's default branch, which casts this DAO to
        // RecommendationExclusionDaoImpl.
        DaoReleaseCallable daoReleaseCallable = new DaoReleaseCallable(1, this);
        return CoroutinesRoom.execute(this.database, true, daoReleaseCallable, continuation);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        // Newest exclusion first; kind 1 releases the query after this one run.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM recommendation_exclusions ORDER BY excludedAtMillis DESC", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        RecommendationExclusionQueryCallable recommendationExclusionQueryCallable = new RecommendationExclusionQueryCallable(this, acquire, 1);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, recommendationExclusionQueryCallable, continuation);
    }

    @Override
    public final Flow observeAll() {
        // Kind 0 keeps the query for the flow's repeated runs and releases it only in finalize.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM recommendation_exclusions ORDER BY excludedAtMillis DESC", 0);
        String[] strArr = {"recommendation_exclusions"};
        RecommendationExclusionQueryCallable recommendationExclusionQueryCallable = new RecommendationExclusionQueryCallable(this, acquire, 0);
        return CoroutinesRoom.createFlow(this.database, false, strArr, recommendationExclusionQueryCallable);
    }

    @Override
    public final Object deleteByTrackKey(String str, Continuation continuation) {
        // Kind 1 carries the key as its argument and runs as a transaction.
        WriteCallable writeCallable = new WriteCallable(this, 1, str);
        return CoroutinesRoom.execute(this.database, true, writeCallable, continuation);
    }

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        // Kind 3 upserts every entity of the list in one transaction.
        WriteCallable writeCallable = new WriteCallable(this, 3, list);
        return CoroutinesRoom.execute(this.database, true, writeCallable, continuation);
    }

    @Override
    public final Object insert(RecommendationExclusionEntity recommendationExclusionEntity, Continuation continuation) {
        // Kind 2 takes a single entity, where insertAll's kind 3 takes the whole list.
        WriteCallable writeCallable = new WriteCallable(this, 2, recommendationExclusionEntity);
        return CoroutinesRoom.execute(this.database, true, writeCallable, continuation);
    }
}
