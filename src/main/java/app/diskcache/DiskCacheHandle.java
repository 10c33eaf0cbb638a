/*
 * Keeps the file system and builds the f_2 cache from the given maximum size, file system,
 * directory and dispatcher.
 */
package app.diskcache;

import S7.n_2;
import S7.u_2;
import S7.y_2;

import app.diskcache.f_2;

import q7.d_2;

public final class DiskCacheHandle {

    public final n_2 fileSystem;
    public final f_2 cache;

    public DiskCacheHandle(long maxSize, u_2 fileSystem, y_2 cacheDirectory, d_2 dispatcher) {
        this.fileSystem = fileSystem;
        this.cache = new f_2(maxSize, fileSystem, cacheDirectory, dispatcher);
    }
}
