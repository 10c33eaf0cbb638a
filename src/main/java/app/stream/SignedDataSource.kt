/*
 * Wraps an upstream media3 DataSource. On open it finds the recorded stream in the owner's
 * PlaybackController, first by the DataSpec key and otherwise by matching URL. It rejects an
 * expired stream with an IOException and sends the stream's request headers upstream. Reads, the
 * URI and the response headers pass straight through.
 */
package app.stream

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import app.dispatch.ActionHandler
import app.playback2.PlaybackController
import java.io.IOException

/**
 * Opens signed stream URLs with the request headers recorded for the stream
 * and fails when the stream has already expired.
 */
class SignedDataSource(
    private val upstream: DataSource,
    private val owner: ActionHandler,
) : DataSource {
    private var opened = false

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        // The cast throws a ClassCastException if the owner's target is any other type.
        val active = (owner.target as PlaybackController)
        val stream = dataSpec.key?.let(active.streams::get)
            ?: active.streams.values.firstOrNull { it.url == dataSpec.uri.toString() }
        if (stream != null && active.isExpired(stream)) throw IOException("Signed stream expired before open")
        val request = if (stream != null) {
            dataSpec.buildUpon().setHttpRequestHeaders(stream.requestHeaders).build()
        } else {
            dataSpec
        }
        opened = true
        return upstream.open(request)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        upstream.read(buffer, offset, length)

    override fun getUri(): Uri? = upstream.uri

    override fun getResponseHeaders(): Map<String, List<String>> = upstream.responseHeaders

    override fun close() {
        // The opened flag makes close a no-op when open never got past the expiry check, and it
        // also skips a repeated close.
        if (!opened) return
        opened = false
        upstream.close()
    }
}
