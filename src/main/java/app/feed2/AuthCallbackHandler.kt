/*
 * Accepts deep-link intents with scheme lastwave and host auth-callback, and publishes their
 * trimmed token query parameter through tokenFlow.
 */
package app.feed2

import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AuthCallbackHandler {
    private val tokenState = MutableStateFlow<String?>(null)
    val tokenFlow = tokenState.asStateFlow()
    private var lastToken: String? = null

    /**
     * Synchronized so the lastToken check and update happen as one step across threads.
     */
    @Synchronized
    fun handleAuthIntent(intent: Intent?): Boolean {
        val data = intent?.data ?: return false
        if (data.scheme != "lastwave" || data.host != "auth-callback") return false
        val token = data.getQueryParameter("token")?.trim().orEmpty()
        if (token.isEmpty()) return false
        // A repeated token is not re-emitted, but the intent still counts as handled.
        if (token != lastToken) {
            lastToken = token
            tokenState.value = token
        }
        return true
    }
}
