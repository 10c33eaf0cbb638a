/*
 * Acts as a zero-argument callable reference whose single invoke runs one of many UI actions,
 * chosen by caseIndex, against the receiver given to the superclass. Cases 0 and 1 drive a
 * PlaybackController, 2 to 4 act on a View or a G0.y_2, 5 to 20 on PlaylistViewModel, 21 and 22 on
 * SearchViewModel, 23 on ScrobblerViewModel, and 24 onward on SettingsViewModel. The receiver's
 * runtime type must match the chosen case, because each branch casts it and a mismatch throws
 * ClassCastException. The typed constructors derive the reported method name and signature from
 * caseIndex through the companion helpers.
 */
package app.player.ui

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import app.playback.PlaybackController
import app.playback.PlaybackState
import app.playback.PlaybackTask
import app.playlist.PlaylistUiState
import app.playlist.PlaylistViewModel
import app.search.SearchStatus
import app.search2.SearchUiState
import app.search2.SearchViewModel
import app.settings.LabeledTask
import app.ui.settings.ScrobblerViewModel
import app.settings.SelectDetectedPlayersTask
import app.ui.settings.SettingsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class CallbackReference : FunctionReferenceImpl, Function0<Any?> {
    /**
     * Selects the branch that invoke runs. It is fixed at construction and never checked against
     * the receiver's type.
     */
    val caseIndex: Int

    /**
     * Passes every reference property straight to FunctionReferenceImpl, so the caller must supply
     * a name and signature that agree with caseIndex.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        caseIndex: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.caseIndex = caseIndex
    }

    /**
     * Arity 0 matches Function0. The name and signature come from the companion helpers: caseIndex
     * 7 reports dismissRename, 9 reports dismissExportSheet, and any other value reports
     * dismissDeleteConfirm.
     */
    constructor(viewModel: PlaylistViewModel, caseIndex: Int) : super(
        0, viewModel, PlaylistViewModel::class.java,
        playlistMethodName(caseIndex), playlistMethodSignature(caseIndex), 0
    ) {
        this.caseIndex = caseIndex
    }

    /**
     * Follows the same pattern for settings: 26 reports dismissRestoreConfirm, 28 reports
     * dismissSessionKeyDialog, and any other caseIndex reports dismissClearAllConfirm.
     */
    constructor(viewModel: SettingsViewModel, caseIndex: Int) : super(
        0, viewModel, SettingsViewModel::class.java,
        settingsMethodName(caseIndex), settingsMethodSignature(caseIndex), 0
    ) {
        this.caseIndex = caseIndex
    }

    /**
     * Returns Unit for every case except two: case 2 returns the capture-session wrapper or null,
     * and case 4 returns whatever B() yields.
     */
    override operator fun invoke(): Any? {
        // Starts at 1, so a current mode of 2 keeps this value; only the other branches overwrite
        // it.
        var repeatMode = 1
        // Assigned only in case 2. It stays null there when the SDK is below 29 or no session is
        // found.
        var captureSession: J0.d_2? = null
        when (caseIndex) {
            0 -> {
                val controller = receiver as PlaybackController
                val current = (controller.stateStore.state.value as PlaybackState).repeatMode
                // Cycles 0 -> 2 -> 1 -> 0
                if (current != 0) {
                    // Any value other than 0 and 2 ends up as 0. For example, a current mode of 7
                    // gives 0, just as 1 does.
                    if (current != 2) {
                        repeatMode = 0
                    }
                } else {
                    repeatMode = 2
                }
                // The state is not written here; the new mode travels inside a ControllerAction,
                // together with the controller and the constant 4, and is passed to execute.
                controller.execute(ControllerAction(repeatMode, controller, 4))
            }

            1 -> {
                val controller = receiver as PlaybackController
                controller.execute(PlaybackTask(controller, 1))
            }

            2 -> {
                val view = receiver as View
                G0.S_2.e
                val sdkInt = Build.VERSION.SDK_INT
                // The two SDK checks are independent. Level 30 and above runs both blocks, level
                // 29 runs only the session lookup, and lower levels skip both and return null.
                if (sdkInt >= 30) {
                    J0.g_2.a(view, 1)
                }
                if (sdkInt >= 29) {
                    val session: ContentCaptureSession? = J0.f_2.a(view)
                    // A null session leaves captureSession null, and that null is what this case
                    // returns.
                    if (session != null) {
                        captureSession = J0.d_2(session, view)
                    }
                }
                return captureSession
            }

            3 -> {
                val layout = receiver as G0.y_2
                if (layout.isFocused || layout.hasFocus()) {
                    layout.clearFocus()
                }
            }

            4 -> return (receiver as G0.y_2).B()

            // Several indices call the same method; for instance 5, 6, 17 and 19 all call
            // dismissDeleteConfirm.
            5 -> (receiver as PlaylistViewModel).dismissDeleteConfirm()

            6 -> (receiver as PlaylistViewModel).dismissDeleteConfirm()

            7 -> (receiver as PlaylistViewModel).dismissRename()

            8 -> (receiver as PlaylistViewModel).dismissRename()

            9 -> (receiver as PlaylistViewModel).dismissExportSheet()

            10 -> (receiver as PlaylistViewModel).dismissSheet()

            11 -> (receiver as PlaylistViewModel).dismissRename()

            12 -> (receiver as PlaylistViewModel).dismissRename()

            13 -> (receiver as PlaylistViewModel).dismissDialog()

            14 -> (receiver as PlaylistViewModel).dismissDialog()

            15 -> {
                val flow = (receiver as PlaylistViewModel).uiState
                // Retries until the state is swapped atomically
                while (true) {
                    val value = flow.value
                    // Each pass rebuilds the copy from the value just read, and the loop ends only
                    // when flow.i returns true for that pair. The long copyWith argument list is
                    // the same on every pass.
                    if (flow.i(
                            value,
                            PlaylistUiState.copyWith(
                                value as PlaylistUiState, false, null, null, null, null, false, null, null, null, null,
                                false, false, null, true, null, null, false, 122879
                            )
                        )
                    ) {
                        break
                    }
                }
            }

            16 -> (receiver as PlaylistViewModel).dismissExportSheet()

            17 -> (receiver as PlaylistViewModel).dismissDeleteConfirm()

            18 -> (receiver as PlaylistViewModel).dismissMenu()

            19 -> (receiver as PlaylistViewModel).dismissDeleteConfirm()

            20 -> (receiver as PlaylistViewModel).dismissSheet()

            21 -> {
                val viewModel = receiver as SearchViewModel
                // Each job is used only when it is non-null; f(null) is called on it before the
                // state reset below.
                viewModel.searchJob?.f(null)
                viewModel.resultsJob?.f(null)
                while (true) {
                    val flow = viewModel.uiState
                    val current = flow.value
                    val empty = emptyList<Nothing>()
                    // The copy gets an empty string, SearchStatus.IDLE, the same empty list twice,
                    // null and false. The loop repeats until flow.i returns true for the value
                    // read in that pass.
                    if (flow.i(
                            current,
                            SearchUiState.copyWith(current as SearchUiState, "", null, SearchStatus.IDLE, empty, empty, null, false, 34)
                        )
                    ) {
                        break
                    }
                }
            }

            22 -> {
                val viewModel = receiver as SearchViewModel
                val empty = emptyList<Nothing>()
                val store = viewModel.historyStore
                // The same empty list goes first to setHistory on the store and then to j on its
                // history.
                store.setHistory(empty)
                store.history.j(empty)
            }

            23 -> {
                val viewModel = receiver as ScrobblerViewModel
                // The task gets the view model and null, is wrapped in a LabeledTask carrying a
                // text label, and is handed to j7.i_2.c together with
                // androidx.lifecycle.Q_2.l(viewModel).
                val task = SelectDetectedPlayersTask(viewModel, null)
                j7.i_2.c(
                    androidx.lifecycle.Q_2.l(viewModel), null, null,
                    LabeledTask(task, "select detected music players", null), 3
                )
            }

            24 -> (receiver as SettingsViewModel).dismissClearAllConfirm()

            25 -> (receiver as SettingsViewModel).dismissClearAllConfirm()

            26 -> (receiver as SettingsViewModel).dismissRestoreConfirm()

            27 -> (receiver as SettingsViewModel).dismissRestoreConfirm()

            // Index 28, and every index not matched above (including negatives and values past
            // 28), ends up calling dismissSessionKeyDialog.
            28 -> (receiver as SettingsViewModel).dismissSessionKeyDialog()

            else -> (receiver as SettingsViewModel).dismissSessionKeyDialog()
        }
        // Reached by every case except 2 and 4, which return earlier.
        return Unit
    }

    companion object {
        /**
         * Must stay in step with playlistMethodSignature. Each name here pairs with the JVM
         * descriptor of the same method, which takes no arguments and returns void, as the
         * trailing ()V shows.
         */
        private fun playlistMethodName(caseIndex: Int): String = when (caseIndex) {
            7 -> "dismissRename"
            9 -> "dismissExportSheet"
            else -> "dismissDeleteConfirm"
        }

        private fun playlistMethodSignature(caseIndex: Int): String = when (caseIndex) {
            7 -> "dismissRename()V"
            9 -> "dismissExportSheet()V"
            else -> "dismissDeleteConfirm()V"
        }

        /**
         * Mirrors the playlist helpers. settingsMethodSignature must map the same indices (26, 28,
         * and the default) to the matching descriptor.
         */
        private fun settingsMethodName(caseIndex: Int): String = when (caseIndex) {
            26 -> "dismissRestoreConfirm"
            28 -> "dismissSessionKeyDialog"
            else -> "dismissClearAllConfirm"
        }

        private fun settingsMethodSignature(caseIndex: Int): String = when (caseIndex) {
            26 -> "dismissRestoreConfirm()V"
            28 -> "dismissSessionKeyDialog()V"
            else -> "dismissClearAllConfirm()V"
        }
    }
}
