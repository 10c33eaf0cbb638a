/*
 * Turns each DataStore Preferences snapshot into one typed value and forwards it to the downstream
 * collector, with kind choosing between the YT connection, the playlist id set, liked track keys
 * or liked album keys. JSON strings are decoded with the shared json instance of the preferences
 * object. Decode failures become null or empty values instead of exceptions, so a corrupt entry
 * never ends the flow.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Maps a [Preferences] snapshot to one stored YT Music value, selected by [kind],
 * and passes it to [downstream].
 */
internal class YtSettingsCollector(
    private val downstream: FlowCollector<Any?>,
    private val keys: YtMusicPreferences,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Each branch casts value to Preferences, so an upstream emitting any other type throws
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val p = value as Preferences
                val cookiesJson = p.stringByName(YtMusicPreferences.cookiesKey)
                // A malformed cookies string decodes to null through runCatching and falls back to
                // an empty map.
                val cookies = cookiesJson?.let {
                    runCatching {
                        keys.json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), it)
                    }.getOrNull()
                } ?: emptyMap()
                val accountName = p.stringByName(YtMusicPreferences.accountNameKey) ?: ""
                // Any stored account details are ignored unless cookies decode to a non-empty map;
                // brand channel fields keep their defaults.
                downstream.emit(
                    if (cookies.isNotEmpty()) {
                        val handle = p.stringByName(YtMusicPreferences.channelHandleKey)
                        val photo = p.stringByName(YtMusicPreferences.photoUrlKey)
                        val connectedAt = p.getLong(YtMusicPreferences.connectedAtKey)
                        YtConnection(cookies, accountName, handle, photo, connectedAt)
                    }
                    else YtConnection.EMPTY
                )
            }
            1 -> {
                val p = value as Preferences
                // Unlike the liked-key branches, a missing or undecodable playlist id set is
                // emitted as null rather than an empty set.
                downstream.emit(
                    p.stringByName(YtMusicPreferences.playlistIdsKey)?.let {
                        runCatching { keys.json.decodeFromString(SetSerializer(Long.serializer()), it) }.getOrNull()
                    }
                )
            }
            2 -> {
                val p = value as Preferences
                downstream.emit(
                    p.stringByName(YtMusicPreferences.likedTrackKeysKey)?.let {
                        runCatching { keys.json.decodeFromString(SetSerializer(String.serializer()), it) }.getOrNull()
                    } ?: emptySet()
                )
            }
            else -> {
                // Every kind other than 0, 1 or 2, including negative values, reads liked album
                // keys.
                val p = value as Preferences
                downstream.emit(
                    p.stringByName(YtMusicPreferences.likedAlbumKeysKey)?.let {
                        runCatching { keys.json.decodeFromString(SetSerializer(String.serializer()), it) }.getOrNull()
                    } ?: emptySet()
                )
            }
        }
    }
}

/** Finds a preference whose key has the same name, yielding null when missing or not a [String]. */
private inline fun Preferences.stringByName(key: Preferences.Key<*>): String? =
    asMap().entries.firstOrNull { it.key.name == key.name }?.value as? String
