/*
 * Declares the three authentication policy values.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthenticationPolicy {
    UNSUPPORTED,
    OPTIONAL,
    REQUIRED;

    /**
     * Built once from values(), so getEntries returns the same list on each call, in declaration
     * order.
     */
    private static final EnumEntries<AuthenticationPolicy> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthenticationPolicy> getEntries() {
        return $ENTRIES;
    }
}
