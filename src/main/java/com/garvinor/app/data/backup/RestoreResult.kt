package com.garvinor.app.data.backup

/** What restoring a backup did. */
sealed interface RestoreResult {
    data class Success(val playlistCount: Int, val exclusionCount: Int) : RestoreResult

    /** The file is a backup from a newer app; nothing was changed. */
    data object UnsupportedSchema : RestoreResult

    /** The content is not a LastWave backup (not JSON, or another type); nothing was changed. */
    data object InvalidFile : RestoreResult

    /** Restoring started but a write failed. */
    data class Failed(val message: String) : RestoreResult
}
