/*
 * Declares five client selection modes.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClientSelectionMode {
    AUTOMATIC,
    MANUAL_ONLY,
    PROBE_ONLY,
    API_ONLY,
    DISABLED;

    /**
     * getEntries returns this list, built once from values(); its order follows the declaration
     * above.
     */
    private static final EnumEntries<ClientSelectionMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ClientSelectionMode> getEntries() {
        return $ENTRIES;
    }
}
