/*
 * Suspend function object that forwards the given id set and its stored track to the view model's
 * resolveLikedTrackIds and returns that result.
 */
package app.player.ui

import com.garvinor.app.playback.PlayableTrack

class TrackSetLambda(repo: PlayerViewModel, track: PlayableTrack) : suspend (Set<Long>) -> Any? {

    val repo: PlayerViewModel = repo
    val track: PlayableTrack = track

    override suspend fun invoke(tracks: Set<Long>): Any? {
        return repo.resolveLikedTrackIds(tracks, track)
    }
}
