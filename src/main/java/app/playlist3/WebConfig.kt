/*
 * Holds the API key, client version and optional visitor data that the search requests use.
 */
package app.playlist3

data class WebConfig(
    val apiKey: String,
    val clientVersion: String,
    val visitorData: String?,
)
