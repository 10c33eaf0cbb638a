@file:JvmName("LastFmCalls")

package com.garvinor.app.data.network

import java.io.IOException
import java.security.MessageDigest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * A Last.fm failure: [code] is Last.fm's own error number (from the JSON "error" field) or one of
 * the local codes below; [message] is Last.fm's text where it sent one.
 */
class LastFmException(val code: Int, message: String) : IOException(message) {
    /** Worth another try later: service offline or busy (11, 16), rate limit (29), or a bad HTTP answer. */
    val retryable: Boolean
        get() = code == 11 || code == 16 || code == LastFmRateGuard.ERROR_RATE_LIMIT || code == HTTP_FAILURE

    companion object {
        /** Local: no API key or secret is stored (the user enters them in settings). */
        const val MISSING_API_KEY = -1
        /** Local: the HTTP call failed without a Last.fm error body. */
        const val HTTP_FAILURE = -2
        /** Local: the body was empty or not a JSON object. */
        const val BAD_BODY = -3
    }
}

internal val lastFmJson = Json { ignoreUnknownKeys = true; isLenient = true }

/**
 * Turns a raw Last.fm answer into its JSON object. An "error" field (sent with 200 or with 4xx)
 * becomes a [LastFmException] carrying that code and message; an HTTP error without one, or a
 * blank or unparsable body, becomes one with a local code.
 */
fun parseLastFmBody(httpCode: Int, body: String?): JsonObject {
    val obj = body?.takeIf { it.isNotBlank() }
        ?.let { runCatching { lastFmJson.parseToJsonElement(it).jsonObject }.getOrNull() }
    val error = obj?.get("error")
    if (error != null) {
        val code = runCatching { error.jsonPrimitive.intOrNull }.getOrNull() ?: LastFmException.HTTP_FAILURE
        val message = runCatching { obj["message"]?.jsonPrimitive?.contentOrNull }.getOrNull()
        throw LastFmException(code, message ?: "Last.fm error $code")
    }
    if (httpCode !in 200..299) throw LastFmException(LastFmException.HTTP_FAILURE, "Last.fm request failed ($httpCode)")
    return obj ?: throw LastFmException(LastFmException.BAD_BODY, "Empty Last.fm response")
}

private fun Response<ResponseBody>.toJson(): JsonObject {
    val raw = (body() ?: errorBody())?.use { it.string() }
    return parseLastFmBody(code(), raw)
}

/** GET with JSON format; throws [LastFmException] on any Last.fm or HTTP failure. */
suspend fun LastFmApiService.getJson(params: Map<String, String>): JsonObject =
    get(params + ("format" to "json")).toJson()

/** Signed POST (write methods and auth.getSession); the signature covers every parameter but "format". */
suspend fun LastFmApiService.postSigned(params: Map<String, String>, apiSecret: String): JsonObject =
    post(params + ("api_sig" to lastFmSignature(params, apiSecret)) + ("format" to "json")).toJson()

/** Signed GET, for auth.getSession. */
suspend fun LastFmApiService.getSigned(params: Map<String, String>, apiSecret: String): JsonObject =
    getJson(params + ("api_sig" to lastFmSignature(params, apiSecret)))

/**
 * Last.fm's api_sig: the parameters sorted by name, each name followed by its value, the
 * shared secret appended, MD5 in lower-case hex. "format" and "callback" are not signed.
 */
fun lastFmSignature(params: Map<String, String>, apiSecret: String): String {
    val text = buildString {
        params.filterKeys { it != "format" && it != "callback" }.toSortedMap().forEach { (k, v) ->
            append(k)
            append(v)
        }
        append(apiSecret)
    }
    return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
}

/** Reads an int that Last.fm may send as a number or a string ("123"). */
internal fun JsonObject.intField(name: String): Int =
    runCatching { get(name)?.jsonPrimitive?.intOrNull ?: get(name)?.jsonPrimitive?.contentOrNull?.toIntOrNull() }
        .getOrNull() ?: 0

internal fun JsonObject.stringField(name: String): String =
    runCatching { get(name)?.jsonPrimitive?.contentOrNull }.getOrNull().orEmpty()
