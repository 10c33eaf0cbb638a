/*
 * Data-class equality makes all five fields, including nullable itag and expiry, part of key
 * identity.
 */
package app.playlist3

data class StreamCacheKey(
    val videoId: String,
    val clientProfile: String,
    val itag: Int?,
    val authScope: String,
    val expiresAtEpochMs: Long?,
) {
    companion object
}
