/*
 * Applies a restore the user has confirmed, choosing a path by pending.pendingRestoreKind.
 * Playlist mirror content goes to playlistRepository.importPublicMirror, and any other content
 * goes to backupRepository.restore, whose RestoreResult picks the toast. Each outcome sets
 * restoreConsentPending to false through _uiState.update. Only the success outcomes wait 900 ms
 * and then call onComplete, while failures return without calling it.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.R
import com.garvinor.app.data.backup.RestoreResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.runConfirmedRestore(pending: SettingsScreenState, content: String, onComplete: () -> Unit) {
    val importUri = pending.pendingRestoreUri
    if (pending.pendingRestoreKind == PendingRestoreKind.PLAYLIST_MIRROR) {
            // The mirror URI is remembered before the import runs, so it is kept even when the
            // import fails.
            importUri?.let(fileExportHelper::rememberPlaylistMirrorUri)
        playlistRepository.importPublicMirror(content)
            .onSuccess { count ->
                _uiState.update {
                    it.copy(
                        toastMessage = appContext.getString(R.string.toast_synced, count),
                        restoreConsentPending = false,
                        pendingRestoreUri = null,
                        pendingRestoreDescription = null,
                        pendingRestoreKind = null,
                    )
                }
                // Suspends after the toast state is set, so onComplete runs 900 ms later on this
                // coroutine.
                delay(900)
                onComplete()
            }
            .onFailure { error ->
                _uiState.update {
                    it.copy(
                        toastMessage = appContext.getString(R.string.toast_sync_fail, error.message),
                        restoreConsentPending = false,
                    )
                }
            }
        // Without this return the mirror content would also be passed to backupRepository.restore.
        return
    }

    val result = backupRepository.restore(content)
        when (result) {
            is RestoreResult.Success -> {
                // These cache and state resets, and the exclusion count refresh, all run before
                // the toast is set.
                generateRepository.invalidateRecommendationExclusionCache()
                discoverRepository.reset()
                refreshRecommendationExclusionCount()
                // With exclusionCount 3 the toast gains " and recommendation exclusions"; with 0
                // nothing is appended.
                val note = if (result.exclusionCount > 0) " and recommendation exclusions" else ""
                _uiState.update {
                    it.copy(
                        toastMessage = appContext.getString(
                            R.string.toast_restored,
                            result.playlistCount,
                            note,
                        ),
                        restoreConsentPending = false,
                        pendingRestoreUri = null,
                    )
                }
                delay(900)
                onComplete()
            }

            // Non-success results clear only restoreConsentPending, so the pending URI stays in
            // state.
            RestoreResult.UnsupportedSchema -> {
                _uiState.update {
                    it.copy(
                        toastMessage = appContext.getString(R.string.toast_newer_backup),
                        restoreConsentPending = false,
                    )
                }
            }

            RestoreResult.InvalidFile -> {
                _uiState.update {
                    it.copy(
                        toastMessage = appContext.getString(R.string.toast_not_backup),
                        restoreConsentPending = false,
                    )
                }
            }

            is RestoreResult.Failed -> {
                _uiState.update {
                    it.copy(
                        toastMessage = appContext.getString(
                            R.string.toast_restore_fail,
                            result.message,
                        ),
                        restoreConsentPending = false,
                    )
                }
            }
        }
}
