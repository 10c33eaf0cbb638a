/*
 * Formats a ContentHints as one brace-wrapped line of name=value pairs for diagnostics, plus a
 * helper that reduces an optional string to a presence word.
 */
package com.obdenix.innertubex.extraction

public fun ContentHints.diagnosticSummary(): String =
    buildString {
        append("{explicit=").append(isExplicit)
        append(", kids=").append(isKidsContent)
        append(", ageRestricted=").append(isAgeRestricted)
        append(", live=").append(isLive)
        append(", uploaded=").append(isUploaded)
        append(", local=").append(isLocal)
        // Only the existence of endpoint params is written, not their content.
        append(", endpointParamsPresent=").append(endpointParams != null)
        append(", wantVideo=").append(wantVideo)
        // A null override is appended as the text "null".
        append(", clientOverride=").append(playbackClientOverrideId)
        append(", sabrFirst=").append(sabrFirst)
        append(", maxVideoHeight=").append(maxVideoHeight)
        append(", allowHls=").append(allowHls)
        append(", allowSabr=").append(allowSabr)
        append(", allowBoundedRange=").append(allowBoundedRange)
        append("}")
    }

/**
 * Null, empty and whitespace-only input such as "  " all give "missing".
 */
private fun presence(value: String?): String = if (value.isNullOrBlank()) "missing" else "present"
