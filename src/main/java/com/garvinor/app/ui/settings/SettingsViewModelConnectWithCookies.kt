/*
 * Connects an account from pasted cookie text by normalizing it, passing it to the auth manager,
 * waiting up to four seconds for tokens, leaving guest mode, then retrying account info to label
 * the account. The caller learns the outcome only through onComplete.
 */
package com.garvinor.app.ui.settings

import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.music.YtAccountInfo
import com.garvinor.app.data.ytmusic.CookieNormalizer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun SettingsViewModel.connectWithCookies(rawText: String, onComplete: ((Boolean, String?) -> Unit)?) {
    val normalized = try {
        CookieNormalizer.normalize(rawText)
    } catch (e: Exception) {
        // A normalization failure ends the call here, before any connect attempt, and reports the
        // exception message or a fallback.
        onComplete?.invoke(false, e.message ?: "Invalid cookies. Make sure SAPISID is present.")
        return
    }
    try {
        ytAuthManager.connect(normalized, "", null, null)
        // Best-effort; gives up after the timeout.
        withTimeoutOrNull(4000L) { ensureTokensOrSaved("connect-cookies") }
        runCatching { sessionPreferences.exitGuestMode() }

        // If fetching account info fails, retry after increasing delays.
        val account = run {
            // Four attempts, the first immediate: 0 + 1200 + 2500 + 4000 gives about 7.7 seconds
            // of waiting before the result is left as null.
            val delays = longArrayOf(0L, 1200L, 2500L, 4000L)
            var last: YtAccountInfo? = null
            for (d in delays) {
                if (d > 0L) delay(d)
                last = runCatching { innerTube.fetchAccountInfo() }.getOrNull()
                if (last != null) break
            }
            last
        }

        // A missing account or blank name still counts as success, labeled generically.
        val name = account?.accountName?.takeIf { it.isNotBlank() } ?: "Google account"
        if (account != null) {
            ytAuthManager.updateAccountIdentity(account.accountName, account.channelHandle, account.photoUrl)
        }

        // Refresh settings state in the background.
        viewModelScope.launch { refreshStateImpl() }

        _uiState.update { it.copy(statusMessage = "Connected as $name") }
        onComplete?.invoke(true, null)
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        onComplete?.invoke(false, e.localizedMessage ?: e.message ?: "Connection failed")
    }
}
