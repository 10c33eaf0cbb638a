package app.settings.ui

import com.garvinor.app.data.generate.GeneratedTrack
import kotlinx.coroutines.CoroutineScope

/** Prefetches artwork for the first eight tracks; failures are ignored. */
class LoadArtworkCoroutine(
    val viewModel: MixViewModel,
    val tracks: List<GeneratedTrack>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the first eight tracks are requested, as name and artist pairs; any Exception is
        // swallowed, so artwork fetching never reports an error.
        try { viewModel.artworkRepository.fetchArtworks(tracks.take(8).map { it.name to it.artist }) } catch (_: Exception) {}
    }
}
