package app.playback2

import android.util.Log
import com.garvinor.app.playback.MusicPlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidAutoPlaybackRequest(
    val service: MusicPlaybackService,
    val query: String
) {

    suspend operator fun invoke() {
        // Any exception is logged and counted as a failed start, so the user sees the unavailable
        // message instead of the error propagating.
        val playStarted = runCatching {
            withContext(Dispatchers.IO) {
                service.queueManager.playQuery(
                    query = query,
                    playbackController = service.playbackController
                )
            }
        }.onFailure { e ->
            Log.w("MusicPlaybackService", "Android Auto playback request failed", e)
        }.getOrDefault(false)
        if (!playStarted) {
            MusicPlaybackService.showMessage(service, "That item is no longer available")
        }
        return
    }
}
