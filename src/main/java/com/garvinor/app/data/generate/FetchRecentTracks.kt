/*
 * Asks the provider for the user's 50 most recent tracks and returns its JSON reply directly.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject

suspend fun fetchRecentTracks(
    provider: TasteProfileProvider,
    username: String,
): JsonObject = provider.call(
    mapOf(
        "method" to "user.getrecenttracks",
        "user" to username,
        "limit" to "50",
    ),
)
