/*
 * Suspending wrapper that forwards the current track straight to publishLocalTrackQuality.
 */
package com.garvinor.app.playback

internal suspend fun MusicPlayer.publishLocalTrackQualityLater(currentTrack: PlayableTrack) {
    publishLocalTrackQuality(currentTrack)
}
