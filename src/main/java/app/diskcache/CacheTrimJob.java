/*
 * A coroutine body that runs z and then, once B has reached 2000, runs K, all under the lock of
 * the cache it was built with. An IOException from either step becomes a flag on the cache instead
 * of a failure.
 */
package app.diskcache;

import O6.d_2;

import P6.a_2;

import Q6.i_2;

import i6.c_2;

import j7.G_2;

import app.diskcache.f_2;

import z7.j;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CacheTrimJob extends i_2 implements Function2 {

    public final f_2 cache;

    public CacheTrimJob(f_2 diskLruCache, d_2 continuation) {
        super(2, continuation);
        this.cache = diskLruCache;
    }

    /**
     * Builds a fresh job for the same cache. The value argument is ignored.
     */
    @Override
    public final d_2 create(Object value, d_2 continuation) {
        return new CacheTrimJob(cache, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CacheTrimJob) create((G_2) scope, (d_2) continuation)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.O(result);
        f_2 diskLruCache = this.cache;
        // This locks the same cache object that Snapshot.close locks, so the two never change the
        // cache at the same time.
        synchronized (diskLruCache) {
            // Nothing runs unless E is true and F is false.
            if (!diskLruCache.E || diskLruCache.F) {
                return Unit.a;
            }
            try {
                // The call declares no checked exception; this keeps the catch legal.
                if (false) {
                    throw (IOException) null;
                }
                diskLruCache.z();
            } catch (IOException e) {
                // A failure of z is recorded in G, and the second step still runs.
                diskLruCache.G = true;
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                // The threshold is inclusive: a B of 1999 skips K, and 2000 runs it.
                if (diskLruCache.B >= 2000) {
                    diskLruCache.K();
                }
            } catch (IOException e2) {
                diskLruCache.H = true;
                diskLruCache.C = j.b(new S7.f_2());
            }
            return Unit.a;
        }
    }
}
