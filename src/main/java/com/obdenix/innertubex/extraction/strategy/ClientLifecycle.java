/*
 * Declares six client lifecycle values.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClientLifecycle {
    STABLE,
    CANARY,
    EXPERIMENTAL,
    UNRELEASED,
    DEPRECATED,
    BROKEN;

    /**
     * The entries list keeps declaration order, from STABLE through BROKEN, and is created only
     * once.
     */
    private static final EnumEntries<ClientLifecycle> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ClientLifecycle> getEntries() {
        return $ENTRIES;
    }
}
