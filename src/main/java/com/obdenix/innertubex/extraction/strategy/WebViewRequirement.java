/*
 * Declares four WebView requirement levels.
 */
package com.obdenix.innertubex.extraction.strategy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebViewRequirement {
    NONE,
    OPTIONAL_TOKEN_MINTING,
    REQUIRED_TOKEN_MINTING,
    FULL_PLAYER;

    /**
     * Built once from values(); getEntries returns this one list, ordered as declared.
     */
    private static final EnumEntries<WebViewRequirement> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WebViewRequirement> getEntries() {
        return $ENTRIES;
    }
}
