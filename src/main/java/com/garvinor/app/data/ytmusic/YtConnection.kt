package com.garvinor.app.data.ytmusic

/**
 * Stored YT Music session: browser cookies plus the signed-in account's profile details.
 */
internal data class YtConnection(
    val cookies: Map<String, String>,
    val accountName: String,
    val channelHandle: String?,
    val photoUrl: String?,
    val connectedAtMillis: Long,
) {
    /** True when cookies are present and the account name is not blank. */
    fun isConnected(): Boolean = cookies.isNotEmpty() && accountName.isNotBlank()

    companion object {
        // Uses no cookies, a blank name and a zero timestamp, so isConnected() is false.
        val EMPTY = YtConnection(emptyMap(), "", null, null, 0L)
    }
}
