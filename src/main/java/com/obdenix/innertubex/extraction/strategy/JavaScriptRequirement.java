/*
 * Declares three levels of JavaScript requirement.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JavaScriptRequirement {
    NEVER,
    RESPONSE_DEPENDENT,
    REQUIRED;

    /**
     * A shared list made once from values(), in declaration order, so getEntries allocates nothing
     * per call.
     */
    private static final EnumEntries<JavaScriptRequirement> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<JavaScriptRequirement> getEntries() {
        return $ENTRIES;
    }
}
