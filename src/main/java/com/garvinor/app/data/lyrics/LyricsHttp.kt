package com.garvinor.app.data.lyrics

import com.garvinor.app.data.artwork.awaitSuccessfulBodyOrNull
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

internal const val LYRICS_USER_AGENT = "LastWave-Android/1.0 (https://project.example)"

internal val lyricsJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

/**
 * GET that gives the body of a 2xx answer; any failure (bad URL, network, HTTP error) is null.
 * Coroutine cancellation still propagates.
 */
internal suspend fun OkHttpClient.getTextOrNull(
    url: HttpUrl,
    accept: String = "*/*",
    headers: Map<String, String> = emptyMap(),
): String? {
    val request = Request.Builder()
        .url(url)
        .header("User-Agent", LYRICS_USER_AGENT)
        .header("Accept", accept)
        .apply { headers.forEach { (name, value) -> header(name, value) } }
        .get()
        .build()
    return try {
        newCall(request).awaitSuccessfulBodyOrNull()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }
}

/**
 * `base?name=value&...` for the providers whose request shape the sources don't show: every fact
 * the caller knows about the track goes along as a query parameter; null, blank and non-positive
 * numbers are left out.
 */
internal fun trackQueryUrl(base: String, vararg params: Pair<String, Any?>): HttpUrl? {
    val url = base.toHttpUrlOrNull() ?: return null
    return url.newBuilder().apply {
        params.forEach { (name, value) ->
            when (value) {
                null -> Unit
                is Number -> if (value.toLong() > 0) addQueryParameter(name, value.toString())
                else -> value.toString().trim().takeIf { it.isNotEmpty() }?.let { addQueryParameter(name, it) }
            }
        }
    }.build()
}

/**
 * Lines from a lyrics body whose format the provider doesn't declare: TTML when it is XML, a JSON
 * object carrying the lyrics as a string (`lyrics`, `ttml`, `syncedLyrics` or `lrc`, at the top or
 * under `data`, as the Unison and LRCLIB answers do), otherwise enhanced or plain LRC.
 */
internal fun parseLyricsPayload(body: String?): List<LyricLine> {
    val text = body?.trim().orEmpty()
    if (text.isEmpty()) return emptyList()
    if (text.startsWith("<")) return TtmlParser.parse(text)
    if (text.startsWith("{")) {
        val element = runCatching { lyricsJson.parseToJsonElement(text) }.getOrNull() ?: return emptyList()
        return lyricsString(element)?.let { parseLyricsPayload(it) }.orEmpty()
    }
    return LrcParser.parseEnhancedLrc(text).ifEmpty { LrcParser.parseLrc(text) }
}

private val LYRICS_FIELDS = listOf("ttml", "syncedLyrics", "lrc", "lyrics")

private fun lyricsString(element: JsonElement): String? {
    val obj = element as? JsonObject ?: return null
    LYRICS_FIELDS.forEach { name ->
        val value = obj[name] as? JsonPrimitive
        if (value != null && value.isString && value.content.isNotBlank()) return value.content
    }
    return obj["data"]?.let { lyricsString(it) }
}

/** Plain text from a JSON `lyrics`/`plainLyrics` string or an HTML/text body, tags stripped. */
internal fun plainTextPayload(body: String?): String? {
    val text = body?.trim().orEmpty()
    if (text.isEmpty()) return null
    val raw = if (text.startsWith("{")) {
        val obj = runCatching { lyricsJson.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: return null
        listOf("plainLyrics", "lyrics").firstNotNullOfOrNull { name ->
            (obj[name] as? JsonPrimitive)?.takeIf { it.isString }?.content
        } ?: return null
    } else {
        text.replace(Regex("(?i)<br\\s*/?>"), "\n").replace(Regex("<[^>]+>"), "")
    }
    return decodeEntities(raw).lines().joinToString("\n") { it.trim() }.trim().takeIf { it.isNotEmpty() }
}
