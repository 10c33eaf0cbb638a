/*
 * Reads through a buffered source, copying each chunk to a downstream sink that is closed at end
 * of stream; a failed read, or a close that discard rejects, runs onTimeout.
 */
package app.io.timeout

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Source
import okio.Timeout
import java.io.IOException
import java.util.concurrent.TimeUnit

class TimeoutSource(
    private val source: BufferedSource,
    private val onTimeout: () -> Unit,
    private val downstream: BufferedSink,
) : Source {
    /**
     * Set once, so onTimeout and the downstream close run at most once between them.
     */
    private var closed = false

    override fun read(
        sink: Buffer,
        byteCount: Long,
    ): Long {
        val read = try {
            source.read(sink, byteCount)
        } catch (error: IOException) {
            if (!closed) {
                closed = true
                onTimeout()
            }
            throw error
        }

        // New bytes sit at the tail of sink: 100 bytes before plus read = 50 gives size 150, so
        // offsets 100 to 149 are mirrored.
        val output = downstream
        if (read == -1L) {
            if (!closed) {
                closed = true
                output.close()
            }
            return -1L
        }

        // Mirror the bytes just read into the downstream sink.
        sink.copyTo(output.buffer, sink.size - read, read)
        output.emitCompleteSegments()
        return read
    }

    override fun close() {
        if (!closed && !discard(this, TimeUnit.MILLISECONDS)) {
            closed = true
            onTimeout()
        }
        source.close()
    }

    override fun timeout(): Timeout = source.timeout()
}
