/*
 * Rewrites the current channel's playlist mappings inside the shared JSON blob and leaves every
 * other channel's bucket as it was read.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setMappingsPrefs(
    ytMusicPreferences: YtMusicPreferences,
    mappings: Map<Long, YtPlaylistMapping>,
) {
    val allBuckets = ytMusicPreferences.readAllBuckets(this).toMutableMap()
    // The bucket is read from these same preferences.
    val currentBucket = ytMusicPreferences.channelBucket(this)
    // Keys become strings, so mapping key 42 is stored under "42".
    allBuckets[currentBucket] = mappings.mapKeys { it.key.toString() }
    this[YtMusicPreferences.MAPPINGS_KEY] = ytMusicPreferences.json.encodeToString(
        YtPlaylistMappingBucketSerializer,
        allBuckets,
    )
}
