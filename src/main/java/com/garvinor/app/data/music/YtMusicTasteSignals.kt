package com.garvinor.app.data.music

/** What the signed-in account listened to recently, liked, and is offered on its home feed. */
data class YtMusicTasteSignals(
    val recent: List<YouTubeMusicTrack>,
    val liked: List<YouTubeMusicTrack>,
    val feed: List<YouTubeMusicTrack>,
) {
    val isEmpty: Boolean get() = recent.isEmpty() && liked.isEmpty() && feed.isEmpty()
}
