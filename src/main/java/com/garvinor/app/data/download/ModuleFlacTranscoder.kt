package com.garvinor.app.data.download

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaDrm
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import com.garvinor.app.data.lossless.LosslessAudioStream
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.plugin.SegmentedDrmInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Turns a segmented module stream into a plain FLAC file for the downloads folder. The segments are
 * fetched through [SegmentedDashBridge]; FLAC inside MP4 is unwrapped as it is (STREAMINFO from the
 * `dfLa` box, frames from the `mdat` boxes), anything else, and any encrypted stream, is decoded
 * with the platform codecs (keys from the offline licence, or fetched through [ModuleDrmFactory])
 * and encoded to FLAC.
 */
@Singleton
class ModuleFlacTranscoder @Inject constructor(
    @ApplicationContext private val context: Context,
    private val drmFactory: ModuleDrmFactory,
    private val segBridge: SegmentedDashBridge,
) {

    /**
     * Downloads [stream]'s segments and writes them to [output] as FLAC. [onProgress] gets
     * (segments done, segment count). False when the stream cannot be made into FLAC here.
     */
    suspend fun downloadAsFlac(
        stream: LosslessAudioStream,
        output: File,
        keySetId: ByteArray? = null,
        onProgress: (Int, Int) -> Unit = { _, _ -> },
    ): Boolean = withContext(Dispatchers.IO) {
        val work = File(File(context.cacheDir, WORK_DIR).apply { mkdirs() }, "${UUID.randomUUID()}.mp4")
        try {
            work.outputStream().buffered().use { out ->
                segBridge.downloadSegments(drmFactory.httpClient, stream.segments, out, stream.requestHeaders, onProgress)
            }
            transcode(work, output, stream.drm, keySetId)
        } finally {
            work.delete()
        }
    }

    /** Writes [input] (FLAC, MP4 or anything the platform decodes) to [output] as FLAC. */
    suspend fun transcode(
        input: File,
        output: File,
        drm: SegmentedDrmInfo? = null,
        keySetId: ByteArray? = null,
    ): Boolean = withContext(Dispatchers.IO) {
        val magic = ByteArray(4).also { bytes -> RandomAccessFile(input, "r").use { it.read(bytes) } }
        when {
            magic.contentEquals("fLaC".toByteArray(Charsets.US_ASCII)) -> {
                input.copyTo(output, overwrite = true)
                true
            }
            drm == null && unwrapMp4Flac(input, output) -> true
            else -> runCatching { decodeAndEncode(input, output, drm, keySetId) }
                .onFailure {
                    Log.w(TAG, "transcoding ${input.name} failed: ${it.message}")
                    output.delete()
                }
                .getOrDefault(false)
        }
    }

    /** Copies FLAC frames out of an unencrypted MP4; false when the file holds no `fLaC` track. */
    internal fun unwrapMp4Flac(input: File, output: File): Boolean {
        RandomAccessFile(input, "r").use { raf ->
            val boxes = Mp4Boxes(raf)
            val streamInfo = boxes.findFlacConfig() ?: return false
            output.outputStream().buffered().use { out ->
                out.write("fLaC".toByteArray(Charsets.US_ASCII))
                out.write(streamInfo)
                boxes.forEachTopLevel { type, start, size ->
                    if (type == "mdat") copyRange(raf, start, size, out)
                }
            }
        }
        return true
    }

    private fun copyRange(raf: RandomAccessFile, start: Long, size: Long, out: OutputStream) {
        raf.seek(start)
        val buffer = ByteArray(64 * 1024)
        var left = size
        while (left > 0) {
            val read = raf.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
            if (read < 0) throw IOException("Truncated mdat")
            out.write(buffer, 0, read)
            left -= read
        }
    }

    private suspend fun decodeAndEncode(input: File, output: File, drm: SegmentedDrmInfo?, keySetId: ByteArray?): Boolean {
        val extractor = MediaExtractor()
        var mediaDrm: MediaDrm? = null
        var session: ByteArray? = null
        var crypto: MediaCrypto? = null
        var decoder: MediaCodec? = null
        var encoder: MediaCodec? = null
        try {
            extractor.setDataSource(input.absolutePath)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return false
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            if (drm != null) {
                val uuid = drm.uuid ?: return false
                mediaDrm = MediaDrm(uuid)
                session = mediaDrm.openSession()
                if (keySetId != null) {
                    mediaDrm.restoreKeys(session, keySetId)
                } else {
                    val initData = extractor.psshInfo?.get(uuid) ?: return false
                    val request = mediaDrm.getKeyRequest(session, initData, "cenc", MediaDrm.KEY_TYPE_STREAMING, null)
                    val response = drmFactory.callbackFor(drm).executeKeyRequest(
                        uuid,
                        androidx.media3.exoplayer.drm.ExoMediaDrm.KeyRequest(request.data, request.defaultUrl),
                    )
                    mediaDrm.provideKeyResponse(session, response)
                }
                crypto = MediaCrypto(uuid, session)
            }
            val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!).apply {
                configure(format, null, crypto, 0)
                start()
            }
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_FLAC).apply {
                configure(
                    MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_FLAC, sampleRate, channels).apply {
                        setInteger(MediaFormat.KEY_FLAC_COMPRESSION_LEVEL, 5)
                    },
                    null, null, MediaCodec.CONFIGURE_FLAG_ENCODE,
                )
                start()
            }
            output.outputStream().buffered().use { out ->
                pump(extractor, decoder, encoder, out, encrypted = crypto != null)
            }
            return true
        } finally {
            runCatching { decoder?.release() }
            runCatching { encoder?.release() }
            runCatching { crypto?.release() }
            session?.let { runCatching { mediaDrm?.closeSession(it) } }
            runCatching { mediaDrm?.release() }
            extractor.release()
        }
    }

    /** Feeds samples through the decoder into the encoder and writes the encoder's FLAC output. */
    private suspend fun pump(extractor: MediaExtractor, decoder: MediaCodec, encoder: MediaCodec, out: OutputStream, encrypted: Boolean) {
        val info = MediaCodec.BufferInfo()
        var inputDone = false
        var decoderDone = false
        var encoderDone = false
        val cryptoInfo = MediaCodec.CryptoInfo()
        while (!encoderDone) {
            currentCoroutineContext().ensureActive()
            if (!inputDone) {
                val index = decoder.dequeueInputBuffer(TIMEOUT_US)
                if (index >= 0) {
                    val buffer = decoder.getInputBuffer(index)!!
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) {
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        inputDone = true
                    } else {
                        val isEncrypted = encrypted && extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_ENCRYPTED != 0
                        if (isEncrypted && extractor.getSampleCryptoInfo(cryptoInfo)) {
                            decoder.queueSecureInputBuffer(index, 0, cryptoInfo, extractor.sampleTime, 0)
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                        }
                        extractor.advance()
                    }
                }
            }
            if (!decoderDone) {
                val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index >= 0) {
                    val pcm = decoder.getOutputBuffer(index)!!
                    val eos = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                    var offset = 0
                    while (offset < info.size || (eos && offset == 0)) {
                        val inIndex = encoder.dequeueInputBuffer(TIMEOUT_US)
                        if (inIndex < 0) {
                            drainEncoder(encoder, info, out)
                            continue
                        }
                        val target = encoder.getInputBuffer(inIndex)!!
                        val chunk = minOf(target.remaining(), info.size - offset)
                        pcm.limit(info.offset + offset + chunk).position(info.offset + offset)
                        target.put(pcm)
                        offset += chunk
                        val last = eos && offset >= info.size
                        encoder.queueInputBuffer(inIndex, 0, chunk, info.presentationTimeUs, if (last) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        if (last) break
                    }
                    decoder.releaseOutputBuffer(index, false)
                    if (eos) decoderDone = true
                }
            }
            encoderDone = drainEncoder(encoder, MediaCodec.BufferInfo(), out)
        }
    }

    /** Writes what the encoder has ready; true once it signalled the end of the stream. */
    private fun drainEncoder(encoder: MediaCodec, info: MediaCodec.BufferInfo, out: OutputStream): Boolean {
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, 0)
            if (index < 0) return false
            val buffer = encoder.getOutputBuffer(index)!!
            val bytes = ByteArray(info.size)
            buffer.position(info.offset)
            buffer.get(bytes)
            // The codec-config buffer carries "fLaC" and STREAMINFO, the stream's head.
            out.write(bytes)
            encoder.releaseOutputBuffer(index, false)
            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return true
        }
    }

    /** Walks ISO-BMFF boxes. */
    private class Mp4Boxes(private val raf: RandomAccessFile) {

        fun forEachTopLevel(block: (String, Long, Long) -> Unit) = forEachBox(0, raf.length(), block)

        private fun forEachBox(start: Long, end: Long, block: (String, Long, Long) -> Unit) {
            var offset = start
            while (offset + 8 <= end) {
                raf.seek(offset)
                var size = raf.readInt().toLong() and 0xFFFFFFFFL
                val type = String(ByteArray(4).also { raf.readFully(it) }, Charsets.US_ASCII)
                var header = 8L
                if (size == 1L) {
                    size = raf.readLong()
                    header = 16L
                } else if (size == 0L) {
                    size = end - offset
                }
                if (size < header) return
                block(type, offset + header, size - header)
                offset += size
            }
        }

        /** The FLAC metadata blocks of the `dfLa` box, or null when there is none. */
        fun findFlacConfig(): ByteArray? {
            var found: ByteArray? = null
            fun search(start: Long, end: Long) {
                forEachBox(start, end) { type, dataStart, size ->
                    if (found != null) return@forEachBox
                    when (type) {
                        "moov", "trak", "mdia", "minf", "stbl" -> search(dataStart, dataStart + size)
                        "stsd" -> search(dataStart + 8, dataStart + size)
                        "fLaC" -> search(dataStart + 28, dataStart + size)
                        "dfLa" -> if (size > 4) {
                            raf.seek(dataStart + 4)
                            found = ByteArray((size - 4).toInt()).also { raf.readFully(it) }
                        }
                    }
                }
            }
            search(0, raf.length())
            return found
        }
    }

    private companion object {
        const val TAG = "ModuleFlacTranscoder"
        const val WORK_DIR = "module_downloads"
        const val TIMEOUT_US = 10_000L
    }
}
