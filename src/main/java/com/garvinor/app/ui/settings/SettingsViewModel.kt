/*
 * Backs the settings screen by exposing stored preferences as StateFlows and offering one setter
 * per option. Most store flows pass through settingsState, which turns an upstream error into a
 * logged default and shares the result in viewModelScope while the screen subscribes. Screen-only
 * state such as dialogs, messages, pending restores, the installed app list and cache size lives
 * in one SettingsScreenState held in _uiState and changed through update. Setters hand their write
 * to launchAction, which runs it in its own coroutine, and audio options push the change to the
 * native engine before storing it. The equalizer keeps a local copy of its gains so slider drags
 * reach the engine at once, with the store written only by commitEqualizerGains.
 */
package com.garvinor.app.ui.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.R
import com.garvinor.app.data.backup.BackupRepository
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.download.deleteAllDownloadedFiles
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.local.AppLanguage
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.EqualizerSettings
import com.garvinor.app.data.local.MiscSettings
import com.garvinor.app.data.local.ScrobblerPreferences
import com.garvinor.app.data.local.ScrobblerSettings
import com.garvinor.app.data.local.SessionData
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemeMode
import com.garvinor.app.data.local.ThemeSettings
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.AuthRepository
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.update.AppUpdateManager
import com.garvinor.app.data.ytmusic.SyncOutcome
import com.garvinor.app.data.ytmusic.YtConnection
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import com.garvinor.app.playback.InternalDirectAvailability
import com.garvinor.app.playback.LoudnessMode
import com.garvinor.app.playback.LoudnessPrefs
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.NativeAudioEngine
import com.garvinor.app.playback.usb.InternalDirectPrefs
import com.garvinor.app.playback.usb.UsbExclusivePrefs
import com.garvinor.app.presence.DiscordPresencePreferences
import com.garvinor.app.util.AppLocaleManager
import com.garvinor.app.util.FileExportHelper
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Log tag shared by the fallback logging and the YouTube Music warnings below.
 */
private const val SETTINGS_TAG = "SettingsViewModel"

/**
 * Upstream collection stays active for 5 000 ms after the last subscriber leaves, so a subscriber
 * that returns within that window, such as after a configuration change, reuses the running
 * collection instead of restarting every store read; after that each StateFlow keeps its last
 * value.
 */
private val SettingsSharing = SharingStarted.WhileSubscribed(5_000)

/**
 * On an upstream exception, logs it with the source name and emits the fallback once; the flow
 * then completes, so later changes from that source are no longer seen by this collection.
 */
private fun <T> Flow<T>.withSettingsFallback(source: String, fallback: T): Flow<T> =
    catch { error ->
        Log.e(SETTINGS_TAG, "$source unavailable; using safe defaults", error)
        emit(fallback)
    }

/** Everything the settings screen shows that is not a stored setting: dialogs, pending restore, messages. */
internal data class SettingsScreenState(
    val toastMessage: String? = null,
    val importResultMessage: String? = null,
    val statusMessage: String? = null,
    val recommendationsExcludedTracksCount: Int = 0,
    val showClearAllConfirm: Boolean = false,
    val showSessionKeyDialog: Boolean = false,
    val showColorWheel: Boolean = false,
    val restoreConsentPending: Boolean = false,
    val pendingRestoreUri: Uri? = null,
    val pendingRestoreDescription: String? = null,
    val pendingRestoreKind: PendingRestoreKind? = null,
    val pendingBackupContent: String? = null,
    val pendingBackupPlaylistCount: Int? = null,
    val cacheSizeBytes: Long = 0L,
    val checkingUpdate: Boolean = false,
    val installedApps: List<InstalledPlayerApp> = emptyList(),
)

/** An app the external-app scrobbler can follow. */
data class InstalledPlayerApp(val packageName: String, val label: String)

/**
 * The settings screen: account, theme and language, playback and audio, lyrics, scrobbling,
 * Discord presence, telemetry, YouTube Music and Spotify, backup and restore, cache, about.
 * Each setter writes its store at once; the screen reads the stores back through the flows here.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    internal val authRepository: AuthRepository,
    internal val authCallback: LastFmAuthCallbackCoordinator,
    internal val homeRepository: HomeRepository,
    internal val sessionPreferences: SessionPreferences,
    private val themeRepository: ThemeRepository,
    internal val settingsPreferences: SettingsPreferences,
    internal val audioEngine: Lazy<NativeAudioEngine>,
    internal val generateRepository: GenerateRepository,
    internal val discoverRepository: DiscoverRepository,
    internal val backupRepository: BackupRepository,
    internal val playlistRepository: PlaylistRepository,
    internal val musicPlayer: MusicPlayer,
    private val downloadManager: TrackDownloadManager,
    internal val fileExportHelper: FileExportHelper,
    private val scrobblerPreferences: ScrobblerPreferences,
    private val discordPresencePreferences: DiscordPresencePreferences,
    private val equalizerPreferences: EqualizerPreferences,
    private val loudnessPrefs: LoudnessPrefs,
    internal val ytAuthManager: YtMusicAuthManager,
    internal val ytMusicSyncManager: YtMusicSyncManager,
    internal val ytMusicPreferences: YtMusicPreferences,
    private val ytMusicLibraryManager: YtMusicLibraryManager,
    private val downloadedTrackDao: DownloadedTrackDao,
    private val podcastProgressStore: PodcastProgressStore,
    private val appLocaleManager: AppLocaleManager,
    internal val playlistImportManager: PlaylistImportManager,
    internal val innerTube: InnerTubeMusicApi,
    private val appUpdateManager: AppUpdateManager,
    private val spotifyPreferences: SpotifyPreferences,
    @ApplicationContext internal val context: Context,
) : ViewModel() {

    // Used for string lookups; falls back to the injected context when applicationContext is null.
    internal val appContext: Context = context.applicationContext ?: context

    // One holder for all screen-only state; every change here goes through update, which applies
    // the copy atomically, so two coroutines setting different fields do not overwrite each other.
    // The underscored holders are internal so extension functions and helper classes in this
    // module can write them while the screen reads the read-only views.
    internal val _uiState = MutableStateFlow(SettingsScreenState())
    internal val uiState: StateFlow<SettingsScreenState> = _uiState.asStateFlow()

    // Starts null; init launches an AvatarUrlCollector over the stored session and hands it this
    // view model.
    internal val _avatarUrl = MutableStateFlow<String?>(null)
    val avatarUrl: StateFlow<String?> = _avatarUrl.asStateFlow()

    /** The Last.fm web sign-in page to open; set while a connect is pending. */
    internal val _lastFmAuthUrl = MutableStateFlow<String?>(null)
    val lastFmAuthUrl: StateFlow<String?> = _lastFmAuthUrl.asStateFlow()
    // Cleared both when a connect starts and when it is cancelled.
    internal val _lastFmConnecting = MutableStateFlow(false)
    val lastFmConnecting: StateFlow<Boolean> = _lastFmConnecting.asStateFlow()

    // Each new query is delivered to the SearchResultsCollector launched in init; the results
    // holder is internal so that collector path can write it.
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    internal val _searchResults = MutableStateFlow<List<MatchResult>>(emptyList())
    val searchResults: StateFlow<List<MatchResult>> = _searchResults.asStateFlow()

    /** The equalizer as last stored, kept here so a slider drag can move one band at once. */
    internal var immediateEqEnabled: Boolean = false
    // Starts flat; FLAT_GAINS is converted into a new array, so edits here never reach the shared
    // constant.
    internal var immediateEqGains: FloatArray = EqualizerPreferences.FLAT_GAINS.toFloatArray()

    // Adds the logged fallback, then shares the flow with initial as the value seen before the
    // first store read and again whenever the source fails.
    private fun <T> Flow<T>.settingsState(source: String, initial: T): StateFlow<T> =
        withSettingsFallback(source, initial).stateIn(viewModelScope, SettingsSharing, initial)

    // Recomputed whenever either the stored session or the auth state emits; mergeSessionUsername
    // builds the result from both, and SessionData() is shown until the first pair arrives.
    val session: StateFlow<SessionData> = combine(sessionPreferences.session, authRepository.authState) { base, auth ->
        mergeSessionUsername(base, auth)
    }.settingsState("Session", SessionData())
    // Built on the combined session flow rather than the raw store, and logged under the same
    // Session source as its neighbours.
    val isLastFmSignedIn: StateFlow<Boolean> = SettingsViewModelSpecialMap2(session).settingsState("Session", false)
    // HasCredentialsFlow yields true only when key and secret are both non-blank, so
    // whitespace-only values count as missing.
    val hasApiCredentials: StateFlow<Boolean> = HasCredentialsFlow(session).settingsState("Session", false)
    val guestMode: StateFlow<Boolean> = sessionPreferences.guestMode.settingsState("Session", false)

    val settings: StateFlow<MiscSettings> = settingsPreferences.settings.settingsState("Settings", MiscSettings())
    val theme: StateFlow<ThemeSettings> = themeRepository.themePreferences.settings.settingsState("Theme", ThemeSettings())
    val scrobbler: StateFlow<ScrobblerSettings> = scrobblerPreferences.settings.settingsState("Scrobbler", ScrobblerSettings())
    val discordPresenceEnabled: StateFlow<Boolean> = discordPresencePreferences.enabled.settingsState("Discord", false)
    val equalizer: StateFlow<EqualizerSettings> = equalizerPreferences.settings.settingsState("Equalizer", EqualizerSettings())
    // Taken as it comes, without the logged fallback, unlike its neighbours;
    // internalDirectAvailability, ytConnection, ytSyncState and updateInfo are used the same way.
    val loudnessMode: StateFlow<LoudnessMode> = loudnessPrefs.mode
    // These three are read from static prefs helpers keyed by the injected context rather than
    // from injected stores.
    val usbExclusiveEnabled: StateFlow<Boolean> = UsbExclusivePrefs.enabledFlow(context).settingsState("USB", false)
    val internalDirectEnabled: StateFlow<Boolean> = InternalDirectPrefs.enabledFlow(context).settingsState("Direct", false)
    val forceSoftwareVolume: StateFlow<Boolean> = InternalDirectPrefs.forceSoftwareVolumeFlow(context).settingsState("Direct", false)
    val internalDirectAvailability: StateFlow<InternalDirectAvailability> = musicPlayer.internalDirectOutput.availability
    // dagger.Lazy builds the engine on the first get(), so the first read of this property may
    // create it; every read asks the engine again rather than caching the answer.
    val nativeAudioAvailable: Boolean get() = audioEngine.get().isAvailable()

    val ytConnection: StateFlow<YtConnection> = ytAuthManager.connection
    val ytSyncEnabled: StateFlow<Boolean> = ytMusicPreferences.syncEnabled.settingsState("YouTube", false)
    val ytHistorySyncEnabled: StateFlow<Boolean> = ytMusicPreferences.historySyncEnabled.settingsState("YouTube", false)
    val ytLastSyncAt: StateFlow<Long> = ytMusicPreferences.lastSyncAt.settingsState("YouTube", 0L)
    // A null set is kept apart from an empty one: setPlaylistSynced treats null as every playlist
    // being selected.
    val ytSyncedPlaylistIds: StateFlow<Set<Long>?> = ytMusicPreferences.syncedPlaylistIds.settingsState("YouTube", null)
    val ytSyncState: StateFlow<SyncOutcome> = ytMusicSyncManager.syncState
    // SettingsViewModelSpecialMap1 wraps the repository flow; setPlaylistSynced reads this value
    // when no synced set is stored yet.
    val allPlaylists: StateFlow<List<SavedPlaylist>> = SettingsViewModelSpecialMap1(playlistRepository.observeAll())
        .settingsState("Playlists", emptyList())

    val spotifyConnected: StateFlow<Boolean> = spotifyPreferences.isConnected.settingsState("Spotify", false)
    val spotifyCanvasEnabled: StateFlow<Boolean> = spotifyPreferences.canvasEnabled.settingsState("Spotify", false)
    val spotifySyncLikedSongsEnabled: StateFlow<Boolean> = spotifyPreferences.syncLikedSongsEnabled.settingsState("Spotify", false)

    val downloadCount: StateFlow<Int> = downloadedTrackDao.observeCount().settingsState("Downloads", 0)
    // A null total from the DAO is shown as 0 bytes.
    val downloadSizeBytes: StateFlow<Long> = downloadedTrackDao.observeTotalSize().map { it ?: 0L }.settingsState("Downloads", 0L)
    val updateInfo = appUpdateManager.updateInfo

    // Long-lived collectors tied to viewModelScope, all cancelled when the view model is cleared;
    // each collector class is given this view model.
    init {
        viewModelScope.launch { sessionPreferences.session.collect(AvatarUrlCollector(this@SettingsViewModel)) }
        // LastFmAuthCollector also receives the CoroutineScope of this launch.
        viewModelScope.launch { authCallback.pendingCallback.collect(LastFmAuthCollector(this@SettingsViewModel, this)) }
        viewModelScope.launch {
            // The empty catch ends collection silently on a store error, with no log and no
            // fallback, unlike settingsState.
            equalizerPreferences.settings.catch { }.collect(EqualizerSettingsCollector(this@SettingsViewModel))
        }
        viewModelScope.launch {
            // Same silent handling as the equalizer collector: a failing exclusions flow just
            // stops delivering counts.
            generateRepository.observeRecommendationExclusions().catch { }
                .collect(RecommendationExclusionsCollector(this@SettingsViewModel))
        }
        // The initial empty query is delivered too, because a StateFlow emits its current value to
        // each new collector.
        viewModelScope.launch { _searchQuery.collect(SearchResultsCollector(this@SettingsViewModel)) }
        // Measures the cache once at start, so cacheSizeBytes reads 0 until that walk finishes.
        viewModelScope.launch { refreshCacheSize() }
    }

    // Every setter passes a short action name with its block; the block runs through
    // launchSettingsAction in a new coroutine, so the setter returns at once and the caller never
    // waits for the store write.
    private fun launchAction(actionName: String, block: suspend () -> Unit) {
        viewModelScope.launch { launchSettingsAction(actionName, block) }
    }

    // Runs block against the native engine through ApplyNativeAudioAction; the audio setters call
    // this before their store write.
    internal suspend fun applyNativeAudio(block: NativeAudioEngine.() -> Unit) {
        ApplyNativeAudioAction(block, this)()
    }

    // Clears all three message fields in one update.
    fun consumeMessages() = _uiState.update { it.copy(toastMessage = null, importResultMessage = null, statusMessage = null) }

    // ── Search ──────────────────────────────────────────────────────────────
    fun onSearchQueryChange(query: String) {
        // Setting the same query again does nothing further, because a StateFlow ignores a value
        // equal to its current one.
        _searchQuery.value = query
    }

    // ── Theme & appearance ──────────────────────────────────────────────────
    fun setThemeMode(mode: ThemeMode) = launchAction("change the theme") { themeRepository.themePreferences.setThemeMode(mode) }
    fun setAmoled(enabled: Boolean) = launchAction("change AMOLED mode") { themeRepository.themePreferences.setAmoled(enabled) }
    fun setLiquidGlass(enabled: Boolean) = launchAction("change liquid glass") { themeRepository.themePreferences.setLiquidGlass(enabled) }
    fun setMd3NavBar(enabled: Boolean) = launchAction("change the navigation bar") { themeRepository.themePreferences.setMd3NavBar(enabled) }
    fun openColorWheel() = _uiState.update { it.copy(showColorWheel = true) }
    fun dismissColorWheel() = _uiState.update { it.copy(showColorWheel = false) }

    /** Stores a picked accent; the light variant is the same colour lifted towards white. */
    fun setAccentColor(argb: Int) = launchAction("change the accent colour") {
        // Masks off alpha and prints six hex digits, e.g. 0xFF3366CC becomes #3366CC and 0x0000FF
        // becomes #0000FF.
        fun hex(c: Int) = String.format(Locale.ROOT, "#%06X", c and 0xFFFFFF)
        // Each of the three colour channels moves two fifths of the way to 255 with integer
        // division, and alpha is dropped. For 0xFF3366CC: blue 204 becomes 204 + 51*2/5 = 224,
        // green 102 becomes 102 + 153*2/5 = 163, red 51 becomes 51 + 204*2/5 = 132, giving
        // #84A3E0.
        val light = (0..2).fold(0) { acc, shift ->
            val channel = (argb shr (shift * 8)) and 0xFF
            acc or ((channel + (255 - channel) * 2 / 5) shl (shift * 8))
        }
        themeRepository.themePreferences.setAccentColors(hex(argb), hex(light))
        // The wheel closes only after both colours are stored; if the store write throws, this
        // line is skipped and the dialog stays open.
        _uiState.update { it.copy(showColorWheel = false) }
    }

    fun setDynamicNowPlaying(enabled: Boolean) = launchAction("change dynamic now playing") { settingsPreferences.setDynamicNowPlaying(enabled) }
    fun setUseCustomFont(enabled: Boolean) = launchAction("change the font") { settingsPreferences.setUseCustomFont(enabled) }
    fun setWavySeekbarEnabled(enabled: Boolean) = launchAction("change the seekbar") { settingsPreferences.setWavySeekbarEnabled(enabled) }
    fun setRotatingBackgroundEnabled(enabled: Boolean) = launchAction("change the background") { settingsPreferences.setRotatingBackgroundEnabled(enabled) }
    fun setLyricsRotatingBackgroundEnabled(enabled: Boolean) = launchAction("change the lyrics background") { settingsPreferences.setLyricsRotatingBackgroundEnabled(enabled) }
    fun setCanvasEnabled(enabled: Boolean) = launchAction("change Canvas") { settingsPreferences.setCanvasEnabled(enabled) }
    fun setCanvasFullBleed(enabled: Boolean) = launchAction("change Canvas") { settingsPreferences.setCanvasFullBleed(enabled) }
    fun setCanvasOverCellular(enabled: Boolean) = launchAction("change Canvas") { settingsPreferences.setCanvasOverCellular(enabled) }
    fun setPodcastsEnabled(enabled: Boolean) = launchAction("change podcasts") { settingsPreferences.setPodcastsEnabled(enabled) }
    fun setAppLanguage(language: AppLanguage) = launchAction("change the language") { appLocaleManager.setLanguage(language) }

    // ── Lyrics ──────────────────────────────────────────────────────────────
    fun setWordByWordLyrics(enabled: Boolean) = launchAction("change lyrics") { settingsPreferences.setWordByWordLyrics(enabled) }
    fun setKeepLyricsScreenAwake(enabled: Boolean) = launchAction("change lyrics") { settingsPreferences.setKeepLyricsScreenAwake(enabled) }
    fun setLyricsProvider(provider: com.garvinor.app.data.local.LyricsProvider) = launchAction("change the lyrics provider") { settingsPreferences.setLyricsProvider(provider) }
    // Seconds are passed through as given with no range check here; the quality and crossfade
    // values below are handled the same way.
    fun setLyricsButtonsAutoHideSeconds(seconds: Int) = launchAction("change lyrics") { settingsPreferences.setLyricsButtonsAutoHideSeconds(seconds) }
    fun setTranslationLanguage(language: String) = launchAction("change the translation language") { settingsPreferences.setTranslationLanguage(language) }

    // ── Playback & audio ────────────────────────────────────────────────────
    fun setPreferLosslessStreaming(enabled: Boolean) = launchAction("change streaming") { settingsPreferences.setPreferLosslessStreaming(enabled) }
    fun setLosslessQuality(quality: Int) = launchAction("change streaming quality") { settingsPreferences.setLosslessQuality(quality) }
    fun setDownloadQuality(quality: Int) = launchAction("change download quality") { settingsPreferences.setDownloadQuality(quality) }
    fun setDownloadLyrics(enabled: Boolean) = launchAction("change downloads") { settingsPreferences.setDownloadLyrics(enabled) }
    fun setCrossfadeEnabled(enabled: Boolean) = launchAction("change crossfade") { settingsPreferences.setCrossfadeEnabled(enabled) }
    fun setCrossfadeSeconds(seconds: Int) = launchAction("change crossfade") { settingsPreferences.setCrossfadeSeconds(seconds) }
    fun setSystemEffectsMode(enabled: Boolean) = launchAction("change system effects") { settingsPreferences.setSystemEffectsMode(enabled) }
    fun setLoudnessMode(mode: LoudnessMode) = launchAction("change loudness") { loudnessPrefs.setMode(mode) }

    // Applies the change to the running engine first, then stores it; if applyNativeAudio throws,
    // the stored setting is left unchanged. Clarity bypass and bit-perfect follow the same order.
    fun setStudioMasterClarity(enabled: Boolean) = launchAction("change clarity") {
        applyNativeAudio { setStudioMasterClarity(enabled) }
        settingsPreferences.setStudioMasterClarity(enabled)
    }

    fun setClarityPreset(preset: Int) = launchAction("change the clarity preset") { applyClarityPreset(preset) }

    fun setClarityAtmosBypass(enabled: Boolean) = launchAction("change clarity") {
        applyNativeAudio { setClarityAtmosBypass(enabled) }
        settingsPreferences.setClarityAtmosBypass(enabled)
    }

    fun setBitPerfectEnabled(enabled: Boolean) = launchAction("change bit-perfect output") {
        applyNativeAudio { setBitPerfect(enabled) }
        settingsPreferences.setBitPerfectEnabled(enabled)
    }

    fun setUsbExclusiveEnabled(enabled: Boolean) = launchAction("change USB output") { applyUsbExclusiveEnabled(enabled) }
    // Written straight to InternalDirectPrefs with no availability check, unlike
    // setInternalDirectEnabled.
    fun setForceSoftwareVolume(enabled: Boolean) = launchAction("change volume control") { InternalDirectPrefs.setForceSoftwareVolume(context, enabled) }

    /** Direct output is only turned on where this device can open it; off is always taken. */
    fun setInternalDirectEnabled(enabled: Boolean) = launchAction("change direct output") {
        // Refreshes first so canEnable reflects a fresh check rather than the last cached
        // availability.
        refreshInternalDirectAvailability()
        if (enabled && !internalDirectAvailability.value.canEnable) {
            _uiState.update { it.copy(toastMessage = appContext.getString(R.string.toast_unsupported)) }
            // Leaves only this action; nothing is stored when enabling is refused.
            return@launchAction
        }
        InternalDirectPrefs.setEnabled(context, enabled)
    }

    internal suspend fun refreshInternalDirectAvailability() {
        // Runs the refresh on Dispatchers.Default, off the main thread, and suspends until it
        // finishes.
        withContext(Dispatchers.Default) { musicPlayer.internalDirectOutput.refresh() }
    }

    // Calls the top-level refreshDirectAvailability, passing this view model; the argument picks
    // that function over this no-argument member, and this@SettingsViewModel is needed because
    // this is the launch scope here.
    fun refreshDirectAvailability() = viewModelScope.launch { refreshDirectAvailability(this@SettingsViewModel) }

    // Sets the local flag first so band drags after this use it, pushes the current local gains to
    // the engine, then stores the flag.
    fun setEqualizerEnabled(enabled: Boolean) = launchAction("change the equalizer") {
        immediateEqEnabled = enabled
        applyNativeAudio { setEqualizer(enabled, immediateEqGains) }
        equalizerPreferences.setEnabled(enabled)
    }

    /** Moves one band at once in the engine; [commitEqualizerGains] stores the bands. */
    fun setEqualizerBandGain(band: Int, gainDb: Float) {
        // Out-of-range band indexes are ignored without a message.
        if (band !in immediateEqGains.indices) return
        // Replaces the array instead of editing it, so each launched engine call keeps the
        // snapshot it captured; dragging band 2 and then band 3 sends two arrays, the second
        // holding both changes.
        immediateEqGains = immediateEqGains.copyOf().also { it[band] = gainDb }
        val gains = immediateEqGains
        // Launched directly rather than through launchAction, and nothing is stored here; the
        // store keeps the old gains until commitEqualizerGains runs.
        viewModelScope.launch { applyNativeAudio { setEqualizer(immediateEqEnabled, gains) } }
    }

    // Stores the local gains as a list, whatever the engine last received.
    fun commitEqualizerGains() = launchAction("save the equalizer") { equalizerPreferences.setCustomGains(immediateEqGains.toList()) }

    // Keeps the enabled flag, makes the local gains flat, pushes them to the engine, then stores
    // the flat preset.
    fun resetEqualizer() = launchAction("reset the equalizer") {
        immediateEqGains = EqualizerPreferences.FLAT_GAINS.toFloatArray()
        applyNativeAudio { setEqualizer(immediateEqEnabled, immediateEqGains) }
        equalizerPreferences.applyPreset(EqualizerPreferences.FLAT_PRESET, EqualizerPreferences.FLAT_GAINS)
    }

    // ── Scrobbling other apps ───────────────────────────────────────────────
    fun setScrobblerEnabled(enabled: Boolean) = launchAction("change scrobbling") { scrobblerPreferences.setEnabled(enabled) }
    fun setScrobblerNowPlaying(enabled: Boolean) = launchAction("change scrobbling") { scrobblerPreferences.setSubmitNowPlaying(enabled) }
    fun setScrobblePercent(percent: Int) = launchAction("change scrobbling") { scrobblerPreferences.setScrobblePercent(percent) }
    fun setScrobblerApps(packages: Set<String>) = launchAction("change scrobbling") { scrobblerPreferences.setSelectedPackages(packages) }

    /** The launchable apps other than this one, by label, for the scrobbler's app picker. */
    fun loadInstalledApps() = launchAction("list installed apps") {
        // The package query runs on Dispatchers.IO, and only the finished list is written to the
        // screen state.
        val apps = withContext(Dispatchers.IO) {
            val pm = context.packageManager
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // MATCH_ALL returns every launcher activity, so an app with several launcher entries
            // appears more than once until distinctBy keeps the first per package; this app's own
            // package is removed first.
            pm.queryIntentActivities(launcher, PackageManager.MATCH_ALL)
                .map { it.activityInfo.applicationInfo }
                .filter { it.packageName != context.packageName }
                .distinctBy { it.packageName }
                .map { InstalledPlayerApp(it.packageName, pm.getApplicationLabel(it).toString()) }
                .sortedBy { it.label.lowercase(Locale.ROOT) }
        }
        _uiState.update { it.copy(installedApps = apps) }
    }

    // ── Presence & telemetry ────────────────────────────────────────────────
    fun setDiscordPresenceEnabled(enabled: Boolean) = launchAction("change Discord presence") { discordPresencePreferences.setEnabled(enabled) }
    fun setLiveTelemetryEnabled(enabled: Boolean) = launchAction("change telemetry") { settingsPreferences.setLiveTelemetryEnabled(enabled) }

    // ── Last.fm ─────────────────────────────────────────────────────────────
    /** Asks Last.fm for its sign-in page; the callback arrives through [authCallback]. */
    fun startLastFmConnect() = launchAction("connect Last.fm") {
        _lastFmConnecting.value = false
        // buildAuthUrl returns a Result: success sets the page to open, failure shows its message
        // or a fixed fallback text.
        authRepository.buildAuthUrl()
            .onSuccess { _lastFmAuthUrl.value = it }
            .onFailure { e -> _uiState.update { it.copy(toastMessage = e.message ?: "Could not connect Last.fm") } }
    }

    // Only local state changes; no request is made.
    fun cancelLastFmConnect() {
        _lastFmAuthUrl.value = null
        _lastFmConnecting.value = false
    }

    fun disconnectLastFm() = launchAction("disconnect Last.fm") { authRepository.signOut() }

    fun saveApiCredentials(apiKey: String, apiSecret: String) = launchAction("save the API credentials") {
        // Reads the current session so the username and session key are kept while the key and
        // secret are replaced.
        val current = sessionPreferences.currentSession()
        sessionPreferences.saveCredentials(current.username, current.sessionKey, apiKey, apiSecret)
    }

    fun clearApiKey() = launchAction("remove the API credentials") { sessionPreferences.resetCredentials() }

    fun showSessionKeyDialog() = _uiState.update { it.copy(showSessionKeyDialog = true) }
    fun dismissSessionKeyDialog() = _uiState.update { it.copy(showSessionKeyDialog = false) }

    fun saveSessionKey(sessionKey: String) = launchAction("save the session key") {
        // Whitespace around a pasted key is trimmed; the dialog closes only after the save
        // returns.
        sessionPreferences.saveSessionKey(sessionKey.trim())
        _uiState.update { it.copy(showSessionKeyDialog = false) }
    }

    /** Signs out of Last.fm and the guest session, then hands over to the login screen. */
    fun logout(onDone: () -> Unit) = viewModelScope.launch {
        // Calls launchSettingsAction directly in this coroutine rather than through launchAction,
        // so onDone runs only after the sign-out step has returned.
        launchSettingsAction("log out") { authRepository.signOut() }
        onDone()
    }

    // ── YouTube Music & Spotify ─────────────────────────────────────────────
    fun connectYouTubeWithCookies(rawText: String, onComplete: ((Boolean, String?) -> Unit)? = null) =
        viewModelScope.launch { connectWithCookies(rawText, onComplete) }

    fun disconnectYouTube() = launchAction("disconnect YouTube Music") { ytAuthManager.disconnect() }

    fun setYtSyncEnabled(enabled: Boolean) = launchAction("change YouTube sync") {
        ytMusicPreferences.setSyncEnabled(enabled)
        // Enabling starts a sync in a separate coroutine so this action completes without waiting
        // for it; disabling only stores the flag.
        if (enabled) viewModelScope.launch { syncAfterConnect() }
    }

    fun setYtHistorySyncEnabled(enabled: Boolean) = launchAction("change history sync") { ytMusicPreferences.setHistorySyncEnabled(enabled) }
    // Runs syncAfterConnect directly, without launchAction and without checking the stored sync
    // flag.
    fun syncYouTubeNow() = viewModelScope.launch { syncAfterConnect() }

    fun setPlaylistSynced(playlistId: Long, synced: Boolean) = launchAction("change the synced playlists") {
        // With no stored set, every known playlist counts as synced: with playlists 1, 2 and 3 and
        // nothing stored, unticking 2 stores {1, 3}; once a set is stored, ticks only add or
        // remove that one id.
        val current = ytMusicPreferences.syncedPlaylistIds.first() ?: allPlaylists.value.map { it.id }.toSet()
        ytMusicPreferences.setSyncedPlaylistIds(if (synced) current + playlistId else current - playlistId)
    }

    fun selectAllForSync(selected: Boolean) = launchAction("change the synced playlists") { selectAllPlaylistsForSync(selected) }

    fun setSpotifyCanvasEnabled(enabled: Boolean) = launchAction("change Spotify Canvas") { spotifyPreferences.setCanvasEnabled(enabled) }
    fun setSpotifySyncLikedSongsEnabled(enabled: Boolean) = launchAction("change liked songs sync") { spotifyPreferences.setSyncLikedSongsEnabled(enabled) }
    fun disconnectSpotify() = launchAction("disconnect Spotify") { spotifyPreferences.clearConnection() }

    /** Waits for the stored connection, then makes sure InnerTube's client tokens are in hand. */
    internal suspend fun ensureTokensOrSaved(reason: String) {
        // Stops when the loaded connection is not connected; a failed token fetch is only logged,
        // so callers continue either way.
        if (!awaitLoadedYtConnection().isConnected) return
        runCatching { innerTube.getWebConfig() }
            .onFailure { Log.w(SETTINGS_TAG, "InnerTube tokens unavailable after $reason", it) }
    }

    /** After a new connection: the library is read again and a sync runs where it is on. */
    internal suspend fun refreshStateImpl() {
        // A failed library refresh is logged and does not stop the sync step.
        runCatching { ytMusicLibraryManager.refresh() }.onFailure { Log.w(SETTINGS_TAG, "Library refresh failed", it) }
        // Checks the stored flag as well as the cached value, since ytSyncEnabled holds its
        // initial false until a subscriber has started it.
        if (ytSyncEnabled.value || ytMusicPreferences.syncEnabled.first()) syncAfterConnect()
    }

    // ── Imports, backup & restore ───────────────────────────────────────────
    fun importCsv(uri: Uri) = viewModelScope.launch { importCsvPicked(uri) }

    fun exportBackup(uri: Uri) = launchAction("export a backup") {
        // The backup name holds the current local time to the minute, formatted with Locale.ROOT
        // so the digits do not follow the device language.
        val name = "LastWave " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(Date())
        val content = backupRepository.export(name)
        withContext(Dispatchers.IO) {
            // Mode wt truncates the target before writing, so an older, longer file leaves no
            // trailing bytes; a null stream becomes an error thrown from the action, and the saved
            // toast is then skipped.
            context.contentResolver.openOutputStream(uri, "wt")?.use { it.write(content.toByteArray()) }
                ?: error("Cannot open $uri")
        }
        _uiState.update { it.copy(toastMessage = appContext.getString(R.string.toast_backup_saved)) }
    }

    fun pickRestoreFile(uri: Uri) = launchAction("read the backup") {
        val content = withContext(Dispatchers.IO) {
            // Reads the whole file into memory and decodes it as UTF-8; a null stream throws, so
            // nothing is staged.
            context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() } ?: error("Cannot open $uri")
        }
        // Nothing is restored here; the content is only staged until confirmRestore.
        stagePendingRestore(content, uri)
    }

    fun confirmRestore(onComplete: () -> Unit = {}) {
        // The state is read before launching, so the restore uses what was staged at confirm time;
        // with nothing staged the call does nothing.
        val pending = _uiState.value
        val content = pending.pendingBackupContent ?: return
        launchAction("restore the backup") { runConfirmedRestore(pending, content, onComplete) }
    }

    // Clears every pending-restore field, so a later confirmRestore finds no content and returns.
    fun dismissRestoreConfirm() = _uiState.update {
        it.copy(
            restoreConsentPending = false,
            pendingRestoreUri = null,
            pendingRestoreDescription = null,
            pendingRestoreKind = null,
            pendingBackupContent = null,
            pendingBackupPlaylistCount = null,
        )
    }

    internal suspend fun refreshRecommendationExclusionCount() {
        // Takes one snapshot of the exclusions flow and stores its size.
        val count = generateRepository.observeRecommendationExclusions().first().size
        _uiState.update { it.copy(recommendationsExcludedTracksCount = count) }
    }

    // ── Data management ─────────────────────────────────────────────────────
    fun requestClearAllData() = _uiState.update { it.copy(showClearAllConfirm = true) }
    fun dismissClearAllConfirm() = _uiState.update { it.copy(showClearAllConfirm = false) }

    /** Stops playback, then deletes playlists, exclusions, podcast progress, downloads, accounts and cache. */
    fun confirmClearAllData(onDone: () -> Unit = {}) = launchAction("clear all data") {
        // Hides the dialog before any deletion starts.
        _uiState.update { it.copy(showClearAllConfirm = false) }
        // ConfirmClearAllDataAction receives this view model and runs before any data is removed.
        ConfirmClearAllDataAction(this)()
        // Playlists are deleted one at a time by id; if any step in this block throws, the later
        // steps and onDone are skipped.
        playlistRepository.getAll().forEach { playlistRepository.delete(it.id) }
        generateRepository.clearRecommendationExclusions()
        discoverRepository.reset()
        podcastProgressStore.clear()
        downloadManager.deleteAllDownloadedFiles()
        ytAuthManager.disconnect()
        spotifyPreferences.clearConnection()
        authRepository.signOut()
        clearCacheFiles()
        // onDone runs only after every step, including the cache wipe and its size refresh.
        onDone()
    }

    fun clearCache() = launchAction("clear the cache") {
        clearCacheFiles()
        _uiState.update { it.copy(toastMessage = appContext.getString(R.string.toast_cache_cleared)) }
    }

    private suspend fun clearCacheFiles() {
        // Deletes the contents of cacheDir but keeps the folder itself; a null listing deletes
        // nothing, and the size is measured again afterwards.
        withContext(Dispatchers.IO) { context.cacheDir.listFiles()?.forEach { it.deleteRecursively() } }
        refreshCacheSize()
    }

    private suspend fun refreshCacheSize() {
        // Walks the whole tree on IO and sums the lengths of files only, so folders add nothing
        // and an empty cache gives 0.
        val size = withContext(Dispatchers.IO) { context.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() } }
        _uiState.update { it.copy(cacheSizeBytes = size) }
    }

    /** A plain-text report of the app, device, audio path and accounts, for bug reports. */
    internal suspend fun buildDiagnosticsReport(): String {
        // A failed package lookup gives null, printed as a question mark.
        val versionName = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        // Reads cached StateFlow values, so a flow without a subscriber reports its initial or
        // last value rather than a fresh store read.
        val direct = internalDirectAvailability.value
        val misc = settings.value
        return buildString {
            appendLine("LastWave ${versionName ?: "?"}")
            appendLine("Android ${android.os.Build.VERSION.RELEASE} (SDK ${android.os.Build.VERSION.SDK_INT}), ${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}")
            appendLine("Native audio: ${if (nativeAudioAvailable) "available" else "missing"}")
            appendLine("Direct output: ${direct.reason}")
            appendLine("Bit-perfect: ${misc.isBitPerfectEnabled}, USB exclusive: ${usbExclusiveEnabled.value}, clarity: ${misc.isStudioMasterClarityEnabled} (preset ${misc.clarityPreset})")
            appendLine("Lossless: ${misc.preferLosslessStreaming} (quality ${misc.losslessQuality}), modules preferred: ${misc.preferProviderModules}")
            appendLine("Last.fm: ${if (isLastFmSignedIn.value) "signed in" else "signed out"}")
            appendLine("YouTube Music: ${if (ytConnection.value.isConnected) "connected" else "not connected"}, sync ${ytSyncEnabled.value}")
            appendLine("Downloads: ${downloadCount.value}")
        }
    }

    // ── About ───────────────────────────────────────────────────────────────
    fun checkForUpdate() = launchAction("check for updates") {
        // The spinner flag is set before the network check and cleared in the same update that
        // sets the message.
        _uiState.update { it.copy(checkingUpdate = true) }
        // Each result maps to one message: three come from string resources, the failure text is
        // used as given.
        val message = when (val result = appUpdateManager.checkForUpdate()) {
            AppUpdateManager.CheckResult.NotConfigured -> appContext.getString(R.string.toast_update_not_configured)
            AppUpdateManager.CheckResult.UpToDate -> appContext.getString(R.string.toast_up_to_date)
            is AppUpdateManager.CheckResult.Available -> appContext.getString(R.string.toast_update_available, result.info.version)
            is AppUpdateManager.CheckResult.Failed -> result.message
        }
        _uiState.update { it.copy(checkingUpdate = false, toastMessage = message) }
    }

    fun openUpdate(activityContext: Context) = appUpdateManager.openUpdate(activityContext)
    fun dismissUpdate(version: String) = appUpdateManager.dismissUpdate(version)
}
