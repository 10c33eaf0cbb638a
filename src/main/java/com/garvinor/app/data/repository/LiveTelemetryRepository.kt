package com.garvinor.app.data.repository

import android.util.Log
import com.garvinor.app.data.local.SettingsPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Live playback telemetry, sent only while the "live telemetry" setting is on. The sources name no
 * telemetry endpoint, so [endpointUrl] is empty and every report ends as [Outcome.NOT_CONFIGURED].
 */
@Singleton
class LiveTelemetryRepository @Inject constructor(
    private val client: OkHttpClient,
    private val settingsPreferences: SettingsPreferences,
) {
    enum class Outcome { DISABLED, NOT_CONFIGURED, SENT, FAILED }

    /** Posts one event (its name plus string fields, as a JSON object) when telemetry is on and configured. */
    suspend fun report(event: String, fields: Map<String, String> = emptyMap()): Outcome {
        if (!settingsPreferences.settings.first().liveTelemetryEnabled) return Outcome.DISABLED
        val endpoint = endpointUrl.trim()
        if (endpoint.isEmpty()) return Outcome.NOT_CONFIGURED
        val body = JsonObject(fields.mapValues { JsonPrimitive(it.value) } + ("event" to JsonPrimitive(event))).toString()
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(endpoint)
                    .post(body.toRequestBody("application/json".toMediaType()))
                    .build()
                client.newCall(request).execute().use { if (it.isSuccessful) Outcome.SENT else Outcome.FAILED }
            } catch (e: Exception) {
                Log.w(TAG, "Telemetry event $event not sent", e)
                Outcome.FAILED
            }
        }
    }

    companion object {
        private const val TAG = "LiveTelemetry"

        /** The telemetry endpoint (the `lastwave.telemetry.url` property); none is known, so telemetry is "not configured". */
        @Volatile
        var endpointUrl: String = System.getProperty("lastwave.telemetry.url") ?: ""
    }
}
