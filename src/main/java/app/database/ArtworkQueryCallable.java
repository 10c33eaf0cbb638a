/*
 * Reads artwork_cache rows from a cursor opened for a query that the DAO has already built and
 * bound, and maps each row to an ArtworkCacheEntity by column name. Both branches read the same
 * four columns. Both also close the cursor and call j on the query in a finally block.
 */
package app.database;

import H3.s_2;
import H3.v_2;

import android.database.Cursor;

import com.garvinor.app.data.local.db.ArtworkCacheEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Kind 0 reads a single entity, any other kind reads a list.
public final class ArtworkQueryCallable implements Callable {

    /**
     * The value 0 selects the single-row branch. Every other value, such as the 1 used for recent
     * rows, selects the list branch.
     */
    public final int kind;
    public final ArtworkCacheDaoImpl dao;
    public final v_2 query;

    public ArtworkQueryCallable(ArtworkCacheDaoImpl dao, v_2 query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                s_2 database = this.dao.database;
                v_2 query = this.query;
                Cursor cursor = android.support.v4.media.a_2.q0(database, query, false);
                ArtworkCacheEntity artworkCacheEntity;
                try {
                    // Column positions are looked up by name once, before any row is read, so the
                    // mapping does not depend on the column order of SELECT *.
                    int cacheKeyIndex = a.a_2.y(cursor, "cacheKey");
                    int urlIndex = a.a_2.y(cursor, "url");
                    int providerIndex = a.a_2.y(cursor, "provider");
                    int timestampIndex = a.a_2.y(cursor, "timestampMillis");
                    // Only the first row is read. An empty result leaves the entity null, and the
                    // caller gets that null back.
                    if (cursor.moveToFirst()) {
                        String cacheKey = cursor.getString(cacheKeyIndex);
                        String url = cursor.getString(urlIndex);
                        String provider = cursor.getString(providerIndex);
                        long timestampMillis = cursor.getLong(timestampIndex);
                        artworkCacheEntity = new ArtworkCacheEntity(cacheKey, url, provider, timestampMillis);
                    } else {
                        artworkCacheEntity = null;
                    }
                } finally {
                    cursor.close();
                    query.j();
                }
                return artworkCacheEntity;
            }
            default: {
                s_2 database = this.dao.database;
                v_2 query = this.query;
                Cursor cursor = android.support.v4.media.a_2.q0(database, query, false);
                ArrayList arrayList;
                try {
                    int cacheKeyIndex = a.a_2.y(cursor, "cacheKey");
                    int urlIndex = a.a_2.y(cursor, "url");
                    int providerIndex = a.a_2.y(cursor, "provider");
                    int timestampIndex = a.a_2.y(cursor, "timestampMillis");
                    // The list is presized to the row count. An empty result gives an empty list,
                    // never null.
                    arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row once,
                    // in query order.
                    while (cursor.moveToNext()) {
                        String cacheKey = cursor.getString(cacheKeyIndex);
                        String url = cursor.getString(urlIndex);
                        String provider = cursor.getString(providerIndex);
                        long timestampMillis = cursor.getLong(timestampIndex);
                        arrayList.add(new ArtworkCacheEntity(cacheKey, url, provider, timestampMillis));
                    }
                } finally {
                    cursor.close();
                    query.j();
                }
                return arrayList;
            }
        }
    }
}
