/*
 * Requests an audio stream for a track and format ID through qobuzApi on the IO dispatcher,
 * returning null if anything is thrown.
 */
package app.media

import com.garvinor.app.data.qobuz.QobuzAudioStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun DownloadRepository.fetchQobuzAudioStream(trackId: String, formatId: String): QobuzAudioStream? =
    withContext(Dispatchers.IO) {
        try {
            qobuzApi.getAudioStream(trackId, formatId)
        } catch (e: Throwable) {
            null
        }
    }
