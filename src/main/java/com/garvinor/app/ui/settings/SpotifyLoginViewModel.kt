/*
 * Exposes the saved Spotify connection flag and sp_dc value to the settings screen as state flows.
 * It saves or clears them through SpotifyPreferences in viewModelScope coroutines.
 */
package com.garvinor.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.spotify.SpotifyPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SpotifyLoginViewModel @Inject constructor(
    private val spotifyPreferences: SpotifyPreferences,
) : ViewModel() {

    /**
     * Reads false until preferences emit, and keeps collecting for 5 seconds after the last
     * subscriber leaves.
     */
    val isConnected: StateFlow<Boolean> = spotifyPreferences.isConnected
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Null until the first emission.
     */
    val spdc: StateFlow<String?> = spotifyPreferences.spdc
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /** Persists the sp_dc value and reports whether saving succeeded. */
    fun saveSpdc(value: String, onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Any exception thrown while saving becomes false.
            val ok = runCatching { spotifyPreferences.saveSpdc(value) }.isSuccess
            // Called on viewModelScope's main dispatcher.
            onDone(ok)
        }
    }

    /** Clears the stored Spotify connection. */
    fun clearConnection() {
        // The caller gets no result back.
        viewModelScope.launch { spotifyPreferences.clearConnection() }
    }
}
