/*
 * Wraps a Snapshot so that closing the handle closes the snapshot. Repeat closes are absorbed by
 * the Snapshot's closed flag.
 */
package app.diskcache;

import java.io.Closeable;

public final class SnapshotHandle implements Closeable {
    public final Snapshot snapshot;

    public SnapshotHandle(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.snapshot.close();
    }
}
