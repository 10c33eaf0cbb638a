package com.garvinor.app.data.music

/** Identity of the signed-in YouTube Music account, read from its account menu. */
data class YtAccountInfo(
    val accountName: String,
    val channelHandle: String?,
    val photoUrl: String?,
)
