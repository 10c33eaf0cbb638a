/*
 * Holds shared Json instances, all configured alike to skip keys the target class lacks instead of
 * failing.
 */
package app.feed2

import kotlinx.serialization.json.Json

object JsonConfig {
    val DEFAULT_JSON: Json = Json { ignoreUnknownKeys = true }
    val JSON_VARIANT_1: Json = Json { ignoreUnknownKeys = true }
    val JSON_VARIANT_2: Json = Json { ignoreUnknownKeys = true }
    val JSON_VARIANT_3: Json = Json { ignoreUnknownKeys = true }
    val JSON_VARIANT_4: Json = Json { ignoreUnknownKeys = true }
}
