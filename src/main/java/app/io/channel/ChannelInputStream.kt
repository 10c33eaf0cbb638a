/*
 * Adapts three byte sources to `java.io.InputStream`: a ktor `ByteReadChannel`, an okio `Buffer`
 * or an okio `RealBufferedSource`, picked on every call by `variant` and a cast of `target`.
 * Channel reads consume the channel's internal `readBuffer` directly, and when it is empty they
 * block the calling thread in `awaitChannel`. Source reads refill the shared `bufferField` from
 * the wrapped source, asking for up to 8192 bytes, only when that buffer is empty. The visibility
 * suppressions let the code reach members such as `readBuffer`, `closed` and `bufferField`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.io.channel

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.cancel
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.RealBufferedSource
import okio.checkOffsetAndCount
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

/**
 * Input stream over one of three targets, chosen by [variant]:
 * 0 reads a ktor channel, 1 reads an okio buffer, anything else reads a buffered okio source.
 */
@OptIn(InternalAPI::class)
class ChannelInputStream(val variant: Int, val target: Any) : InputStream() {

    private fun noOp() {
    }

    @Throws(IOException::class)
    override fun read(): Int {
        // Each branch masks the signed byte with 0xff so results fall in 0..255 and -1 is left to
        // mean end of stream; for example, the byte 0xFF, which is -1 as a `Byte`, comes back as
        // 255.
        when (this.variant) {
            0 -> {
                val channel = this.target as ByteReadChannel
                if (channel.isClosedForRead) {
                    return -1
                }
                if (channel.readBuffer.exhausted()) {
                    awaitChannel()
                }
                // Checked again because the channel may have closed while `awaitChannel` was
                // blocking; returning -1 here avoids reading from an empty buffer.
                if (channel.isClosedForRead) {
                    return -1
                }
                return channel.readBuffer.readByte().toInt() and 0xff
            }
            1 -> {
                val buffer = this.target as Buffer
                // The buffer variant never waits: an empty buffer is treated as end of stream.
                return if (buffer.size > 0L) buffer.readByte().toInt() and 0xff else -1
            }
            else -> {
                val source = this.target as RealBufferedSource
                // A closed source throws rather than returning -1. Otherwise `bufferField` is
                // refilled only when empty, and a -1 from the wrapped source ends the stream.
                if (source.closed) {
                    throw IOException("closed")
                } else if (source.bufferField.size != 0L || source.source.read(source.bufferField, 8192L) != -1L) {
                    return source.bufferField.readByte().toInt() and 0xff
                } else {
                    return -1
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val variant = this.variant
        if (variant == 0) {
            val channel = this.target as ByteReadChannel
            if (channel.isClosedForRead) {
                return -1
            }
            if (channel.readBuffer.exhausted()) {
                awaitChannel()
            }
            // The request is capped at what is already buffered, so one call never waits for more
            // than a single `awaitChannel` round; for example, len 100 with 30 available copies
            // 30. `readAtMostTo` takes an end index, hence `count + off`.
            val count = min(channel.availableForRead, len)
            val read = channel.readBuffer.readAtMostTo(b, off, count + off)
            // A negative result means nothing was copied; the call then reports -1 if the channel
            // has closed, otherwise 0 bytes.
            if (read >= 0) {
                return read
            }
            if (channel.isClosedForRead) {
                return -1
            }
            return 0
        } else if (variant != 1) {
            val source = this.target as RealBufferedSource
            if (source.closed) {
                throw IOException("closed")
            }
            // Bounds are checked before any refill, so bad arguments throw without pulling data
            // from the source.
            checkOffsetAndCount(b.size.toLong(), off.toLong(), len.toLong())
            // At most one refill is made, so the result can be fewer than `len` bytes even when
            // more data would follow.
            if (source.bufferField.size != 0L || source.source.read(source.bufferField, 8192L) != -1L) {
                return source.bufferField.read(b, off, len)
            }
            return -1
        } else {
            val buffer = this.target as Buffer
            return buffer.read(b, off, len)
        }
    }

    @Throws(IOException::class)
    override fun available(): Int {
        // Only variants 1 and 2 report a buffered byte count, clamped because okio sizes are
        // `Long`; other values fall back to the `InputStream` default.
        when (this.variant) {
            1 -> return min((this.target as Buffer).size, Int.MAX_VALUE.toLong()).toInt()
            2 -> {
                val source = this.target as RealBufferedSource
                if (!source.closed) {
                    return min(source.bufferField.size, Int.MAX_VALUE.toLong()).toInt()
                }
                throw IOException("closed")
            }
            else -> return super.available()
        }
    }

    /**
     * Closing cancels the channel and closes the source, but leaves the buffer variant untouched
     * and still readable through other references.
     */
    override fun close() {
        when (this.variant) {
            0 -> {
                (this.target as ByteReadChannel).cancel()
                return
            }
            1 -> return
            else -> {
                (this.target as RealBufferedSource).close()
                return
            }
        }
    }

    // Blocks the calling thread until the channel has at least one byte or is closed
    fun awaitChannel() {
        // `runBlocking` holds the calling thread until `awaitContent` returns; callers re-check
        // `isClosedForRead` afterwards because waking does not by itself mean data arrived.
        runBlocking { ReadChannelAwaitCoroutine(this@ChannelInputStream.target as ByteReadChannel).run() }
    }

    override fun toString(): String {
        // Variant 0 and unknown variants use the default object string.
        return when (this.variant) {
            1 -> "${this.target as Buffer}.inputStream()"
            2 -> "${this.target as RealBufferedSource}.inputStream()"
            else -> super.toString()
        }
    }
}
