/*
 * Gathers the settings screen's state from preference stores, repositories and the YouTube auth
 * and sync managers, and exposes each piece as a StateFlow kept alive in viewModelScope. Most
 * stored values go through preference with a label and a default, then stateIn with an initial
 * value equal to that default, while auth, sync, library and theme flows are exposed as their
 * sources give them. Transient screen flags live in one MutableStateFlow of SettingsScreenState,
 * and the dismiss and hide methods each reset their own fixed set of its fields. launchAction runs
 * suspend actions and logs their failures, and setEqualizerGain checks one band change before
 * sending all gains to the audio engine.
 */
package app.ui.settings

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio.AudioEngine
import app.feed.DiscoverRepository
import app.feed2.AuthRepository
import app.feed2.ThemeRepository
import app.importer.ImportDependencies
import app.importer.PlaylistRepository
import app.playlist2.PlaylistStorage
import app.playlist3.InnerTubeClient
import app.prefs.AccountInfo
import app.prefs.EqPresetLookup
import app.prefs.EqualizerPreferences
import app.prefs.EqualizerSettings
import app.prefs.PlaybackSettings
import app.prefs.ScrobblerPreferences
import app.prefs.SessionPreferences
import app.prefs.SettingsPreferences
import app.prefs.SpeedSettings
import app.recommendation.GenerateRepository
import backup.BackupRepository
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.ytmusic.YtAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.YtMusicRepository
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Only ytMusicLibraryManager is a plain parameter rather than a property, so it is read once,
 * while ytLibraryState is initialized.
 */
class SettingsViewModel(
  private val authRepository: AuthRepository,
  private val sessionPreferences: SessionPreferences,
  private val themeRepository: ThemeRepository,
  private val settingsPreferences: SettingsPreferences,
  private val audioEngine: AudioEngine,
  private val generateRepository: GenerateRepository,
  private val discoverRepository: DiscoverRepository,
  private val backupRepository: BackupRepository,
  private val playlistRepository: PlaylistRepository,
  private val fileExportHelper: PlaylistStorage,
  private val scrobblerPreferences: ScrobblerPreferences,
  private val equalizerPreferences: EqualizerPreferences,
  private val ytAuthManager: YtAuthManager,
  private val ytMusicSyncManager: YtMusicSyncManager,
  private val ytMusicPreferences: YtMusicPreferences,
  ytMusicLibraryManager: YtMusicRepository,
  private val downloadedTrackDao: DownloadedTrackDao,
  private val playlistImportManager: ImportDependencies,
  private val innerTube: InnerTubeClient,
  private val appContext: Context,
) : ViewModel() {

  // ─── YouTube Auth ──────────────────────────────────────────────────────────

  val ytAuthState: StateFlow<YtAuthState> = ytAuthManager.authState

  // ─── YouTube Music Sync ───────────────────────────────────────────────────
  val ytSyncState: StateFlow<SyncState> = ytMusicSyncManager.syncState

  /**
   * The stateIn initial value matches the default passed to preference, so collectors see false
   * until the stored setting emits; TagEmpty fills the sharing-start argument.
   */
  val syncEnabledState: StateFlow<Boolean> =
    preference(ytMusicPreferences.syncEnabled, "YouTube sync preference", default = false)
      .stateIn(viewModelScope, TagEmpty, false)

  val syncTimestampState: StateFlow<Long> =
    preference(ytMusicPreferences.lastSyncTimestamp, "YouTube sync timestamp", default = 0L)
      .stateIn(viewModelScope, TagEmpty, 0L)

  /**
   * Null here is a separate value from an empty set, and it is what collectors see until the
   * preference emits.
   */
  val playlistSelectionState: StateFlow<Set<String>?> =
    preference(ytMusicPreferences.selectedPlaylists, "YouTube playlist selection", default = null)
      .stateIn(viewModelScope, TagEmpty, null)

  /**
   * Exposed as the repository's own StateFlow, with no preference wrapper or default.
   */
  val ytLibraryState: StateFlow<YtCachedLibrary?> = ytMusicLibraryManager.library

  val libraryVisibilityState: StateFlow<Set<String>> =
    preference<Set<String>>(
      ytMusicPreferences.libraryVisibility,
      "YouTube library visibility",
      emptySet()
    ).stateIn(viewModelScope, TagEmpty, emptySet<String>())

  // ─── Local playlists ──────────────────────────────────────────────────────
  val playlistsState: StateFlow<List<Playlist>> =
    preference(
      playlistRepository.playlists.map { playlists ->
        playlists.sortedBy(Playlist::updatedAt)
      },
      "playlists", default = emptyList<Playlist>()
    )
      .stateIn(viewModelScope, TagEmpty, emptyList())

  // ─── Session preferences ─────────────────────────────────────────────────
  val sessionState: StateFlow<AccountInfo> =
    preference(
      combine(
        sessionPreferences.session,
        authRepository.authState
      ) { session, auth -> session.copy() },
      "session", default = AccountInfo()
    )
      .stateIn(viewModelScope, TagEmpty, AccountInfo())

  // ─── App-wide preferences ────────────────────────────────────────────────
  val themeState: StateFlow<AmoledMode> = themeRepository.theme
  val miscPreferencesState: StateFlow<PlaybackSettings> =
    preference(settingsPreferences.settings, "misc preferences", default = PlaybackSettings())
      .stateIn(viewModelScope, TagEmpty, PlaybackSettings())

  // ─── Scrobbler preferences ────────────────────────────────────────────────
  val scrobblerState: StateFlow<SpeedSettings> =
    preference(scrobblerPreferences.settings, "scrobbler preferences", default = SpeedSettings())
      .stateIn(viewModelScope, TagEmpty, SpeedSettings())

  // ─── Equalizer ────────────────────────────────────────────────────────────
  val equalizerPreferencesState: StateFlow<EqualizerSettings> =
    preference(
      equalizerPreferences.settings,
      "equalizer preferences",
      default = EqualizerSettings()
    ).stateIn(viewModelScope, TagEmpty, EqualizerSettings())

  /**
   * Passed to the audio engine together with the gains on every setEqualizerGain call.
   */
  var equalizerEnabled: Boolean = false
  /**
   * Starts from the lookup's preset, so the preset's band count fixes the indices setEqualizerGain
   * accepts.
   */
  var equalizerGains: FloatArray = EqPresetLookup.preset.gainsDb.toFloatArray()

  // ─── Downloads ────────────────────────────────────────────────────────────
  val downloadCountState: StateFlow<Int> =
    preference(downloadedTrackDao.observeCount(), "download count", default = 0)
      .stateIn(viewModelScope, TagEmpty, 0)

  val downloadSizeState: StateFlow<Long> =
    preference(downloadedTrackDao.observeTotalSize(), "download size", default = 0L)
      .stateIn(viewModelScope, TagEmpty, 0L)

  /**
   * Only the read-only asStateFlow view below is public, so only this class writes the screen
   * state.
   */
  private val _uiState = MutableStateFlow(SettingsScreenState())
  val uiStateFlow: StateFlow<SettingsScreenState> = _uiState.asStateFlow()

  /**
   * Each collector runs in its own coroutine, so neither waits on the other, and both stop when
   * viewModelScope is cancelled.
   */
  init {
    viewModelScope.launch {
      collectStateForError(_uiState, appContext, TAG, SettingsScreenState())
    }
    viewModelScope.launch {
      collectRecommendationExclusions()
    }
  }

  // ─── Dialog / sheet dismissals ───────────────────────────────────────────
  fun dismissDialog() {
    // update may re-run its lambda if another write landed first, so each method builds its result
    // by copying the value it is given and changes only the fields it names.
    _uiState.update {
      it.copy(
        migrationWipeConfirmed = false,
      )
    }
  }

  fun dismissSheet() {
    _uiState.update {
      it.copy(
        duplicateSelectMode = false,
      )
    }
  }

  /**
   * Clears all five banner fields in one update, so observers never see some of them reset while
   * others still hold old values.
   */
  fun hideBanner() {
    _uiState.update {
      it.copy(
        duplicateExportUris = false,
        backupBannerMessage = null,
        fileExportUri = null,
        backupErrorMessage = null,
        backupProgressMessage = null,
      )
    }
  }

  fun hideProgress() {
    _uiState.update {
      it.copy(
        pendingExportRestartAfterPermission = false,
        pendingMigrationExport = null,
      )
    }
  }

  // ─── Actions ──────────────────────────────────────────────────────────────

  fun launchAction(
    tag: String,
    call: suspend () -> Unit,
  ): Job {
    // Returns the Job so that a caller can cancel or join the action.
    return viewModelScope.launch {
      try {
        call.invoke()
      } catch (e: CancellationException) {
        // Rethrowing keeps cancellation working; swallowing it would let a cancelled coroutine
        // finish as though it had completed normally.
        throw e
      } catch (e: Exception) {
        // Any other Exception is logged under the caller's tag and then dropped, so the failure
        // goes no further than the log; Errors are not caught.
        Log.e(tag, "Settings action failed", e)
      }
    }
  }

  fun showMessage(message: String) {
    _uiState.update {
      it.copy(
        toastMessage = message,
      )
    }
  }

  fun setEqualizerGain(bandIndex: Int, gainDb: Float) {
    // Out-of-range bands and non-finite gains return silently; with n bands, index n or -1 stops
    // here.
    if (bandIndex !in equalizerGains.indices) return
    if (gainDb.isNaN() || gainDb.isInfinite()) return
    // The new value is written into a copy and then the reference is swapped, so an array read
    // earlier keeps its old values; 12.5 becomes 8.0, -20 becomes -8.0 and 3.2 stays as it is.
    val next = equalizerGains.copyOf().apply {
      this[bandIndex] = gainDb.coerceIn(-8.0f, 8.0f)
    }
    equalizerGains = next
    // Failures from the engine are swallowed, and the new gains stay stored even when the engine
    // did not take them.
    runCatching {
      audioEngine.get().setEqualizer(equalizerEnabled, equalizerGains)
    }
  }

  companion object {
    private const val TAG = "SettingsViewModel"
  }
}
