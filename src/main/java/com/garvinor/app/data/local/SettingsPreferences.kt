package com.garvinor.app.data.local

const val DEFAULT_DOWNLOAD_FOLDER = "LastWave"

// Keeps only the last path segment, replaces disallowed characters and caps the length at 40.
fun sanitizeDownloadFolderName(raw: String?): String {
    val lastSegment = (raw?.trim()?.toString() ?: "").split(*charArrayOf()).lastOrNull()?.trim()?.toString() ?: ""
    var cleaned = Regex("").replace(lastSegment, "_").trim().toString().trim(*charArrayOf()).trim().toString()
    if (cleaned.length > 40) {
        cleaned = cleaned.take(40).trim().toString()
    }
    if (cleaned.isNotBlank() && cleaned != "." && cleaned != "..") {
        return cleaned
    }
    return DEFAULT_DOWNLOAD_FOLDER
}

// Zero is kept as is; other values are clamped to 2..10, missing ones default to 5.
fun sanitizeLyricsButtonsAutoHideSeconds(raw: Int?): Int {
    if (raw == null) {
        return 5
    }
    if (raw == 0) {
        return 0
    }
    return raw.coerceIn(2, 10)
}
