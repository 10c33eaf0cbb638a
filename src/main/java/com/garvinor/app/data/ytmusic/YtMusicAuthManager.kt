package com.garvinor.app.data.ytmusic

import android.util.Log
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds the YouTube Music session stored in [preferences]: the current [connection] (kept in step
 * with DataStore), the cookie header and SAPISIDHASH authorization that authenticated InnerTube
 * requests carry, and the connect / identity / disconnect writes.
 */
@Singleton
class YtMusicAuthManager @Inject constructor(
    val preferences: YtMusicPreferences,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Current connection; DISCONNECTED until the stored one is read. */
    val connection: MutableStateFlow<YtConnection> = MutableStateFlow(YtConnection.DISCONNECTED)

    private val loaded = MutableStateFlow(false)

    /** True once the stored connection has been read at least once. */
    val isLoaded: StateFlow<Boolean> = loaded.asStateFlow()

    init {
        scope.launch {
            try {
                ConnectionFlow(preferences.store.data, preferences).collect { stored ->
                    connection.value = stored
                    loaded.value = true
                }
            } catch (e: Throwable) {
                // A failed read ends observation; the last connection stays in place.
                Log.w("YtMusicAuthManager", "Failed to observe YT connection", e)
                loaded.value = true
            }
        }
    }

    /** Suspends until the stored connection has been read, then returns the current one. */
    suspend fun awaitLoadedConnection(): YtConnection {
        loaded.first { it }
        return connection.value
    }

    /**
     * Stores a new session from a normalized Cookie header ("a=1; b=2"). The connection is
     * published at once, before DataStore echoes it back, so requests made right after use it.
     */
    suspend fun connect(cookieHeader: String, accountName: String, channelHandle: String?, photoUrl: String?) {
        val cookies = parseCookieHeader(cookieHeader)
        require(cookies.isNotEmpty()) { "No cookies found" }
        val now = System.currentTimeMillis()
        connection.value = YtConnection(cookies, accountName, channelHandle, photoUrl, now)
        preferences.saveConnection(cookies, accountName, channelHandle, photoUrl, now)
    }

    /** Replaces the account name, handle and photo of the current session; no-op when disconnected. */
    suspend fun updateAccountIdentity(accountName: String, channelHandle: String?, photoUrl: String?) {
        val current = connection.value
        if (!current.isConnected) return
        connection.value = current.copy(accountName = accountName, channelHandle = channelHandle, accountPhotoUrl = photoUrl)
        preferences.saveConnection(current.cookies, accountName, channelHandle, photoUrl, current.connectedAt)
    }

    /** Forgets the session and everything stored for it. */
    suspend fun disconnect() {
        connection.value = YtConnection.DISCONNECTED
        preferences.clearConnection()
    }

    /** Cookie header of the current session, or null when disconnected. */
    fun cookieHeader(): String? {
        val cookies = connection.value.cookies
        if (cookies.isEmpty()) return null
        return cookies.entries.joinToString("; ") { "${it.key}=${it.value}" }
    }

    /**
     * Scope that stream resolutions are cached under: "anon" without a session, else the selected
     * channel (page id or delegated user) or the account's own bucket.
     */
    fun authScope(): String {
        val current = connection.value
        if (!current.isConnected) return "anon"
        return current.onBehalfOfUser?.takeIf { it.isNotBlank() }
            ?: current.pageId.takeIf { it.isNotBlank() }
            ?: "account"
    }

    /**
     * Headers of an authenticated request from [origin]: Cookie, the SAPISIDHASH Authorization,
     * X-Goog-AuthUser and X-Goog-PageId for a selected channel. Empty without a session or
     * without a SAPISID cookie.
     */
    fun authHeaders(origin: String, nowSeconds: Long = System.currentTimeMillis() / 1000): Map<String, String> {
        val current = connection.value
        val cookie = cookieHeader() ?: return emptyMap()
        val sapisid = SAPISID_COOKIES.firstNotNullOfOrNull { current.cookies[it]?.takeIf(String::isNotBlank) }
            ?: return emptyMap()
        val headers = linkedMapOf(
            "Cookie" to cookie,
            "Authorization" to "SAPISIDHASH ${nowSeconds}_${sapisidHash(nowSeconds, sapisid, origin)}",
            "X-Origin" to origin,
            "X-Goog-AuthUser" to (current.authUserIndex ?: 0).toString(),
        )
        current.pageId.takeIf { it.isNotBlank() }?.let { headers["X-Goog-PageId"] = it }
        return headers
    }

    companion object {
        private val SAPISID_COOKIES = listOf("SAPISID", "__Secure-3PAPISID", "APISID")

        /** Splits "a=1; b=2" into its pairs; segments without a name or value are skipped. */
        fun parseCookieHeader(header: String): Map<String, String> =
            header.split(';').mapNotNull { part ->
                val eq = part.indexOf('=')
                if (eq <= 0) return@mapNotNull null
                val name = part.substring(0, eq).trim()
                val value = part.substring(eq + 1).trim()
                if (name.isEmpty() || value.isEmpty()) null else name to value
            }.toMap()

        /** Hex SHA-1 of "<seconds> <SAPISID> <origin>", the value Google's web clients send. */
        fun sapisidHash(nowSeconds: Long, sapisid: String, origin: String): String =
            MessageDigest.getInstance("SHA-1")
                .digest("$nowSeconds $sapisid $origin".toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
