/*
 * Runs one playlist import as a suspend call. It builds a TrackMatcher from the chosen playlists,
 * the source and the optional progress reporter, runs it, and on success gives a long-press
 * haptic, then calls onComplete with the result before onSuccess. On any Exception it stores the
 * message in errorMessage and sets importingState to false. A successful run leaves importingState
 * untouched.
 */
package app.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.importer.ImportDependencies
import app.importer.ImportResult
import app.importer.TrackMatcher
import app.playlist3.PlaylistResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportPlaylistsAction(
    val playlistSource: ImportDependencies,
    private val progressReporter: PlaylistResult?,
    private val items: List<PlaylistResult>,
    private val hapticFeedback: HapticFeedback,
    private val onComplete: (ImportResult) -> Unit,
    private val onSuccess: () -> Unit,
    private val errorMessage: MutableState<String?>,
    private val importingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val matcher =
                TrackMatcher(
                    items,
                    playlistSource,
                    progressReporter,
                )

            // Only the matching runs on the IO dispatcher; afterwards withContext resumes on the
            // caller's dispatcher, so the haptic and both callbacks run there.
            val result = withContext(Dispatchers.IO) { matcher() }

            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onComplete(result)
            onSuccess()
        } catch (e: Exception) {
            // A null message falls back to the fixed text.
            errorMessage.value = e.localizedMessage ?: "Import failed"
            importingState.value = false
        }
    }
}
