/*
 * Turns each DataStore preferences snapshot into one YtConnection and emits it downstream, so
 * every preferences change yields a fresh connection value. Cookies are stored as a JSON object of
 * string pairs and decoded with the shared json instance from ytPreferences. Account fields are
 * read by key name and cast.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

internal class ConnectionFlowCollector(
    private val collector: FlowCollector<YtConnection>,
    private val ytPreferences: YtMusicPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Keys are matched by name, so a value stored with another type reads as null through the
        // cast instead of throwing.
        val rawCookies: String? = value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.COOKIES_KEY.name }?.value as? String
        val cookies: Map<String, String> = if (rawCookies != null) {
            // Malformed cookie JSON is swallowed and treated as no cookies, so the flow emits
            // DISCONNECTED rather than failing.
            runCatching {
                ytPreferences.json.decodeFromString(
                    MapSerializer(String.serializer(), String.serializer()),
                    rawCookies,
                )
            }.getOrNull() ?: emptyMap()
        } else {
            emptyMap()
        }

        // An empty decoded map, for example a stored "{}", also counts as disconnected.
        val connection: YtConnection =
            if (cookies.isNotEmpty()) {
                // A missing accountName becomes "", a blank onBehalfOfUser becomes null, and a
                // missing or blank pageId becomes "".
                YtConnection(
                    cookies = cookies,
                    accountName = (value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.ACCOUNT_NAME_KEY.name }?.value as? String).orEmpty(),
                    channelHandle = value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.CHANNEL_HANDLE_KEY.name }?.value as? String,
                    accountPhotoUrl = value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.PHOTO_URL_KEY.name }?.value as? String,
                    connectedAt = value.safeLong(YtMusicPreferences.CONNECTED_AT_KEY),
                    onBehalfOfUser = (value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.ON_BEHALF_OF_USER_KEY.name }?.value as? String)?.takeIf { it.isNotBlank() },
                    authUserIndex = value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.AUTH_USER_INDEX_KEY.name }?.value as? Int,
                    pageId = (value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.PAGE_ID_KEY.name }?.value as? String)?.takeIf { it.isNotBlank() }.orEmpty(),
                )
            } else {
                YtConnection.DISCONNECTED
            }

        collector.emit(connection)
    }
}
