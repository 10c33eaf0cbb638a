package app.playback2

import android.util.Log
import com.garvinor.app.playback.MusicPlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidAutoVoiceSearch(
    val service: MusicPlaybackService,
    val query: String
) {

    suspend operator fun invoke() {
        // A thrown error is logged and treated like an empty result, so the user still gets the
        // not-found message.
        val resultOk = runCatching {
            withContext(Dispatchers.IO) {
                service.queueManager.playVoiceQuery(
                    query = query,
                    playbackController = service.playbackController
                )
            }
        }.onFailure { e ->
            Log.w("MusicPlaybackService", "Android Auto voice search failed", e)
        }.getOrDefault(false)
        if (!resultOk) {
            MusicPlaybackService.showMessage(service, "No playable tracks found")
        }
        return
    }
}
