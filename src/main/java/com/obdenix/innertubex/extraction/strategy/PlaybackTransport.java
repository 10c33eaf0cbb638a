/*
 * Declares four playback transport values.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackTransport {
    DIRECT,
    SABR,
    HLS,
    DASH;

    /**
     * Built once from values() and returned by getEntries in declaration order.
     */
    private static final EnumEntries<PlaybackTransport> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackTransport> getEntries() {
        return $ENTRIES;
    }
}
