package com.garvinor.app.ui.common

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.artwork.ArtworkRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A separate log tag keeps suppressed failures easy to filter.
 */
private const val CRASH_TAG = "ArtworkCrash"

@HiltViewModel
class ArtworkViewModel @Inject constructor(
    private val repository: ArtworkRepository,
) : ViewModel() {

    /**
     * The same flow the repository holds, so every observer sees results from any resolve or
     * refresh call.
     */
    val resolved: StateFlow<Map<String, String>> = repository.resolved

    /** Resolve artwork for a single item in the background. */
    fun resolve(name: String, artist: String) {
        // Each call starts its own coroutine, so a failure for one item stops only that item's
        // lookup. Cancellation is rethrown so the scope can shut down on clear.
        viewModelScope.launch {
            try {
                repository.resolve(name, artist)
            } catch (e: CancellationException) {
                // Propagate correctly — viewModelScope cancelling on destroy is normal
                throw e
            } catch (t: Throwable) {
                // Final safety net: anything escaping ArtworkRepository.resolve()
                // is logged with full stack trace and suppressed.
                Log.e(
                    CRASH_TAG,
                    "Unexpected exception escaped ArtworkRepository.resolve() " +
                    "and was suppressed | Track: $name | Artist: $artist",
                    t,
                )
            }
        }
    }

    /** Force-refresh artwork for a single item in the background. */
    fun refresh(name: String, artist: String) {
        // Launched in viewModelScope, so the refresh is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            repository.forceRefresh(name, artist)
        }
    }
}
