package app.player.ui

class PlaybackRefreshLoop(
    private val refresher: PlaybackRepository
) {
    suspend fun invokeSuspend() {
        // Each run performs a single refresh; repetition is up to whoever launches it.
        refresher.refresh()
    }
}
