package backup

import kotlinx.serialization.json.Json

val JsonSettings: Json = Json {
    // Lets files carrying extra fields still decode.
    ignoreUnknownKeys = true
    // Writes fields even when they hold default values.
    encodeDefaults = true
    prettyPrint = true
}
