/*
 * Collects disk cache settings and, in build, computes the size passed to DiskCacheHandle. The
 * directory must be set before build is called.
 */
package app.diskcache;

import S7.n_2;
import S7.u_2;
import S7.y_2;

import android.os.StatFs;

import j7.Q_2;

import java.io.File;

public final class DiskCacheBuilder {

    public final u_2 fileSystem;
    /**
     * The bounds are 10 MiB and 250 MiB, and both are passed along with the volume-based size.
     */
    public final long minSize = 10485760;
    public final long maxSize = 262144000;
    public y_2 directory;
    public double sizeFraction;
    public long fallbackSize;
    public final q7.d_2 dispatcher;

    public DiskCacheBuilder() {
        u_2 system = n_2.a;
        this.fileSystem = system;
        this.sizeFraction = 0.02;
        this.dispatcher = Q_2.c;
    }

    public final DiskCacheHandle build() {
        long size;
        y_2 cacheDirectory = this.directory;
        if (cacheDirectory == null) {
            throw new IllegalStateException("directory == null".toString());
        }
        // A positive fraction sizes the cache from the volume holding the directory.
        if (this.sizeFraction > 0.0d) {
            try {
                File file = cacheDirectory.f();
                // The directory is created first so that StatFs is given a path that exists. The
                // result of mkdir is ignored.
                file.mkdir();
                StatFs statFs = new StatFs(file.getAbsolutePath());
                // With the default fraction 0.02 on a 64 GiB volume, the product is about 1.37e9
                // bytes, which goes to A together with minSize and maxSize.
                size = U0.d_2.A((long) (this.sizeFraction * statFs.getBlockCountLong() * statFs.getBlockSizeLong()), this.minSize, this.maxSize);
            } catch (Exception e) {
                // Any failure while reading the volume falls back to minSize, 10 MiB.
                size = this.minSize;
            }
        } else {
            // A fraction of zero or below uses fallbackSize as it is, which is 0 unless set.
            size = this.fallbackSize;
        }
        return new DiskCacheHandle(size, this.fileSystem, this.directory, this.dispatcher);
    }
}
