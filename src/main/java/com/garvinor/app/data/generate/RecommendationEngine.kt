package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject

/**
 * Passes the headers straight to call and returns its JSON object unchanged, with no error
 * handling.
 */
internal suspend fun GenerateRepository.recommendationEngine(
    headers: Map<String, String>,
): JsonObject = call(headers)
