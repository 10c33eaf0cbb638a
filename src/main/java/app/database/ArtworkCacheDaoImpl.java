/*
 * Implements the artwork cache DAO over the database passed in. The two reads build a query with
 * one bound value and pass it, with a new CancellationSignal, to a.a_2.u wrapped in an
 * ArtworkQueryCallable, whose kind chooses between one row and a list. The writes pass a callable
 * and the continuation to a.a_2.v instead.
 */
package app.database;

import H3.s_2;
import H3.v_2;

import J.t_2;

import dbadapters.CachedStatementFactory;
import dbadapters.EntityInsertAdapter;

import android.os.CancellationSignal;

import com.garvinor.app.data.artwork.ArtworkContinuation;
import com.garvinor.app.data.artwork.ArtworkSaveContinuation;
import com.garvinor.app.data.local.db.ArtworkCacheDao;
import com.garvinor.app.data.local.db.ArtworkCacheEntity;

import O6.d_2;

public final class ArtworkCacheDaoImpl implements ArtworkCacheDao {
    public final s_2 database;
    public final EntityInsertAdapter insertAdapter;
    public final EntityInsertAdapter deleteAdapter;
    public final t_2 upsertAdapter;

    public ArtworkCacheDaoImpl(s_2 database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(database, 11);
        this.deleteAdapter = new EntityInsertAdapter(database, 12);
        // The upsert adapter takes StatementBinder variant 0, which is the UPDATE of artwork_cache
        // that matches rows on cacheKey.
        this.upsertAdapter = new t_2(new CachedStatementFactory(database, 7, false), 12, new StatementBinder(database, 0));
    }

    @Override // com.garvinor.app.data.local.db.ArtworkCacheDao
    public final Object deleteAll(d_2 continuation) {
        return a.a_2.v(this.database, new BatchCallable(this), continuation);
    }

    @Override // com.garvinor.app.data.local.db.ArtworkCacheDao
    public final Object findByCacheKey(String cacheKey, ArtworkContinuation continuation) {
        // LIMIT 1 together with kind 0 below makes the result one entity, or null when no row has
        // this key.
        v_2 query = v_2.b(1, "SELECT * FROM artwork_cache WHERE cacheKey = ? LIMIT 1");
        query.q(1, cacheKey);
        return a.a_2.u(this.database, new CancellationSignal(), new ArtworkQueryCallable(this, query, 0), continuation);
    }

    @Override // com.garvinor.app.data.local.db.ArtworkCacheDao
    public final Object deleteById(long id, d_2 continuation) {
        return a.a_2.v(this.database, new LongArgCallable(0, id, this), continuation);
    }

    @Override // com.garvinor.app.data.local.db.ArtworkCacheDao
    public final Object getRecent(d_2 continuation) {
        v_2 query = v_2.b(1, "SELECT * FROM artwork_cache ORDER BY timestampMillis DESC LIMIT ?");
        // The row cap of 600 is bound as a parameter. With 1000 cached rows, this yields the 600
        // with the largest timestampMillis, newest first, as a list (kind 1).
        query.W(1, 600);
        return a.a_2.u(this.database, new CancellationSignal(), new ArtworkQueryCallable(this, query, 1), continuation);
    }

    @Override // com.garvinor.app.data.local.db.ArtworkCacheDao
    public final Object upsert(ArtworkCacheEntity artworkCacheEntity, ArtworkSaveContinuation continuation) {
        return a.a_2.v(this.database, new WriteCallable(this, 0, artworkCacheEntity), continuation);
    }
}
