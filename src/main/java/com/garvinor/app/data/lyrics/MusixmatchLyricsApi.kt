package com.garvinor.app.data.lyrics

import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Musixmatch line-synced lyrics, as the `Mxm*` DTOs read them: every answer is
 * `{"message": {"header": {"status_code"}, "body": ...}}`; `token.get` gives a `user_token`,
 * `matcher.subtitle.get` a subtitle whose `subtitle_body` is itself JSON: a list of
 * `{text, time: {total}}` with the time in seconds. The token is kept and fetched again once when
 * an answer says it is no longer valid (401). The sources don't name the host: [BASE_URL] is a
 * placeholder for a stand-in or a setting to replace.
 */
@Singleton
class MusixmatchLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    private val token = AtomicReference<String?>(null)

    suspend fun fetchLyrics(title: String, artist: String, durationSeconds: Int?): List<LyricLine>? =
        withContext(Dispatchers.IO) {
            if (title.isBlank() || artist.isBlank()) return@withContext null
            repeat(2) {
                val userToken = token.get() ?: requestToken()?.also { token.set(it) } ?: return@withContext null
                val url = url("matcher.subtitle.get") {
                    addQueryParameter("q_track", title.trim())
                    addQueryParameter("q_artist", artist.trim())
                    if (durationSeconds != null && durationSeconds > 0) {
                        addQueryParameter("f_subtitle_length", durationSeconds.toString())
                    }
                    addQueryParameter("subtitle_format", "mxm")
                    addQueryParameter("usertoken", userToken)
                } ?: return@withContext null
                val message = get(url, MxmSubtitleBody.serializer()) ?: return@withContext null
                if (message.header.statusCode == 401) {
                    // Expired or refused token: forget it and try once more with a new one.
                    token.compareAndSet(userToken, null)
                    return@repeat
                }
                if (message.header.statusCode != 200) return@withContext null
                val body = message.body?.subtitle?.subtitleBody ?: return@withContext null
                return@withContext parseSubtitle(body).takeIf { it.isNotEmpty() }
            }
            null
        }

    private suspend fun requestToken(): String? {
        val url = url("token.get") {} ?: return null
        val message = get(url, MxmTokenBody.serializer()) ?: return null
        return message.body?.userToken?.takeIf { message.header.statusCode == 200 && it.isNotBlank() }
    }

    private suspend fun <T> get(url: HttpUrl, body: KSerializer<T>): MxmMessage<T>? {
        val text = okHttpClient.getTextOrNull(url, accept = "application/json") ?: return null
        return runCatching { lyricsJson.decodeFromString(MxmEnvelope.serializer(body), text).message }.getOrNull()
    }

    private fun url(method: String, params: HttpUrl.Builder.() -> Unit): HttpUrl? =
        "${baseUrl.trimEnd('/')}/$method".toHttpUrlOrNull()?.newBuilder()?.apply {
            params()
        }?.build()

    internal fun parseSubtitle(subtitleBody: String): List<LyricLine> {
        val entries = runCatching {
            lyricsJson.decodeFromString(ListSerializer(MxmSubtitleLine.serializer()), subtitleBody)
        }.getOrNull().orEmpty()
        val starts = entries.map { Math.round(it.time.total * 1000) }
        return entries.mapIndexed { i, entry ->
            val next = starts.getOrNull(i + 1)
            LyricLine(
                timeMs = starts[i],
                durationMs = next?.let { (it - starts[i]).coerceAtLeast(0L) } ?: 0L,
                text = entry.text.trim(),
            )
        }.sortedBy { it.timeMs }
    }

    companion object {
        const val BASE_URL = "https://musixmatch.lyrics.invalid/ws/1.1"
    }
}
