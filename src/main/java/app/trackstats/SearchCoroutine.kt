/*
 * Resolves a string from a track's name and artist, and sets loading to true while the lookup
 * runs.
 */
package app.trackstats

import androidx.compose.runtime.MutableState

class SearchCoroutine(
    private val item: ItemInfo,
    private val loading: MutableState<Boolean>,
    private val viewModel: GenreViewModel,
    private val result: MutableState<String?>
) {
    suspend fun search() {
        // Items that are not a TrackItem return at once and leave loading and result unchanged.
        val track = item as? TrackItem ?: return
        loading.value = true
        // Failures, including a non-String result, store null.
        result.value = runCatching {
            viewModel.genreResolver.resolve(track.name, track.artist) as String
        }.getOrNull()
        loading.value = false
    }
}
