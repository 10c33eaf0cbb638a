/*
 * Runs one Last.fm request through the repository's API client and request gate, parses the body
 * with the repository's JSON parser, and returns the object or throws IllegalStateException.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

public class LastFmCall(
    private val repository: GenerateRepository,
    private val requestParams: Map<String, String>,
) {
    public suspend fun execute(): JsonObject {
        // The request gate limits concurrent Last.fm calls; the whole wait is bounded to 20 s.
        val response = withTimeout(20000L) {
            repository.lastFmRequestGate.withPermit {
                repository.api.get(requestParams)
            }
        }
        val raw = response.body()?.string()

        // A non-success status and a null or blank body both fail here, so the parser never sees
        // an empty payload.
        if (!response.isSuccessful || raw.isNullOrBlank()) {
            throw IllegalStateException("Last.fm request failed (${response.code()})")
        }

        val obj = repository.json.parseToJsonElement(raw).jsonObject
        // Any "error" key counts as failure, even after HTTP success.
        if (obj["error"] != null) {
            throw IllegalStateException(obj["message"]?.toString() ?: "Last.fm error")
        }

        return obj
    }
}
