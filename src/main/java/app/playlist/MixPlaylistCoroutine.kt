/*
 * Creates a new mix playlist from an existing one, and is run as a suspend function that receives
 * a coroutine scope. It finds the source playlist, gathers candidate tracks, picks the final
 * tracks, chooses a title that is not already taken, saves the playlist, then loads it and passes
 * its id to onDone. Every change to the shared uiState goes through a compare-and-set retry loop,
 * so an update made by another writer in the meantime is not lost. The finally block clears
 * regeneratingId on success, failure and cancellation alike.
 */
package app.playlist

import app.importer.PlaylistRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class MixPlaylistCoroutine(
    private val viewModel: PlaylistExportViewModel,
    private val playlistId: Long,
    private val onDone: ((Long) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uiState = viewModel.uiState
        val playlistRepository: PlaylistRepository = viewModel.playlistRepository
        val generateRepository = viewModel.generateRepository
        // Look in the loaded list, then the open detail, then the repository.
        val source = try {
            // Any exception thrown by these lookups is treated the same as a playlist that was not
            // found.
            uiState.value.playlists.firstOrNull { it.id == playlistId }
                ?: uiState.value.detailPlaylist?.takeIf { it.id == playlistId }
                ?: playlistRepository.getPlaylist(playlistId)
        } catch (error: Exception) {
            null
        }
        if (source == null) {
            // This path clears regeneratingId whatever its current value is, unlike the finally
            // block below, which clears it only when it still matches this playlist.
            while (true) {
                val current = uiState.value
                if (uiState.compareAndSet(
                        current,
                        current.copy(regeneratingId = null, message = "Playlist could not be loaded"),
                    )
                ) {
                    return
                }
            }
        }

        try {
            // The seed is between 30 and 35 inclusive, so the limit is between 45 and 50. For
            // example, a seed of 32 gives a limit of 47, and the cap of 50 only comes into play at
            // a seed of 35.
            val seed = (30..35).random()
            // Playlists with stored tracks take their candidates from those
            // tracks; the others are generated from scratch by mode.
            val candidateLimit = (seed + 15).coerceAtMost(50)
            val filtered = if (source.tracks.isNotEmpty()) {
                generateRepository.candidatesFrom(source.tracks, candidateLimit)
            } else {
                val rawCandidates = when (source.mode) {
                    "recommendations" -> generateRepository.recommendations(seed)
                    "recent" -> generateRepository.recentTracks(candidateLimit)
                    "top", "library" -> generateRepository.topTracks("overall", candidateLimit)
                    else -> generateRepository.fallbackTracks(candidateLimit)
                }
                // The loose filter runs only when the strict filter leaves nothing.
                generateRepository.filterStrict(rawCandidates).ifEmpty {
                    generateRepository.filterLoose(rawCandidates)
                }
            }
            val recent = generateRepository.recentlyPlayed()
            val tracks = generateRepository.pickTracks(filtered, seed, recent)
            // The IllegalStateException thrown here is caught below, and its text becomes the
            // user-facing message.
            check(tracks.isNotEmpty()) { "No tracks found to mix for this playlist." }
            val taken = playlistRepository.playlistTitles().toSet()
            // For example, "Road Trip" becomes "Road Trip Mix", while "Chill Mix" or "Inspired
            // Beats" are kept unchanged.
            val baseTitle = if (source.title.endsWith(" Mix", ignoreCase = true) || source.title.contains("Inspired", ignoreCase = true)) {
                source.title
            } else {
                "${source.title} Mix"
            }
            // Number the title until it no longer clashes with an existing playlist.
            var title = baseTitle
            var suffix = 2
            // Numbering starts at 2. If both "Road Trip Mix" and "Road Trip Mix 2" are taken, the
            // title becomes "Road Trip Mix 3".
            while (title in taken) {
                title = "$baseTitle ${suffix++}"
            }
            val inspiredBy = "Inspired by ${source.title}"
            val saved = playlistRepository.createPlaylist(
                title = title,
                subtitle = inspiredBy,
                mode = source.mode,
                tracks = tracks,
            )
            while (true) {
                val current = uiState.value
                if (uiState.compareAndSet(
                        current,
                        current.copy(message = "Created \"$title\" (${tracks.size} tracks)"),
                    )
                ) {
                    break
                }
            }
            // The new playlist is loaded before onDone receives its id.
            viewModel.loadPlaylist(saved.id)
            onDone?.invoke(saved.id)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val errorMessage = error.message ?: "Couldn't regenerate playlist"
            while (true) {
                val current = uiState.value
                if (uiState.compareAndSet(
                        current,
                        current.copy(message = errorMessage),
                    )
                ) {
                    break
                }
            }
        } finally {
            while (true) {
                val current = uiState.value
                // The id is cleared only if it still belongs to this playlist, so a regeneration
                // started for another playlist keeps its marker.
                val updated = if (current.regeneratingId == playlistId) {
                    current.copy(regeneratingId = null)
                } else {
                    current
                }
                if (uiState.compareAndSet(current, updated)) {
                    break
                }
            }
        }
    }
}
