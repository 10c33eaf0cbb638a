/*
 * Passes a list of JSON objects to the repository list request unchanged.
 */
package app.recommendation

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

suspend fun listRequestCall(api: GenerateRepository, list: List<JsonObject>): JsonElement = api.requestList(list)
