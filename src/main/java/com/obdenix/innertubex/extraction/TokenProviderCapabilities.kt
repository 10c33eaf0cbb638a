/*
 * Holds a PoTokenProviderKind set and a WebView flag, empty and false by default.
 */
package com.obdenix.innertubex.extraction

import com.obdenix.innertubex.extraction.strategy.PoTokenProviderKind

data class TokenProviderCapabilities(
    val providers: Set<PoTokenProviderKind> = emptySet(),
    val usesWebView: Boolean = false,
)
