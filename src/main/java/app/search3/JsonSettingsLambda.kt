/*
 * Supplies a kotlinx.serialization Json builder action that turns on ignoreUnknownKeys, so
 * decoding skips JSON fields that have no matching property.
 */
package app.search3

import kotlinx.serialization.json.JsonBuilder

// Json builder configuration; both instances apply the same settings.
internal class JsonSettingsLambda(private val variant: Int) : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        when (variant) {
            0 -> json.ignoreUnknownKeys = true
            else -> json.ignoreUnknownKeys = true
        }
    }

    companion object {
        val Default = JsonSettingsLambda(0)
        val Alternate = JsonSettingsLambda(1)
    }
}
