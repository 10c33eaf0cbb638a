/*
 * Declares four levels of capability support.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CapabilitySupport {
    SUPPORTED,
    LIMITED,
    UNKNOWN,
    UNSUPPORTED;

    /**
     * Cached when the class loads, so getEntries hands out this one instance instead of copying
     * values() again.
     */
    private static final EnumEntries<CapabilitySupport> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CapabilitySupport> getEntries() {
        return $ENTRIES;
    }
}
