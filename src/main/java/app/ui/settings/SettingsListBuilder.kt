/*
 * Adds the settings screen's sections to a lazy list, one item per section, in a fixed order from
 * the account section at the top to the about section at the bottom. The constructor only stores
 * the states, callbacks, activity result launchers and view model that the screen hands in. invoke
 * passes each of them to the section composables that use it, and some, such as the view model, go
 * to many sections. Because the class is itself a function of LazyListScope, an instance can be
 * called with the list's scope wherever such a function is expected.
 */
package app.ui.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Builds the items of the settings list, one section per item.
class SettingsListBuilder(
  private val sessionState: State<*>,
  private val viewModel: SettingsViewModel,
  private val onLoginClick: () -> Unit,
  private val ytAuthState: State<*>,
  private val ytSyncState: State<*>,
  private val syncEnabledState: State<*>,
  private val syncTimestampState: State<*>,
  private val onYtSignIn: () -> Unit,
  private val onYtSignOut: () -> Unit,
  private val showPlaylistPicker: MutableState<*>,
  private val playlistSelectionState: State<*>,
  private val ytLibraryState: State<*>,
  private val showVisibilityDialog: MutableState<*>,
  private val libraryVisibilityState: State<*>,
  private val playlistsState: State<*>,
  private val showImportDialog: MutableState<*>,
  private val onThemeClick: () -> Unit,
  private val themeState: State<*>,
  private val amoledState: State<*>,
  private val playbackState: State<*>,
  private val equalizerState: State<*>,
  private val showPresetMenu: MutableState<*>,
  private val presetState: State<*>,
  private val showSavePresetDialog: MutableState<*>,
  private val showResetEqualizerDialog: MutableState<*>,
  private val exportLauncher: ManagedActivityResultLauncher<*, *>,
  private val onClearDownloads: () -> Unit,
  private val downloadsState: State<*>,
  private val context: Context,
  private val onAboutClick: () -> Unit,
  private val scrobblerState: State<*>,
  private val backupExportLauncher: ManagedActivityResultLauncher<*, *>,
  private val backupImportLauncher: ManagedActivityResultLauncher<*, *>,
) : (LazyListScope) -> Unit {

  // Each call adds twelve items with no keys, so a section's place in this sequence is its
  // identity in the list; inserting, removing or moving a section shifts every item after it.
  override fun invoke(scope: LazyListScope) {
    scope.item {
      SettingsAccountItem(sessionState, viewModel, onLoginClick)
    }

    // This section takes the most inputs, including the MutableStates named for the playlist
    // picker, visibility and import dialogs; the same objects the screen holds are passed in, so a
    // write here is seen by the screen too.
    scope.item {
      SettingsYouTubeMusicItem(
        ytAuthState,
        ytSyncState,
        syncEnabledState,
        syncTimestampState,
        onYtSignIn,
        viewModel,
        onYtSignOut,
        showPlaylistPicker,
        playlistSelectionState,
        ytLibraryState,
        showVisibilityDialog,
        libraryVisibilityState,
        playlistsState,
        showImportDialog,
      )
    }

    scope.item {
      SettingsAppearanceItem(themeState, onThemeClick, amoledState)
    }

    scope.item {
      SettingsPlaybackItem(playbackState, viewModel, equalizerState)
    }

    scope.item {
      SettingsPlaybackToggleItem(viewModel, playbackState)
    }

    // The playback, toggle and equalizer sections all read the same playbackState object, and the
    // equalizer and reset sections share equalizerState, so one change to either state reaches
    // each of them.
    scope.item {
      SettingsEqualizerItem(
        viewModel,
        playbackState,
        equalizerState,
        showPresetMenu,
        presetState,
        showSavePresetDialog,
      )
    }

    scope.item {
      SettingsEqualizerResetItem(equalizerState, viewModel, showResetEqualizerDialog)
    }

    scope.item {
      SettingsExportItem(exportLauncher, viewModel)
    }

    scope.item {
      SettingsDownloadsItem(onClearDownloads, viewModel, downloadsState, context)
    }

    scope.item {
      SettingsScrobblerItem(onAboutClick, viewModel, scrobblerState)
    }

    scope.item {
      SettingsBackupItem(backupExportLauncher, viewModel, backupImportLauncher)
    }

    scope.item {
      SettingsAboutItem(context, viewModel)
    }
  }
}
