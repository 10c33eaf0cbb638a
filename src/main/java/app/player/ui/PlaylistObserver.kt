/*
 * Collects the playlist repository's stateFlow with a type-0 PlaylistCollector, so each emission
 * refreshes playlists while retryMixQueue is true.
 */
package app.player.ui

import kotlinx.coroutines.CoroutineScope

class PlaylistObserver(
    private val instance: PlaybackRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = this.instance
        val stateFlow = repository.playlistRepository.stateFlow
        stateFlow.collect(PlaylistCollector(repository, 0))
    }
}
