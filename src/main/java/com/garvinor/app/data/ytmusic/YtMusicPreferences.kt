package com.garvinor.app.data.ytmusic

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.garvinor.app.data.local.recoverPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Nested map of string keys to string keys to mappings, built explicitly because the nested
 * generic type needs a composed serializer.
 */
internal val YtPlaylistMappingBucketSerializer: KSerializer<Map<String, Map<String, YtPlaylistMapping>>> =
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

// DataStore persistence for the YouTube Music connection (cookies, account and selected channel),
// playlist sync settings and mappings, and library playlist visibility and pins. Sets and maps are
// stored as JSON strings.
@Singleton
class YtMusicPreferences @Inject constructor(
  val store: DataStore<Preferences>,
) {
  companion object {
    // The names are persisted, so renaming one orphans values already saved.
    val COOKIES_KEY = stringPreferencesKey("yt_cookies")
    val ACCOUNT_NAME_KEY = stringPreferencesKey("yt_account_name")
    val CHANNEL_HANDLE_KEY = stringPreferencesKey("yt_channel_handle")
    val PHOTO_URL_KEY = stringPreferencesKey("yt_photo_url")
    val CONNECTED_AT_KEY = longPreferencesKey("yt_connected_at")
    val ON_BEHALF_OF_USER_KEY = stringPreferencesKey("yt_on_behalf_of_user")
    val AUTH_USER_INDEX_KEY = intPreferencesKey("yt_auth_user_index")
    val PAGE_ID_KEY = stringPreferencesKey("yt_page_id")
    val MAPPINGS_KEY = stringPreferencesKey("yt_playlist_mappings")
    val LIBRARY_CACHE_KEY = stringPreferencesKey("yt_library_cache")
    val HIDDEN_LIBRARY_PLAYLIST_IDS_KEY = stringPreferencesKey("yt_hidden_library_playlist_ids")
    val PINNED_LIBRARY_PLAYLIST_IDS_KEY = stringPreferencesKey("yt_pinned_library_playlist_ids")
    val SYNC_ENABLED_KEY = booleanPreferencesKey("yt_sync_enabled")
    val SYNCED_PLAYLIST_IDS_KEY = stringPreferencesKey("yt_synced_playlist_ids")
    val HISTORY_SYNC_ENABLED_KEY = booleanPreferencesKey("yt_history_sync_enabled")
    val LAST_SYNC_KEY = longPreferencesKey("yt_last_sync")

    /** Mappings of the account's own channel (no brand channel selected). */
    const val PRIMARY_BUCKET = "primary"
  }

  val json: Json = Json(builderAction = JSON_CONFIG)

  private val data: Flow<Preferences> = store.data.recoverPreferences("YtMusicPreferences")

  /** Stored toggle, or "on" whenever cookies are stored and no toggle was written. */
  val syncEnabled: Flow<Boolean> = SyncEnabledFlow(data)

  /** True until turned off. */
  val historySyncEnabled: Flow<Boolean> = HistorySyncEnabledFlow(data)

  /** Millis of the last finished sync, 0 when none. */
  val lastSyncAt: Flow<Long> = LastSyncFlow(data)

  /** Null means no selection was made yet, which is kept apart from an empty selection. */
  val syncedPlaylistIds: Flow<Set<Long>?> = SyncedPlaylistIdsFlow(data, this)

  val hiddenLibraryPlaylistIds: Flow<Set<String>> = HiddenPlaylistIdsFlow(data, this)

  val pinnedLibraryPlaylistIds: Flow<Set<String>> = PinnedPlaylistIdsFlow(data, this)

  /** Mappings of the selected channel, keyed by local playlist id. */
  val playlistMappings: Flow<Map<Long, YtPlaylistMapping>> = BucketMappingsFlow(data, this)

  /**
   * Bucket of the selected channel: the brand channel's user id, else its page id, else the
   * primary bucket.
   */
  fun channelBucket(prefs: Preferences): String {
    val onBehalfOfUser = prefs.asMap().entries.firstOrNull { it.key.name == ON_BEHALF_OF_USER_KEY.name }?.value as? String
    val pageId = prefs.asMap().entries.firstOrNull { it.key.name == PAGE_ID_KEY.name }?.value as? String
    return onBehalfOfUser?.takeIf { it.isNotBlank() }
      ?: pageId?.takeIf { it.isNotBlank() }
      ?: PRIMARY_BUCKET
  }

  /** Every channel's mappings; a missing or undecodable value reads as none. */
  fun readAllBuckets(prefs: Preferences): Map<String, Map<String, YtPlaylistMapping>> {
    val raw = prefs.asMap().entries.firstOrNull { it.key.name == MAPPINGS_KEY.name }?.value as? String
      ?: return emptyMap()
    return runCatching { json.decodeFromString(YtPlaylistMappingBucketSerializer, raw) }.getOrDefault(emptyMap())
  }

  /** The selected channel's mappings; entries whose key is not a number are dropped. */
  fun readBucketMappings(prefs: Preferences): Map<Long, YtPlaylistMapping> =
    readAllBuckets(prefs)[channelBucket(prefs)].orEmpty()
      .mapNotNull { (key, value) -> key.toLongOrNull()?.let { it to value } }
      .toMap()

  suspend fun setMappings(mappings: Map<Long, YtPlaylistMapping>) {
    store.edit { it.setMappingsPrefs(this, mappings) }
  }

  /**
   * Stores a new connection: the cookies as a JSON object and the account identity, in one edit.
   */
  suspend fun saveConnection(
    cookies: Map<String, String>,
    accountName: String,
    channelHandle: String?,
    photoUrl: String?,
    connectedAt: Long,
  ) {
    store.edit {
      it[COOKIES_KEY] = json.encodeToString(MapSerializer(String.serializer(), String.serializer()), cookies)
      it[ACCOUNT_NAME_KEY] = accountName
      if (channelHandle != null) it[CHANNEL_HANDLE_KEY] = channelHandle else it.remove(CHANNEL_HANDLE_KEY)
      if (photoUrl != null) it[PHOTO_URL_KEY] = photoUrl else it.remove(PHOTO_URL_KEY)
      it[CONNECTED_AT_KEY] = connectedAt
    }
  }

  suspend fun clearConnection() {
    store.edit { com.garvinor.app.data.ytmusic.clearConnection(it) }
  }

  suspend fun saveChannelSelection(
    onBehalfOfUser: String?,
    authUserIndex: Int?,
    pageId: String,
    accountName: String,
    channelHandle: String?,
    photoUrl: String?,
  ) {
    store.edit { com.garvinor.app.data.ytmusic.saveChannelSelection(it, onBehalfOfUser, authUserIndex, pageId, accountName, channelHandle, photoUrl) }
  }

  suspend fun setSelectedChannel(onBehalfOfUser: String?, authUserIndex: Int?, pageId: String) {
    store.edit { it.setSelectedChannelPrefs(onBehalfOfUser, authUserIndex, pageId) }
  }

  suspend fun setSyncEnabled(enabled: Boolean) {
    store.edit { it.setSyncEnabledPrefs(enabled) }
  }

  suspend fun setSyncedPlaylistIds(ids: Set<Long>?) {
    store.edit { it.setSyncedPlaylistIdsPrefs(ids, this) }
  }

  suspend fun setHistorySyncEnabled(enabled: Boolean) {
    store.edit { com.garvinor.app.data.ytmusic.setHistorySyncEnabled(it, enabled) }
  }

  suspend fun setLastSyncAt(millis: Long) {
    store.edit { com.garvinor.app.data.ytmusic.setLastSyncAt(it, millis) }
  }

  suspend fun setLibraryPlaylistVisible(playlistId: String, visible: Boolean) {
    store.edit { com.garvinor.app.data.ytmusic.setLibraryPlaylistVisible(it, json, visible, playlistId) }
  }

  suspend fun setAllLibraryPlaylistsVisible(visible: Boolean, playlistIds: Set<String>) {
    store.edit { com.garvinor.app.data.ytmusic.setAllLibraryPlaylistsVisible(it, json, visible, playlistIds) }
  }

  suspend fun setPinned(remotePlaylistId: String, pinned: Boolean) {
    coroutineScope {
      store.edit { it.setPinnedPrefs(pinned, remotePlaylistId, this@YtMusicPreferences, this@coroutineScope) }
    }
  }
}
