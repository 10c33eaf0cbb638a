package com.garvinor.app.campaign

import com.garvinor.app.playback.PlayableTrack

/**
 * Queue-interleaving logic for campaign tracks: after every [RUN] organic
 * tracks, the next campaign creative (if any) is inserted as an ad-style entry
 * ([PlayableTrack.isCampaign] = true).
 *
 * Invariants guaranteed:
 *  - every organic track appears exactly once, in its original order;
 *  - campaign entries are inserted only AFTER organic indices where
 *    `(index + 1) % RUN == 0`, i.e. every Nth organic slot is followed by at
 *    most one campaign creative.
 */
object CampaignQueueInjection {

    /** Insert a campaign creative after every [RUN] organic tracks (cadence 1-in-4). */
    const val RUN = 4

    /**
     * Result of an injection pass.
     * @property items the new queue, with campaign creatives interleaved.
     * @property adjustedTargetIndex the new index of [CampaignQueueInjection.inject]'s
     *   `targetOriginalIndex` track (or -1 if not found), so a caller can jump
     *   to what was previously found at the original index.
     */
    data class Result(val items: List<PlayableTrack>, val adjustedTargetIndex: Int)

    /**
     * Walk [baseItems] and interleave a campaign creative per [RUN] organic tracks.
     * [campaignForSlot] is invoked once per campaign insertion point; [offset] is
     * the original queue index of the first item in [baseItems].
     */
    suspend fun inject(
        baseItems: List<PlayableTrack>,
        offset: Int = 0,
        targetOriginalIndex: Int = -1,
        campaignForSlot: suspend () -> PlayableTrack?,
    ): Result {
        /**
         * Capacity is the worst case of one campaign entry per RUN organic tracks, plus one. For
         * example, 10 tracks reserve 10 + 2 + 1 = 13 slots.
         */
        val items = ArrayList<PlayableTrack>(baseItems.size + baseItems.size / RUN + 1)
        var adjustedTargetIndex = -1
        baseItems.forEachIndexed { i, track ->
            val originalIndex = i + offset
            // Recorded before the add, so the index points at the track's own position after the
            // earlier insertions. It stays -1 when the target is outside offset..offset+size-1.
            if (originalIndex == targetOriginalIndex) adjustedTargetIndex = items.size
            items += track
            // The cadence uses the original index, so a batch starting at offset 2 gets its first
            // slot after index 3, not after its fourth item.
            if ((originalIndex + 1) % RUN == 0) {
                // A null creative leaves the slot empty, and organic order is unchanged.
                campaignForSlot()?.let { items += it.asCampaignEntry() }
            }
        }
        return Result(items, adjustedTargetIndex)
    }

    /** Mark a resolved campaign creative as a campaign entry. */
    private fun PlayableTrack.asCampaignEntry(): PlayableTrack = copy(isCampaign = true)
}
