package com.garvinor.app.data.addon

import com.garvinor.app.data.qobuz.QobuzMusicApi
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request

/** Result of checking an HTTP add-on: it answered ([Ok]), could not be reached, or refused. */
sealed interface AddonHealth {
    /** [info] is the add-on's own name and version when it gave them. */
    data class Ok(val info: String?) : AddonHealth
    data class Unreachable(val reason: String) : AddonHealth
    data class Rejected(val reason: String) : AddonHealth

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
        private val defaultClient by lazy { OkHttpClient() }

        /**
         * Asks the add-on at [baseUrl] for its status ([QobuzMusicApi.STATUS_PATH]). A connection
         * failure or malformed address is [Unreachable]; an HTTP error or `"success": false` is
         * [Rejected].
         */
        suspend fun check(baseUrl: String, client: OkHttpClient = defaultClient): AddonHealth =
            withContext(Dispatchers.IO) {
                val url = runCatching { QobuzMusicApi.endpoint(baseUrl, QobuzMusicApi.STATUS_PATH) }
                    .getOrElse { return@withContext Unreachable("Invalid address") }
                try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) return@withContext Rejected("HTTP ${response.code}")
                        val body = runCatching { json.parseToJsonElement(response.body.string()).jsonObject }
                            .getOrElse { return@withContext Rejected("Not an addon response") }
                        if (body["success"]?.jsonPrimitive?.booleanOrNull == false) {
                            return@withContext Rejected(
                                body["error"]?.jsonPrimitive?.contentOrNull ?: "Addon refused the request",
                            )
                        }
                        val name = body["name"]?.jsonPrimitive?.contentOrNull
                        val version = body["version"]?.jsonPrimitive?.contentOrNull
                        Ok(listOfNotNull(name, version?.let { "v$it" }).joinToString(" ").ifBlank { null })
                    }
                } catch (e: IOException) {
                    Unreachable(e.message ?: e.javaClass.simpleName)
                }
            }
    }
}
