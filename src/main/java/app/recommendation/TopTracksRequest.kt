/*
 * Requests the user's 50 overall top tracks through the keyed API call and returns the JSON object
 * or null.
 */
package app.recommendation

import kotlinx.serialization.json.JsonObject

private class TopTracksRequest(private val repository: GenreCache, private val username: String) {
    suspend fun run(): JsonObject? = GenreCache.callApiWithKey(repository, mapOf(
        "method" to "user.gettoptracks",
        "user" to username,
        "period" to "overall",
        "limit" to "50"
    ))
}
