package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

object YtPlaylistUtils {
    /**
     * Serializer for maps from string keys to playlist mappings.
     */
    val playlistMappingSerializer = MapSerializer(String.serializer(), YtPlaylistMapping.serializer())

    /** Looks the key up by name; a missing or non-Long value reads as 0. */
    fun getLongPreference(prefs: Preferences, key: Preferences.Key<Long>): Long =
        prefs.asMap().entries.firstOrNull { entry -> entry.key.name == key.name }?.value as? Long ?: 0L
}
