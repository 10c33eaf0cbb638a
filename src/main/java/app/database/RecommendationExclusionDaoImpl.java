package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import J.t_2;

import android.os.CancellationSignal;

import com.garvinor.app.data.local.db.RecommendationExclusionDao;
import com.garvinor.app.data.local.db.RecommendationExclusionEntity;

import app.recommendation.AppContextHolder;
import app.recommendation.RecommendationContinuation;
import backup.BackupContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import adapters.CachedStatementFactory;
import adapters.EntityInsertAdapter;

import java.util.List;

/**
 * Room DAO for recommendation_exclusions; writes go through WriteCallable with the kind picking
 * the operation.
 */
public final class RecommendationExclusionDaoImpl implements RecommendationExclusionDao {
    public final RoomDatabase database;
    public final EntityInsertAdapter deleteAllStatement;
    public final EntityInsertAdapter deleteByTrackKeyStatement;
    public final t_2 insertAdapter;

    public RecommendationExclusionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.deleteAllStatement = new EntityInsertAdapter(database, 15);
        this.deleteByTrackKeyStatement = new EntityInsertAdapter(database, 16);
        // Insert path combines a cached statement factory with a statement binder inside t_2.
        this.insertAdapter = new t_2(new CachedStatementFactory(database, 9, false), 12, new StatementBinder(database, 2));
    }

    @Override
    public final Object deleteAll(ContinuationImpl continuationImpl) {
        // Kind 1 routes DaoReleaseCallable to this DAO's delete-all statement.
        DaoReleaseCallable daoReleaseCallable = new DaoReleaseCallable(1, this);
        return a.a_2.v(this.database, daoReleaseCallable, continuationImpl);
    }

    @Override
    public final Object getAll(Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(0, "SELECT * FROM recommendation_exclusions ORDER BY excludedAtMillis DESC");
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Kind 1 is the one-shot read that releases its query after the call.
        RecommendationExclusionQueryCallable recommendationExclusionQueryCallable = new RecommendationExclusionQueryCallable(this, acquire, 1);
        return a.a_2.u(this.database, cancellationSignal, recommendationExclusionQueryCallable, continuation);
    }

    @Override
    public final m7.h_2 observeAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.b(0, "SELECT * FROM recommendation_exclusions ORDER BY excludedAtMillis DESC");
        String[] strArr = {"recommendation_exclusions"};
        // Kind 0 is kept for reruns on changes to recommendation_exclusions; its query is released
        // only when the callable is finalized.
        RecommendationExclusionQueryCallable recommendationExclusionQueryCallable = new RecommendationExclusionQueryCallable(this, acquire, 0);
        return new m7.h_2(new H3.d_2(false, this.database, strArr, recommendationExclusionQueryCallable, null));
    }

    @Override
    public final Object deleteByTrackKey(String str, AppContextHolder appContextHolder) {
        // Kind 1 deletes one row by track key.
        WriteCallable writeCallable = new WriteCallable(this, 1, str);
        return a.a_2.v(this.database, writeCallable, appContextHolder);
    }

    @Override
    public final Object deleteByTrackKeys(List list, BackupContinuation backupContinuation) {
        // Kind 3 deletes the rows for every key in the list.
        WriteCallable writeCallable = new WriteCallable(this, 3, list);
        return a.a_2.v(this.database, writeCallable, backupContinuation);
    }

    @Override
    public final Object insert(RecommendationExclusionEntity recommendationExclusionEntity, RecommendationContinuation recommendationContinuation) {
        // Kind 2 inserts the entity.
        WriteCallable writeCallable = new WriteCallable(this, 2, recommendationExclusionEntity);
        return a.a_2.v(this.database, writeCallable, recommendationContinuation);
    }
}
