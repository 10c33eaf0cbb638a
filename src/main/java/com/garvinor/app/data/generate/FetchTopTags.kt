/*
 * Requests up to 15 of the user's top tags; the limit is passed as a string like every parameter.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject

suspend fun fetchTopTags(
    provider: TasteProfileProvider,
    username: String,
): JsonObject = provider.call(
    mapOf("method" to "user.gettoptags", "user" to username, "limit" to "15"),
)
