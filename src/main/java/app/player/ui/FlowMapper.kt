/*
 * Maps each value from one upstream flow into a typed downstream value, using a case index fixed
 * at construction. Each case casts the incoming value to the type it expects. It then derives a
 * settings object, a single field, a pair or a size, and forwards the result to the wrapped
 * collector. Preference cases read keys through the resolve helper and swap missing or
 * out-of-range values for defaults. The size cases may drop a value instead of emitting it, and
 * two cases hand off to private helpers.
 */
package app.player.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.unit.Constraints
import androidx.datastore.preferences.core.Preferences
import app.di.EncodedTables
import app.feed2.ThemeUiState
import app.importer.SavedPlaylist
import app.playback2.MusicPlayerState
import app.playback2.PlaybackChromeState
import app.playback2.TrackRef
import app.prefs.AccentKeys
import app.prefs.AccentMode
import app.prefs.AccountInfo
import app.prefs.AudioQuality
import app.prefs.AuthKeys
import app.prefs.ColorSettings
import app.prefs.EqPresetLookup
import app.prefs.EqualizerKeys
import app.prefs.EqualizerSettings
import app.prefs.PlaybackKeys
import app.prefs.PlaybackSettings
import app.prefs.ScrobblerKeys
import app.prefs.SettingsPreferences
import app.prefs.SpeedSettings
import com.garvinor.app.data.qobuz.QobuzMusicApi
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.preferenceValue
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

// Finds a preference by key name; a value of another type counts as missing.
private inline fun <reified V> Preferences.resolve(key: Preferences.Key<V>): V? =
    asMap().entries.firstOrNull { it.key.name == key.name }?.value as? V

internal class FlowMapper<in T>(
    private val downstream: FlowCollector<T>,
    private val caseIndex: Int,
) : FlowCollector<Any?> {

    /**
     * Builds PlaybackSettings from a preferences snapshot, giving every missing key its own
     * default; case 13 calls it.
     */
    private suspend fun emitSettings(value: Any?) {
        val snapshot = value as Preferences
        val dynamicNowPlaying = snapshot.resolve(PlaybackKeys.dynamicNowPlaying) ?: false
        val useCustomFont = snapshot.resolve(PlaybackKeys.useCustomFont) ?: true
        val pinnedFriends = snapshot.resolve(PlaybackKeys.pinnedFriends) ?: emptySet()
        val preferQobuzStreaming = snapshot.resolve(PlaybackKeys.preferQobuzStreaming) ?: true
        val qobuzValue = snapshot.resolve(PlaybackKeys.qobuzQuality)
        // A stored quality is kept only if it is in the allowed set, so a missing or unlisted
        // value gives 27.
        val qobuzQuality = if (qobuzValue != null && qobuzValue in SettingsPreferences.validQobuzQualities) qobuzValue else 27
        val musicEnhancer = snapshot.resolve(PlaybackKeys.musicEnhancer) ?: false
        val lyricsAnimationName = snapshot.resolve(PlaybackKeys.lyricsAnimation)
        // A missing or unrecognised stored key falls back to APPLE_FLUID.
        val lyricsAnimation = AudioQuality.entries.find { it.key == lyricsAnimationName } ?: AudioQuality.APPLE_FLUID
        val crossfadeEnabled = snapshot.resolve(PlaybackKeys.crossfadeEnabled) ?: false
        // Clamped to 1..10 seconds, so a stored 0 becomes 1, 15 becomes 10, and a missing value
        // gives 5.
        val crossfadeSeconds = (snapshot.resolve(PlaybackKeys.crossfadeSeconds) ?: 5).coerceIn(1, 10)
        val wavySeekbarEnabled = snapshot.resolve(PlaybackKeys.wavySeekbarEnabled) ?: true
        val downloadLyrics = snapshot.resolve(PlaybackKeys.downloadLyrics) ?: true
        // Arguments are positional, so their order must match the PlaybackSettings constructor.
        downstream.emit(PlaybackSettings(dynamicNowPlaying, useCustomFont, pinnedFriends, preferQobuzStreaming, qobuzQuality, musicEnhancer, lyricsAnimation, crossfadeEnabled, crossfadeSeconds, wavySeekbarEnabled, downloadLyrics) as T)
    }


    /**
     * Reduces a player state to position and duration only; case 16 calls it.
     */
    private suspend fun emitTrackRef(value: Any?) {
        val state = value as MusicPlayerState
        downstream.emit(TrackRef(state.positionMs, state.durationMs) as T)
    }

    /**
     * Every cast to T is unchecked, so a mismatched result shows up only where downstream uses it,
     * while a wrong input type fails at the input cast.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Only these two fields are reset; everything else is copied as is.
                downstream.emit((value as MusicPlayerState).copy(shuffleEnabled = false, repeatMode = 0) as T)
            }
            1 -> downstream.emit((value as PlaybackSettings).downloadLyrics as T)
            2 -> {
                downstream.emit((value as SpeedSettings).packages as T)
            }
            3 -> {
                // Drops playlists whose mode is "liked" and keeps the rest in order.
                downstream.emit((value as List<SavedPlaylist>).filter { it.mode != "liked" } as T)
            }
            4 -> {
                // An e0_2 state rethrows its b, d_2 forwards its b, and the remaining two variants
                // raise IllegalStateException.
                when (val state = value as N1.n0_2<*>) {
                    is N1.e0_2<*> -> throw state.b

                    is N1.d_2<*> -> {
                        downstream.emit(state.b as T)
                    }

                    is N1.c0_2<*>, is N1.r0_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542".toString()
                    )
                }
            }
            // A stored connected flag wins; without it, a non-blank cookie counts as connected,
            // and a missing cookie gives false.
            5 -> downstream.emit(((value as Preferences).resolve(YtMusicPreferences.connectedKey) ?: (value.resolve(YtMusicPreferences.cookieKey)?.isNotBlank() == true)) as T)
            6 -> {
                downstream.emit((value as Preferences).preferenceValue(YtMusicPreferences.lastSyncKey) as T)
            }
            7 -> {
                val state = value as ThemeUiState
                // Only the primary and secondary colors are forwarded, as a pair.
                downstream.emit(Pair(state.colorScheme.primary, state.colorScheme.secondary) as T)
            }
            8 -> {
                val size = value as Size
                // An unspecified size maps to t4.g_2.c, and a side under 0.5 emits nothing; for
                // width 99.6 and infinite height, the width becomes a_2(100) and the height
                // becomes b_2.
                val imageSize = if (size.isUnspecified) {
                    t4.g_2.c
                } else if (size.width >= 0.5 && size.height >= 0.5) {
                    t4.g_2(
                        if (size.width.isFinite()) t4.a_2(size.width.roundToInt()) else t4.b_2,
                        if (size.height.isFinite()) t4.a_2(size.height.roundToInt()) else t4.b_2,
                    )
                } else {
                    null
                }
                if (imageSize != null) {
                    downstream.emit(imageSize as T)
                }
            }
            9 -> {
                val constraints = value as Constraints
                // Zero constraints emit nothing; bounded sides use their max, unbounded ones use
                // t4.b_2, so a bounded maxWidth of 320 with unbounded height gives g_2(a_2(320),
                // b_2).
                val imageSize = if (constraints.isZero) {
                    null
                } else {
                    t4.g_2(
                        if (constraints.hasBoundedWidth) t4.a_2(constraints.maxWidth) else t4.b_2,
                        if (constraints.hasBoundedHeight) t4.a_2(constraints.maxHeight) else t4.b_2,
                    )
                }
                if (imageSize != null) {
                    downstream.emit(imageSize as T)
                }
            }
            10 -> {
                val snapshot = value as Preferences
                val gainsText = snapshot.resolve(EqualizerKeys.eqGainsKey)
                // Unparsable entries are dropped before the count, so 16 entries with one
                // non-number still give 15 and pass; NaN or infinite gains become 0, and others
                // are clamped to ±8, e.g. 9.5 to 8.
                val gains = gainsText?.split(',')?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.size == 15 }?.map { if (it.isInfinite() || it.isNaN()) 0f else it.coerceIn(-8f, 8f) }
                // The stored name is kept only if it is "Custom" or a preset the lookup finds;
                // otherwise the default preset's name is used.
                val presetName = snapshot.resolve(EqualizerKeys.eqPresetKey)?.takeIf { name -> name == "Custom" || EqPresetLookup.find(name) != null } ?: EqPresetLookup.DEFAULT.name
                val enabled = snapshot.resolve(EqualizerKeys.eqEnabledKey) ?: false
                // Without valid stored gains, the named preset's gains are used, and if the lookup
                // returns null for that name, the default preset's gains are used.
                downstream.emit(EqualizerSettings(presetName, gains ?: (EqPresetLookup.find(presetName)?.gains ?: EqPresetLookup.DEFAULT.gains), enabled) as T)
            }
            11 -> {
                val snapshot = value as Preferences
                val enabled = snapshot.resolve(ScrobblerKeys.enabledKey) ?: false
                val nowPlaying = snapshot.resolve(ScrobblerKeys.nowPlayingKey) ?: true
                // Clamped to 25..90, with 50 when missing; a stored 10 becomes 25.
                val threshold = (snapshot.resolve(ScrobblerKeys.thresholdKey) ?: 50).coerceIn(25, 90)
                val packages = snapshot.resolve(ScrobblerKeys.packagesKey) ?: emptySet()
                downstream.emit(SpeedSettings(enabled, nowPlaying, threshold, packages) as T)
            }

            12 -> {
                val snapshot = value as Preferences
                // Declared var because blank or missing values are replaced just below.
                var appId = snapshot.resolve(AuthKeys.appIdKey)
                var appSecret = snapshot.resolve(AuthKeys.appSecretKey)
                val decodeKey = EncodedTables.decodeKey
                // Missing credentials fall back to the bundled encoded ones.
                if (appId == null || appId.isBlank()) {
                    appId = QobuzMusicApi.decode(EncodedTables.encodedAppId, decodeKey)
                }
                if (appSecret == null || appSecret.isBlank()) {
                    appSecret = QobuzMusicApi.decode(EncodedTables.encodedAppSecret, decodeKey)
                }
                // Token and user id default to empty strings, and the last constructor argument is
                // always true.
                val userToken = snapshot.resolve(AuthKeys.userTokenKey) ?: ""
                val userId = snapshot.resolve(AuthKeys.userIdKey) ?: ""
                AccountInfo(appId, appSecret, userToken, userId, true).also { accountInfo ->
                    downstream.emit(accountInfo as T)
                }
            }

            13 -> {
                emitSettings(value)
            }

            14 -> {
                val snapshot = value as Preferences
                // Both accent colors default to fixed hex strings when unset.
                val accent = snapshot.resolve(AccentKeys.accentKey) ?: "#E03030"
                val accentLight = snapshot.resolve(AccentKeys.accentLightKey) ?: "#FF6060"
                val modeKey = snapshot.resolve(AccentKeys.accentModeKey)
                // An unknown or missing mode key falls back to MANUAL.
                val mode = AccentMode.entries.find { it.key == modeKey } ?: AccentMode.MANUAL
                val amoled = snapshot.resolve(AccentKeys.amoledKey) ?: false
                val liquidGlass = snapshot.resolve(AccentKeys.liquidGlassKey) ?: false
                downstream.emit(ColorSettings(accent, accentLight, mode, amoled, liquidGlass) as T)
            }

            // Emits a lighter view of the player state in which the queue is reduced to its size.
            15 -> downstream.emit(
                (value as MusicPlayerState).let { state ->
                    PlaybackChromeState(
                        currentTrack = state.currentTrack,
                        sourceLabel = state.sourceLabel,
                        isPlaying = state.isPlaying,
                        isBuffering = state.isBuffering,
                        queueSize = state.queue.size,
                    )
                } as T,
            )

            16 -> {
                emitTrackRef(value)
            }

            else -> downstream.emit((value as PlaybackSettings).musicEnhancer as T)
        }
    }
}
