/*
 * A per-key record for a cache entry. It holds two clean and two temporary file paths derived from
 * the key, their lengths, and the flags that snapshot checks. lockCount counts open Snapshots:
 * snapshot raises it and Snapshot.close lowers it.
 */
package app.diskcache;

import F7.c_2;

import S7.y_2;

import app.diskcache.f_2;

import java.io.IOException;
import java.util.ArrayList;

public final class Entry {

    public final f_2 cache;
    public final String key;
    public final long[] lengths;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean readable;
    public c_2 currentEditor;
    public int lockCount;
    public boolean zombie;

    public Entry(f_2 diskLruCache, String key) {
        this.cache = diskLruCache;
        this.key = key;
        // Each getClass call throws NullPointerException at once if the cache is null.
        diskLruCache.getClass();
        this.lengths = new long[2];
        diskLruCache.getClass();
        this.cleanFiles = new ArrayList(2);
        diskLruCache.getClass();
        this.dirtyFiles = new ArrayList(2);
        // For key abc, the loop yields clean files abc.0 and abc.1 and dirty files abc.0.tmp and
        // abc.1.tmp. setLength trims the builder back to abc. after each slot.
        StringBuilder builder = new StringBuilder(key);
        builder.append('.');
        int length = builder.length();
        diskLruCache.getClass();
        for (int i = 0; i < 2; i++) {
            builder.append(i);
            cleanFiles.add(this.cache.i.e(builder.toString()));
            builder.append(".tmp");
            dirtyFiles.add(this.cache.i.e(builder.toString()));
            builder.setLength(length);
        }
    }

    public final Snapshot snapshot() {
        if (!readable) {
            return null;
        }
        // No snapshot is given while an editor is attached or while the entry is a zombie.
        if (currentEditor != null || zombie) {
            return null;
        }
        ArrayList files = cleanFiles;
        int size = files.size();
        for (int i = 0; i < size; i++) {
            // A missing clean file makes the entry unusable.
            if (!cache.I.g((y_2) files.get(i))) {
                try {
                    // The call declares no checked exception; this keeps the catch legal.
                    if (false) {
                        throw (IOException) null;
                    }
                    // Any IOException from x is ignored, and the method returns null either way.
                    this.cache.x(this);
                } catch (IOException e) {
                }
                return null;
            }
        }
        // Each successful snapshot raises lockCount by one, so every Snapshot must be closed to
        // bring it back down.
        this.lockCount++;
        return new Snapshot(cache, this);
    }
}
