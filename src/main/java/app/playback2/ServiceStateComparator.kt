package app.playback2

internal fun sameServiceState(
    a: MusicPlayerState,
    b: MusicPlayerState,
): Boolean =
    a.currentTrack == b.currentTrack
			&& a.queue == b.queue
			&& a.currentIndex == b.currentIndex
			&& a.isPlaying == b.isPlaying
			&& a.isBuffering == b.isBuffering
			&& a.durationMs == b.durationMs
			&& a.speed == b.speed
			&& a.shuffleEnabled == b.shuffleEnabled
			&& a.repeatMode == b.repeatMode
			&& (a.isPlaying || b.isPlaying || a.positionMs == b.positionMs)
