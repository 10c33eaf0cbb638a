package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Nested map of string keys to string keys to mappings, built explicitly because the nested
 * generic type needs a composed serializer.
 */
private val YtPlaylistMappingBucketSerializer: KSerializer<Map<String, Map<String, YtPlaylistMapping>>> =
  MapSerializer(
    String.serializer(),
    MapSerializer(String.serializer(), YtPlaylistMapping.serializer()),
  )

/**
 * Matches by key name and casts safely, returning 0 when the key is absent or holds a non-Long
 * value.
 */
internal fun Preferences.safeLong(key: Preferences.Key<Long>): Long =
  asMap().entries.firstOrNull { it.key.name == key.name }?.value as? Long ?: 0L
