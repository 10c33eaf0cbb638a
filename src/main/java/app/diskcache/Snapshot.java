/*
 * A read handle on an Entry. Its close lowers the entry's lockCount while holding the cache lock.
 */
package app.diskcache;

import h7.k_2;

import app.diskcache.f_2;

import java.io.Closeable;

public final class Snapshot implements Closeable {

    public final f_2 cache;
    public final Entry entry;
    /**
     * Makes close idempotent: only the first call decrements lockCount.
     */
    public boolean closed;

    public Snapshot(f_2 diskLruCache, Entry entry) {
        this.cache = diskLruCache;
        this.entry = entry;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        if (closed) {
            return;
        }
        closed = true;
        f_2 diskLruCache = this.cache;
        synchronized (diskLruCache) {
            Entry entryInList = this.entry;
            // With two snapshots open on a zombie entry, the first close leaves lockCount at 1.
            // Only the second close, reaching 0, calls x.
            int remaining = entryInList.lockCount - 1;
            entryInList.lockCount = remaining;
            // A zombie entry is removed once its last snapshot is closed.
            if (remaining == 0 && entryInList.zombie) {
                k_2 companion = f_2.J;
                diskLruCache.x(entryInList);
            }
        }
    }
}
