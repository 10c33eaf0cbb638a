/*
 * Declares five kinds of PO token provider.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PoTokenProviderKind {
    WEB_BOTGUARD,
    WEBPAGE_ATTESTATION,
    ANDROID_DROIDGUARD,
    IOS_ATTESTATION,
    EXTERNAL;

    /**
     * The entries list is made once from values(); its order matches the declaration, and so do
     * the ordinals.
     */
    private static final EnumEntries<PoTokenProviderKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PoTokenProviderKind> getEntries() {
        return $ENTRIES;
    }
}
