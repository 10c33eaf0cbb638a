/*
 * Adds a campaign item to a track list and starts queue playback on the main thread, unless a
 * newer play request has come in since.
 */
package com.garvinor.app.playback

import com.garvinor.app.campaign.CampaignQueueInjection
import com.garvinor.app.campaign.Campaigns

private suspend fun MusicPlayer.injectCampaignAndStartQueue(
    baseTracks: List<PlayableTrack>,
    startIndex: Int,
    generation: Long,
    queueContext: String?,
    label: String?,
    endlessDiscover: Boolean,
    enableRadioContinuation: Boolean,
    startShuffled: Boolean,
) {
    val injection = try {
        CampaignQueueInjection.inject(baseTracks, targetIndex = startIndex) {
            Campaigns.nextForSlotForGenre(queueContext)
        }
    } catch (e: Exception) {
        // Any injection failure falls back to the unchanged list.
        null
    }

    val injectedTracks = injection?.items ?: baseTracks
    // A negative adjusted index is ignored and the start index is clamped instead, so startIndex 7
    // on 5 tracks starts at 4.
    val explicitIndex = injection?.adjustedTargetIndex
        ?.takeIf { it >= 0 }
        ?.coerceIn(0, injectedTracks.lastIndex)
    val initialIndex = explicitIndex ?: startIndex.coerceIn(injectedTracks.indices)

    onMain {
        // A newer request raises the generation, so this stale one is dropped.
        if (generation != playRequestGeneration.get()) return@onMain
        startResolvedQueuePlayback(
            injectedTracks,
            initialIndex,
            0L,
            label,
            endlessDiscover || enableRadioContinuation,
            startShuffled,
        )
    }
}
