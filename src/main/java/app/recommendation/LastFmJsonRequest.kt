package app.recommendation

import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class LastFmJsonRequest(private val owner: PlaylistUiState, private val initialParams: Map<String, String>) {
    // Requests are serialized through the owner's mutex; the body is parsed after the lock is released.
    suspend operator fun invoke(): JsonObject {
        val (resp, body) = owner.mutex.withLock { owner.api.call(initialParams) }
        val raw = body?.text()
        // A failed status and an empty or blank body are treated alike, so a body is never parsed
        // when the status is not successful.
        if (!resp.isSuccessful || raw.isNullOrBlank()) throw IllegalStateException("Last.fm request failed (${resp.code})")
        val obj = owner.json.parseToJsonElement(raw).jsonObject
        // Last.fm can report errors inside a successful response, so the presence of an "error"
        // field fails the call as well.
        if (obj["error"] != null) throw IllegalStateException(obj["message"]?.toString() ?: "Last.fm error")
        return obj
    }
}
