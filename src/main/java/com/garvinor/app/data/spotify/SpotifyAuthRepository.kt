package com.garvinor.app.data.spotify

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The user's own Spotify session, nothing of ours: the `sp_dc` cookie the login screen stored in
 * [SpotifyPreferences] is exchanged for a personal access token ([SpotifyPersonalTokenResponse]),
 * which is cached with its expiry in the preferences; the client id that comes with it buys a
 * client token ([ClientTokenResponse]) for the endpoints that want one (Canvas). Without a cookie,
 * or when Spotify answers with an anonymous token (the cookie has expired), there is no token and
 * callers skip Spotify. Addresses: [BASE_URL] (token), [CLIENT_TOKEN_URL] and [WEB_API_URL] (the
 * Web API the importers and liked-songs sync read); the sources name only the first host, the
 * others are placeholders for a stand-in or a setting to replace.
 */
@Singleton
class SpotifyAuthRepository @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val preferences: SpotifyPreferences,
    private val baseUrl: String = BASE_URL,
    private val clientTokenUrl: String = CLIENT_TOKEN_URL,
    val webApiUrl: String = WEB_API_URL,
) {
    private val tokenLock = Mutex()
    @Volatile private var clientId: String? = null

    val isConnected: Flow<Boolean> get() = preferences.isConnected

    /**
     * Bearer token for the signed-in user, reused until [EXPIRY_MARGIN_MS] before it expires; null
     * when not connected or the exchange fails.
     */
    suspend fun getAccessToken(): String? = tokenLock.withLock {
        val now = System.currentTimeMillis()
        val cached = preferences.getPersonalToken()
        if (!cached.isNullOrBlank() && preferences.getPersonalTokenExpires() - EXPIRY_MARGIN_MS > now) {
            return@withLock cached
        }
        val spdc = preferences.getSpdc()?.takeIf { it.isNotBlank() } ?: return@withLock null
        val url = "${baseUrl.trimEnd('/')}/get_access_token".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("reason", "transport")
            ?.addQueryParameter("productType", "web_player")
            ?.build() ?: return@withLock null
        val request = Request.Builder().url(url)
            .header("User-Agent", SPOTIFY_USER_AGENT)
            .header("Accept", "application/json")
            .header("Cookie", "sp_dc=$spdc")
            .get().build()
        val result = okHttpClient.executeSpotify(request)?.takeIf { it.isSuccessful } ?: return@withLock null
        val response = runCatching {
            spotifyJson.decodeFromString(SpotifyPersonalTokenResponse.serializer(), result.text().orEmpty())
        }.getOrNull() ?: return@withLock null
        // An anonymous token means the cookie no longer signs anyone in.
        if (response.isAnonymous == true) return@withLock null
        val token = response.accessToken?.takeIf { it.isNotBlank() } ?: return@withLock null
        clientId = response.clientId ?: clientId ?: ""
        val expires = response.accessTokenExpirationTimestampMs ?: (now + DEFAULT_TOKEN_TTL_MS)
        preferences.savePersonalToken(token, expires)
        token
    }

    /** Client token for the session's client id, cached like the access token; null without one. */
    suspend fun getClientToken(): String? {
        val now = System.currentTimeMillis()
        val cached = preferences.getClientToken()
        if (!cached.isNullOrBlank() && preferences.getClientTokenExpires() - EXPIRY_MARGIN_MS > now) return cached
        if (clientId == null) {
            invalidateAccessToken()
            getAccessToken()
        }
        val id = clientId?.takeIf { it.isNotBlank() } ?: return null
        val url = clientTokenUrl.toHttpUrlOrNull() ?: return null
        val body = buildJsonObject {
            putJsonObject("client_data") {
                put("client_version", CLIENT_VERSION)
                put("client_id", id)
                putJsonObject("js_sdk_data") {}
            }
        }.toString()
        val request = Request.Builder().url(url)
            .header("User-Agent", SPOTIFY_USER_AGENT)
            .header("Accept", "application/json")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()
        val result = okHttpClient.executeSpotify(request)?.takeIf { it.isSuccessful } ?: return null
        val granted = runCatching {
            spotifyJson.decodeFromString(ClientTokenResponse.serializer(), result.text().orEmpty())
        }.getOrNull()?.granted_token ?: return null
        val token = granted.token?.takeIf { it.isNotBlank() } ?: return null
        preferences.saveClientToken(token, now + (granted.expires_after_seconds ?: 3_600L) * 1_000L)
        return token
    }

    /** Forgets the cached access token (after a 401), so the next call exchanges the cookie again. */
    suspend fun invalidateAccessToken() {
        tokenLock.withLock { preferences.savePersonalToken("", 0L) }
    }

    /**
     * GET on the Web API ([pathOrUrl] below [webApiUrl], or a full `next` URL) with the user's
     * token; a 401 drops the token and tries once more. Null when not connected or on a network
     * failure.
     */
    suspend fun webApiGet(
        pathOrUrl: String,
        query: Map<String, String> = emptyMap(),
        client: OkHttpClient = okHttpClient,
    ): SpotifyHttpResult? = webApiCall("GET", pathOrUrl, query, client)

    /** [webApiGet] for any method; PUT and DELETE go with an empty JSON body. */
    suspend fun webApiCall(
        method: String,
        pathOrUrl: String,
        query: Map<String, String> = emptyMap(),
        client: OkHttpClient = okHttpClient,
    ): SpotifyHttpResult? {
        val full = if (pathOrUrl.startsWith("http")) pathOrUrl else "${webApiUrl.trimEnd('/')}/${pathOrUrl.trimStart('/')}"
        val url = full.toHttpUrlOrNull()?.newBuilder()
            ?.apply { query.forEach { (name, value) -> addQueryParameter(name, value) } }
            ?.build() ?: return null
        val body = if (method == "GET") null else "{}".toRequestBody("application/json".toMediaType())
        repeat(2) { attempt ->
            val token = getAccessToken() ?: return null
            val request = Request.Builder().url(url)
                .header("User-Agent", SPOTIFY_USER_AGENT)
                .header("Accept", "application/json")
                .header("Authorization", "Bearer $token")
                .method(method, body)
                .build()
            val result = client.executeSpotify(request) ?: return null
            if (result.code != 401 || attempt == 1) return result
            invalidateAccessToken()
        }
        return null
    }

    companion object {
        /**
         * The system property `lastwave.spotify.url` points all three (and [SpotifyCanvas]'s address) at a
         * stand-in (stubs/music_standin.py), which serves them below that address.
         */
        internal val STANDIN_URL: String? = System.getProperty("lastwave.spotify.url")?.trimEnd('/')
        val BASE_URL: String = STANDIN_URL ?: "https://open.spotify.com"
        val CLIENT_TOKEN_URL: String = STANDIN_URL?.let { "$it/clienttoken" } ?: "https://clienttoken.spotify.invalid/v1/clienttoken"
        val WEB_API_URL: String = STANDIN_URL?.let { "$it/v1" } ?: "https://api.spotify.invalid/v1"
        private const val CLIENT_VERSION = "1.2.0"
        private const val EXPIRY_MARGIN_MS = 60_000L
        private const val DEFAULT_TOKEN_TTL_MS = 3_600_000L
    }
}
