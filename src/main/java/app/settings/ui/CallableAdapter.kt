/*
 * Routes one-argument callbacks to a fixed action chosen by the integer kind, so one class can
 * serve as many different function references. The receiver given at construction is cast, per
 * kind, to the view model, playback controller, compose view, text key input or focus node that
 * handles the argument. Most branches update a StateFlow or launch work and return Unit. The focus
 * branches return a Boolean or a FocusRequester, the key branch returns whether the event was
 * consumed, and the fallback returns what the awaiter's await yields.
 */
package app.settings.ui

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.KeyDispatchAction
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode
import androidx.compose.ui.viewinterop.containsDescendant
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect
import androidx.compose.ui.viewinterop.getEmbeddedView
import androidx.lifecycle.viewModelScope
import app.auth.ui.AuthViewModel
import app.auth.ui.BackupErrorState
import app.auth.ui.BackupReadyState
import app.genres.GenreViewModel
import app.home.HomeViewModel
import app.playback2.PlaybackController
import app.playback2.PlaybackMode
import app.prefs.EqPresetLookup
import app.search2.SearchViewModel
import app.search3.ImportSource
import app.ui.settings.ImportViewModel
import app.ui.settings.LibraryViewModel
import app.ui.settings.SettingsViewModel
import backup.NewerVersionResult
import backup.NotBackupResult
import backup.ValidBackupResult
import com.garvinor.app.data.backup.BackupFile
import io.ktor.utils.io.ChannelAwaiter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

/**
 * kind selects the branch in invoke. The other primary constructor arguments go straight to
 * FunctionReferenceImpl, which keeps them as reference metadata and exposes the receiver that
 * invoke casts.
 */
class CallableAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * Builds a bound one-argument reference on a SettingsViewModel. Kind 20 maps to applyEqPreset
     * with a String signature, while any kind outside 19..22, such as 18 or 23, gets the
     * applyCustomColor entry.
     */
    constructor(viewModel: SettingsViewModel, kind: Int) : this(
        1,
        viewModel,
        SettingsViewModel::class.java,
        when (kind) {
            19 -> "setEqualizerEnabled"
            20 -> "applyEqPreset"
            21 -> "selectAllPlaylistsForSync"
            22 -> "setAllYtLibraryPlaylistsVisible"
            else -> "applyCustomColor"
        },
        when (kind) {
            19 -> "setEqualizerEnabled(Z)V"
            20 -> "applyEqPreset(Ljava/lang/String;)V"
            21 -> "selectAllPlaylistsForSync(Z)V"
            22 -> "setAllYtLibraryPlaylistsVisible(Z)V"
            else -> "applyCustomColor-8_81llA(J)V"
        },
        0,
        kind,
    )

    /**
     * Each branch casts o, and usually the receiver, before changing anything, so a mismatched
     * argument throws ClassCastException and leaves state untouched.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Kinds 0 to 5 copy the text into one field of the mix UI state. update retries the
            // copy if another writer changes the state in between, and kinds 1 and 2 both write
            // customPrompt.
            0 -> {
                val text = o as String
                (receiver as MixViewModel).uiStateWrapper.update { it.copy(genre = text) }
                Unit
            }
            1 -> {
                val text = o as String
                (receiver as MixViewModel).uiStateWrapper.update { it.copy(customPrompt = text) }
                Unit
            }
            2 -> {
                val text = o as String
                (receiver as MixViewModel).uiStateWrapper.update { it.copy(customPrompt = text) }
                Unit
            }
            3 -> {
                val text = o as String
                (receiver as MixViewModel).uiStateWrapper.update { it.copy(seedArtist = text) }
                Unit
            }
            4 -> {
                val text = o as String
                (receiver as MixViewModel).uiStateWrapper.update { it.copy(mood = text) }
                Unit
            }
            5 -> {
                val text = o as String
                (receiver as MixViewModel).uiStateWrapper.update { it.copy(era = text) }
                Unit
            }
            6 -> {
                val tab = o as String
                val vm = receiver as GenreViewModel
                // Selecting the period that is already shown does nothing, so genre data is
                // reloaded only when the tab really changes.
                if (tab != vm.uiState.value.selectedPeriod) {
                    vm.uiState.update { it.copy(selectedPeriod = tab) }
                    vm.viewModelScope.launch { vm.loadGenreData() }
                }
                Unit
            }
            7 -> {
                val mode = o as PlaybackMode
                val vm = receiver as HomeViewModel
                vm.homeState.update { it.copy(playbackMode = mode) }
                // The username is read after the mode is stored, from the state at that moment.
                val current = vm.homeState.value
                val user = current.username
                // The 7-day and 30-day lists are loaded on the IO dispatcher only while still
                // empty, so switching back and forth fetches each list at most once per empty
                // state. Other modes only store the mode.
                if (mode == PlaybackMode.LAST_7_DAYS && vm.homeState.value.topTracks7Days.isEmpty()) {
                    vm.viewModelScope.launch(Dispatchers.IO) { vm.loadTopTracks7Days(user) }
                } else if (mode == PlaybackMode.LAST_30_DAYS && vm.homeState.value.topTracks30Days.isEmpty()) {
                    vm.viewModelScope.launch(Dispatchers.IO) { vm.loadTopTracks30Days(user) }
                }
                Unit
            }
            8 -> {
                val contents = o as String
                val vm = receiver as AuthViewModel
                // Any decoding failure, such as malformed JSON, becomes null instead of throwing,
                // and the checks below then report it as not a backup.
                val backup = runCatching {
                    vm.backupRepository.json.decodeFromString(BackupFile.serializer(), contents)
                }.getOrNull()
                // The checks run in order. Undecodable input or a wrong type gives
                // NotBackupResult, and a schemaVersion above 8, such as 9, gives
                // NewerVersionResult. Version 8 or lower is valid and carries the playlist count.
                val result: Any = when {
                    backup == null -> NotBackupResult
                    backup.type != "lastwave-backup" -> NotBackupResult
                    backup.schemaVersion > 8 -> NewerVersionResult
                    else -> ValidBackupResult(backup.playlists.size)
                }
                when {
                    result is ValidBackupResult -> {
                        // The raw contents are stored on the view model before the ready state is
                        // published. The summary shown comes from authRepository rather than from
                        // the decoded file.
                        vm.pendingToken = contents
                        vm.uiState.value = BackupReadyState(vm.authRepository.getBackupSummary())
                    }
                    result == NewerVersionResult -> {
                        vm.uiState.value = BackupErrorState("This backup was created by a newer LastWave version")
                    }
                    result == NotBackupResult -> {
                        vm.uiState.value = BackupErrorState("That file is not a valid LastWave backup")
                    }
                }
                Unit
            }
            // Kinds 9 to 11 accept any Number and truncate it to a Long position, so 1500.9 seeks
            // to 1500.
            9 -> {
                (receiver as PlaybackController).seekTo((o as Number).toLong())
                Unit
            }
            10 -> {
                (receiver as PlaybackController).seekTo((o as Number).toLong())
                Unit
            }
            11 -> {
                (receiver as PlaybackController).seekTo((o as Number).toLong())
                Unit
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = o as () -> Unit
                val host = receiver as AndroidComposeView
                // The contains check stops a listener from being registered twice when the same
                // lambda is passed again.
                if (!host.endApplyChangesListeners.contains(listener)) {
                    host.endApplyChangesListeners.add(listener)
                }
                Unit
            }
            13 -> {
                val focusDirection = o as FocusDirection
                val host = receiver as AndroidComposeView
                // Enter and Exit return false before conversion, so the error below is reached
                // only for a direction with no Android equivalent.
                if (focusDirection == FocusDirection.Enter || focusDirection == FocusDirection.Exit) {
                    false
                } else {
                    val viewFocus = focusDirection.toAndroidFocusDirection() ?: error("Invalid focus direction")
                    val sourceBounds = host.onFetchFocusRect()?.toAndroidRect()
                    // When a focused rect is known, the search starts from those bounds. Otherwise
                    // it starts from the view that currently holds focus inside the host.
                    val nextFocus = if (sourceBounds == null) {
                        FocusFinder.getInstance().findNextFocus(host, host.findFocus(), viewFocus)
                    } else {
                        FocusFinder.getInstance().findNextFocusFromRect(host, sourceBounds, viewFocus)
                    }
                    // The result is false when no next view is found or when that view declines
                    // focus.
                    nextFocus?.requestInteropFocus(viewFocus, sourceBounds) ?: false
                }
            }
            14 -> {
                val keyEvent = o as KeyEvent
                val rawEvent = keyEvent.nativeKeyEvent
                val keyInput = receiver as TextFieldKeyInput

                // Only events with action 0 whose unicode character is not an ISO control code can
                // become typed text. Everything else goes to the key mapping below.
                val charInput = if (rawEvent.action == 0 && !Character.isISOControl(rawEvent.unicodeChar)) {
                    val combiner = keyInput.deadKeyCombiner
                    val rawCode = rawEvent.unicodeChar

                    // The top bit marks a dead (combining accent) key that waits for the next key
                    val resolvedCodePoint: Int? = if (rawCode and 0x80000000.toInt() != 0) {
                        combiner.deadKeyCode = rawCode and 0x7fffffff
                        null
                    } else {
                        // A pending dead key is consumed by the next character. getDeadChar merges
                        // the two, and when it returns 0, meaning no combination, the plain
                        // character is committed and the accent is dropped.
                        val currentDead = combiner.deadKeyCode
                        if (currentDead != null) {
                            combiner.deadKeyCode = null
                            val combined = KeyCharacterMap.getDeadChar(currentDead, rawCode)
                            combined.takeIf { it != 0 } ?: rawCode
                        } else {
                            rawCode
                        }
                    }
                    // A dead key commits nothing, so charInput stays null and the event goes on to
                    // the key mapping branch.
                    if (resolvedCodePoint != null) {
                        CommitTextCommand(StringBuilder().appendCodePoint(resolvedCodePoint).toString(), 1)
                    } else null
                } else null

                val selectionState = keyInput.preparedSelectionState
                val editable = keyInput.editable

                if (charInput != null) {
                    if (editable) {
                        keyInput.apply(listOf(charInput))
                        // Typed text clears cachedX, so the next selection step starts without the
                        // previously cached value.
                        selectionState.cachedX = null
                        true
                    } else {
                        // A read-only field rejects typed characters and reports the event as not
                        // consumed.
                        false
                    }
                } else if (keyEvent.type == KeyEventType.KeyDown) {
                    val command = keyInput.keyMapping.map(keyEvent)
                    // Unmapped keys, and text-editing commands on a read-only field, are not
                    // consumed.
                    if (command == null) {
                        false
                    } else if (command.editsText && !editable) {
                        false
                    } else {
                        // markHandled starts true and is handed to the dispatch action. Its final
                        // value is what this branch returns.
                        val markHandled = Ref.BooleanRef()
                        markHandled.element = true
                        val actionFn = KeyDispatchAction(command, keyInput, markHandled)
                        val value = keyInput.value
                        // The command runs against a scratch selection built from the current
                        // value. onValueChange fires only if the text or the selection differ
                        // afterwards, so a command that changes nothing emits no new value.
                        val scope = TextFieldPreparedSelection(
                            value,
                            keyInput.offsetMapping,
                            keyInput.state.layoutResult,
                            selectionState,
                        )
                        actionFn(scope)
                        if (scope.selection != value.selection || scope.annotatedString != value.annotatedString) {
                            val updated = value.copy(annotatedString = scope.annotatedString, selection = scope.selection)
                            keyInput.onValueChange(updated)
                        }
                        // forceNextSnapshot runs after every dispatched command, whether or not
                        // the value changed.
                        keyInput.undoManager?.forceNextSnapshot()
                        markHandled.element
                    }
                } else {
                    false
                }
            }
            15 -> {
                (receiver as SearchViewModel).onQueryChanged(o as String)
                Unit
            }
            16 -> {
                val source = o as ImportSource
                val vm = receiver as SearchViewModel
                vm.state.update { it.copy(importSource = source) }
                val query = vm.state.value.query
                // With a non-blank query, a new import source reruns the search at once, after
                // cancelling any pending search and play jobs. With a blank query, only the source
                // is stored.
                if (!query.isBlank()) {
                    vm.searchJob?.cancel()
                    vm.playJob?.cancel()
                    vm.viewModelScope.launch { vm.runSearchNow(query) }
                }
                Unit
            }
            17 -> {
                val text = o as String
                (receiver as LibraryViewModel).searchQuery.value = text
                Unit
            }
            18 -> {
                val color = o as Color
                val vm = receiver as SettingsViewModel
                // dismissDialog is called right after launchAction returns, without waiting for
                // the colour to be persisted.
                vm.launchAction("update accent color") { vm.persistAccentColor(color) }
                vm.dismissDialog()
                Unit
            }
            19 -> {
                val enabled = o as Boolean
                val vm = receiver as SettingsViewModel
                // The in-memory flag and the audio engine change before the setting is persisted.
                // runCatching swallows an engine failure, so the setting is still saved.
                vm.equalizerEnabled = enabled
                runCatching { vm.audioEngine.get().setEqualizer(enabled, vm.equalizerGains) }
                vm.launchAction("update the equalizer") { vm.persistEqualizerEnabled(enabled) }
                Unit
            }
            20 -> {
                val presetName = o as String
                val vm = receiver as SettingsViewModel
                // When the lookup yields null, nothing changes. A known preset also switches the
                // equalizer on and replaces the gains with a copy of its list.
                val preset = presetName.let { name ->
                    EqPresetLookup.find(name)
                }
                if (preset != null) {
                    vm.equalizerEnabled = true
                    vm.equalizerGains = preset.gains.toList()
                    runCatching { vm.audioEngine.get().setEqualizer(true, vm.equalizerGains) }
                    vm.launchAction("apply the equalizer preset") { vm.persistEqPreset(preset) }
                }
                Unit
            }
            21 -> {
                val checked = o as Boolean
                val vm = receiver as SettingsViewModel
                // Kinds 21 and 22 only persist the checked value and change no in-memory state
                // here.
                vm.launchAction("update playlist sync") { vm.persistPlaylistSyncSelection(checked) }
                Unit
            }
            22 -> {
                val checked = o as Boolean
                val vm = receiver as SettingsViewModel
                vm.launchAction("update YouTube playlist visibility") { vm.persistYtPlaylistVisibility(checked) }
                Unit
            }
            23 -> {
                val checked = o as Boolean
                val vm = receiver as SettingsViewModel
                // Turning sync on needs a connected YouTube account
                if (!checked || vm.ytMusicRepository.authState.value.isConnected) {
                    vm.launchAction("update YouTube sync") { vm.persistYtSync(checked) }
                }
                Unit
            }
            24 -> {
                val enabled = o as Boolean
                val vm = receiver as SettingsViewModel
                // As with the equalizer, an engine failure is ignored and the persist step still
                // runs.
                runCatching { vm.audioEngine.get().setStudioMasterClarity(enabled) }
                vm.launchAction("update Studio Master Clarity") { vm.persistStudioMasterClarity(enabled) }
                Unit
            }
            25 -> {
                val importTab = o as String
                (receiver as ImportViewModel).onSourceSelected(importTab)
                Unit
            }
            26 -> {
                val tabId = o as String
                (receiver as ImportViewModel).onTabSelected(tabId)
                Unit
            }
            // Moves focus into the embedded view when it holds none yet. If the view refuses,
            // Cancel is returned; otherwise Default is returned, as it also is when the view
            // already has focus.
            27 -> {
                val focusDir = o as FocusDirection
                val node = receiver as FocusGroupPropertiesNode
                val embeddedView = node.getEmbeddedView()
                if (!embeddedView.isFocused && !embeddedView.hasFocus()) {
                    val owner = node.requireOwner().focusOwner
                    val hostView = node.requireOwner() as View
                    val directionalBounds = getCurrentlyFocusedRect(owner, hostView, embeddedView)
                    if (!embeddedView.requestInteropFocus(focusDir.toAndroidFocusDirection(), directionalBounds)) {
                        return FocusRequester.Cancel
                    }
                }
                FocusRequester.Default
            }
            // Handles focus leaving the embedded view. A plain View hands focus back to the host.
            // A ViewGroup first searches for the next focusable view in the given direction, and
            // returns Cancel if that target lies inside it.
            28 -> {
                val direction = o as FocusDirection
                val node = receiver as FocusGroupPropertiesNode
                val view = node.getEmbeddedView()
                if (view.hasFocus()) {
                    val owner = node.requireOwner().focusOwner
                    val hostView = node.requireOwner() as View
                    if (view !is ViewGroup) {
                        if (!hostView.requestFocus()) {
                            throw IllegalStateException("host view did not take focus")
                        }
                    } else {
                        val rect = getCurrentlyFocusedRect(owner, hostView, view)
                        // A direction with no Android equivalent falls back to 130.
                        val viewDirection = direction.toAndroidFocusDirection() ?: 130
                        val focus = FocusFinder.getInstance()
                        val focusedChild = node.focusedChild
                        // The search starts from the focused child when one is known, and from the
                        // currently focused rect otherwise.
                        val nextFocus = if (focusedChild != null) {
                            focus.findNextFocus(hostView as ViewGroup, focusedChild, viewDirection)
                        } else {
                            focus.findNextFocusFromRect(hostView as ViewGroup, rect, viewDirection)
                        }
                        if (nextFocus != null && view.containsDescendant(nextFocus)) {
                            nextFocus.requestFocus(viewDirection, rect)
                            return FocusRequester.Cancel
                        }
                        // If no next view is found inside the group, focus returns to the host,
                        // and a host that refuses focus throws.
                        if (!hostView.requestFocus()) {
                            throw IllegalStateException("host view did not take focus")
                        }
                    }
                }
                FocusRequester.Default
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (receiver as ChannelAwaiter).await(o as Continuation<Any?>)
            }
        }
    }
}
