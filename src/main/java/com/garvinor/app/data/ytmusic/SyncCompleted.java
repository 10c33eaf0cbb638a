/*
 * Immutable outcome of a finished sync: a millisecond time plus counts of synced playlists, failed
 * playlists and unmatched tracks, with equality and hashing over all four fields.
 */
package com.garvinor.app.data.ytmusic;

public final class SyncCompleted implements SyncOutcome {
    public final long atMillis;
    public final int failedPlaylists;
    public final int syncedPlaylists;
    public final int unmatchedTracks;

    public SyncCompleted(long atMillis, int syncedPlaylists, int failedPlaylists, int unmatchedTracks) {
        this.atMillis = atMillis;
        this.syncedPlaylists = syncedPlaylists;
        this.failedPlaylists = failedPlaylists;
        this.unmatchedTracks = unmatchedTracks;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this check matches only SyncCompleted instances.
        if (!(obj instanceof SyncCompleted)) {
            return false;
        }
        SyncCompleted syncCompleted = (SyncCompleted) obj;
        return this.atMillis == syncCompleted.atMillis && this.syncedPlaylists == syncCompleted.syncedPlaylists && this.failedPlaylists == syncCompleted.failedPlaylists && this.unmatchedTracks == syncCompleted.unmatchedTracks;
    }

    @Override
    public int hashCode() {
        // Combines the fields in constructor order with factor 31; atMillis 0 and counts 1, 2, 3
        // give ((0*31+1)*31+2)*31+3 = 1026.
        return ((Long.hashCode(this.atMillis) * 31 + this.syncedPlaylists) * 31 + this.failedPlaylists) * 31 + this.unmatchedTracks;
    }

    @Override
    public String toString() {
        // The text starts with Completed, not the class name.
        return "Completed(atMillis=" + this.atMillis + ", syncedPlaylists=" + this.syncedPlaylists + ", failedPlaylists=" + this.failedPlaylists + ", unmatchedTracks="
                + this.unmatchedTracks + ")";
    }
}
