package com.garvinor.app.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.AuthState
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmRateGuard
import com.garvinor.app.data.network.lastFmSignature
import com.garvinor.app.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account and scrobble calls against a local stand-in for ws.audioscrobbler.com. */
@RunWith(RobolectricTestRunner::class)
class LastFmAccountCallsTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val file = File.createTempFile("session", ".preferences_pb").apply { delete() }
    private val session = SessionPreferences(PreferenceDataStoreFactory.create(scope = scope) { file }, scope)
    private val requests = mutableListOf<Map<String, String>>()
    private var answer: Pair<Int, String> = 200 to "{}"
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/2.0/") { ex ->
            val raw = if (ex.requestMethod == "POST") ex.requestBody.readBytes().decodeToString() else ex.requestURI.rawQuery
            requests += raw.split('&').associate { p ->
                p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8")
            }
            val bytes = answer.second.toByteArray()
            ex.sendResponseHeaders(answer.first, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val api = NetworkModule.createLastFmRetrofit(OkHttpClient(), "http://127.0.0.1:${server.address.port}/")
        .create(LastFmApiService::class.java)

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        file.delete()
    }

    @Test
    fun callbackTokenBecomesStoredSession() = runBlocking {
        session.saveCredentials("", "", "key1", "secret1")
        val auth = AuthRepository(api, session, scope)
        answer = 200 to """{"session":{"name":"alice","key":"sk-42","subscriber":0}}"""

        val result = auth.completeWebAuth("lastwave://auth-callback?token=tok9")

        assertEquals("alice", result.getOrThrow())
        val sent = requests.single()
        assertEquals("auth.getSession", sent["method"])
        assertEquals("tok9", sent["token"])
        assertEquals(lastFmSignature(mapOf("method" to "auth.getSession", "api_key" to "key1", "token" to "tok9"), "secret1"), sent["api_sig"])
        val stored = session.session.first { it.sessionKey.isNotEmpty() }
        assertEquals("alice" to "sk-42", stored.username to stored.sessionKey)
        assertEquals(AuthState.SignedIn("alice"), auth.authState.value)
    }

    @Test
    fun errorAnswersBecomeFailures() = runBlocking {
        val auth = AuthRepository(api, session, scope)
        // no API key entered: reported, nothing sent
        assertTrue(auth.completeWebAuth("lastwave://auth-callback?token=t").exceptionOrNull()!!.message!!.contains("missing"))
        assertTrue(requests.isEmpty())

        session.saveCredentials("alice", "sk-42", "key1", "secret1")
        answer = 403 to """{"error":14,"message":"Unauthorized Token - This token has not been authorized"}"""
        assertEquals("Unauthorized Token - This token has not been authorized", auth.signInWithToken("t").exceptionOrNull()?.message)
        assertTrue(auth.authState.value is AuthState.Error)

        val guard = LastFmRateGuard()
        val scrobbles = ScrobbleRepository(api, session, guard)
        answer = 200 to """{"error":29,"message":"Rate Limit Exceeded"}"""
        assertEquals(ScrobbleRepository.Result.Failed("Rate Limit Exceeded", retryable = true), scrobbles.scrobble("Band", "Song", null, 1_700_000_000L))
        assertTrue(guard.isCoolingDown())
        assertEquals("sk-42", requests.last()["sk"])

        answer = 200 to """{"scrobbles":{"@attr":{"accepted":1,"ignored":0}}}"""
        assertEquals(ScrobbleRepository.Result.Success, scrobbles.setTrackLoved("Band", "Song", loved = true))
        assertEquals("track.love", requests.last()["method"])

        session.clearGuestSession()
        session.session.first { it.sessionKey.isEmpty() }
        assertEquals(ScrobbleRepository.Result.NoSessionKey, scrobbles.updateNowPlaying("Band", "Song", null))
    }
}
