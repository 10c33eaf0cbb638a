package com.garvinor.app.data.backup

import kotlinx.serialization.Serializable

/**
 * A full LastWave backup: the settings DataStore, saved playlists and recommendation exclusions.
 * [type] tells a backup from other JSON (such as the playlist mirror); [schemaVersion] above
 * [BackupRepository.SCHEMA_VERSION] comes from a newer app and is not restored.
 */
@Serializable
data class BackupFile(
    val type: String = BackupRepository.BACKUP_TYPE,
    val schemaVersion: Int = BackupRepository.SCHEMA_VERSION,
    val createdAtMillis: Long = 0L,
    val name: String = "",
    val prefs: BackupPrefsSnapshot = BackupPrefsSnapshot(),
    val playlists: List<BackupPlaylistSnapshot> = emptyList(),
    val exclusions: List<BackupRecommendationExclusionSnapshot> = emptyList(),
)

/** The settings, one map per stored value type. */
@Serializable
data class BackupPrefsSnapshot(
    val stringPrefs: Map<String, String> = emptyMap(),
    val booleanPrefs: Map<String, Boolean> = emptyMap(),
    val intPrefs: Map<String, Int> = emptyMap(),
    val longPrefs: Map<String, Long> = emptyMap(),
    val stringSetPrefs: Map<String, List<String>> = emptyMap(),
)

/** One saved_playlists row; the parameter order is the entity's. */
@Serializable
data class BackupPlaylistSnapshot(
    val id: Long,
    val title: String,
    val subtitle: String,
    val mode: String,
    val tracksJson: String,
    val createdAtMillis: Long,
    val discoverSignature: String? = null,
    val customCoverUri: String? = null,
    val isPinned: Boolean = false,
)

/** One recommendation_exclusions row. */
@Serializable
data class BackupRecommendationExclusionSnapshot(
    val trackKey: String,
    val excludedAtMillis: Long,
    val trackName: String = "",
    val artistName: String = "",
)
