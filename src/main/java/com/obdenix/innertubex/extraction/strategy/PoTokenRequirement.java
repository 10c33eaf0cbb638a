/*
 * Declares three levels of PO token requirement.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PoTokenRequirement {
    NONE,
    OPTIONAL,
    REQUIRED;

    /**
     * Created once from values() and shared by every getEntries call.
     */
    private static final EnumEntries<PoTokenRequirement> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PoTokenRequirement> getEntries() {
        return $ENTRIES;
    }
}
