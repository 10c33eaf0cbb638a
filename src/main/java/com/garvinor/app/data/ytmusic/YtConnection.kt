package com.garvinor.app.data.ytmusic

/**
 * Stored YT Music session: browser cookies plus the signed-in account's profile details, and the
 * selected brand channel (onBehalfOfUser / authUserIndex / pageId) when one is chosen.
 */
data class YtConnection(
    val cookies: Map<String, String>,
    val accountName: String,
    val channelHandle: String?,
    val accountPhotoUrl: String?,
    val connectedAt: Long,
    val onBehalfOfUser: String? = null,
    val authUserIndex: Int? = null,
    val pageId: String = "",
) {
    /** True when cookies are present; the account name may still be loading. */
    val isConnected: Boolean get() = cookies.isNotEmpty()

    companion object {
        // Uses no cookies, a blank name and a zero timestamp, so isConnected is false.
        val EMPTY = YtConnection(emptyMap(), "", null, null, 0L)
        val DISCONNECTED = EMPTY
    }
}
