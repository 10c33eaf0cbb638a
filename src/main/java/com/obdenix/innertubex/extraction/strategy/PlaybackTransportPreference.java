/*
 * Declares four playback transport preference values.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackTransportPreference {
    AUTO,
    DIRECT,
    SABR,
    HLS;

    /**
     * One list built from values() at class load; getEntries returns that same instance on every
     * call.
     */
    private static final EnumEntries<PlaybackTransportPreference> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackTransportPreference> getEntries() {
        return $ENTRIES;
    }
}
