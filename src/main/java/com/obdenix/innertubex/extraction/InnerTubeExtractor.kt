package com.obdenix.innertubex.extraction

/**
 * Clients whose media requests must use a bounded byte range.
 */
internal fun requiresBoundedMediaRange(clientName: String): Boolean = when (clientName) {
    "IOS",
    "ANDROID_VR",
    "TVHTML5_SIMPLY",
    -> true

    else -> false
}

/**
 * Clients whose open-ended ranges are fetched in smaller chunks.
 */
internal fun usesChunkedMediaRanges(clientName: String): Boolean = when (clientName) {
    "ANDROID_VR",
    "TVHTML5_SIMPLY",
    -> true

    else -> false
}

/**
 * Chunked clients get 512 KiB (524288 bytes); every other client, including IOS, gets 1 MiB
 * (1048576 bytes).
 */
internal fun mediaRangeChunkSize(clientName: String): Long =
    if (usesChunkedMediaRanges(clientName)) {
        512 * 1024L
    } else {
        1024 * 1024L
    }
