package com.garvinor.app.ui.playlist

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.localmusic.LocalMusicLibrary
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds no import logic of its own; every action delegates to LocalMusicLibrary, which owns the
 * state and folder flows exposed here.
 */
@HiltViewModel
class LocalSongsViewModel @Inject constructor(
    private val library: LocalMusicLibrary,
) : ViewModel() {

    /** Current import state of the library. */
    val importState: StateFlow<LocalMusicLibrary.ImportState> = library.state

    /** Folders known to the library. */
    val folders: StateFlow<List<Uri>> = library.folders

    /**
     * Starts at 0 until refreshStorage() completes, so observers see zero before the first
     * measurement arrives.
     */
    private val _storageBytes = MutableStateFlow(0L)
    val storageBytes: StateFlow<Long> = _storageBytes.asStateFlow()

    fun refreshStorage() {
        // Runs on Dispatchers.IO, so storageBytes() is kept off the main thread; the result
        // replaces the previous value rather than adding to it.
        viewModelScope.launch(Dispatchers.IO) { _storageBytes.value = library.storageBytes() }
    }

    /** Adds [uri] as a folder and imports it. */
    fun addFolder(uri: Uri) {
        library.addFolderAndImport(uri)
    }

    /** Rescans all folders. */
    fun rescan() {
        library.rescanAll()
    }

    /** Removes the folder [uri] from the library. */
    fun forget(uri: Uri) {
        library.forgetFolder(uri)
    }

    fun acknowledge() {
        library.acknowledgeReport()
    }

    /** Display label for a folder. */
    fun label(uri: Uri): String = library.folderLabel(uri)
}
