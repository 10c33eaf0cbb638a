/*
 * Forwards a parameter map to the repository request and returns its JSON.
 */
package app.recommendation

import kotlinx.serialization.json.JsonObject

suspend fun apiMapCall(api: GenerateRepository, params: Map<String, String>): JsonObject = api.request(params)
