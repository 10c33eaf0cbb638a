package com.garvinor.app.data.download

import android.util.Base64
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** The tags written into a downloaded file; null fields are left out. */
data class AudioTags(
    val title: String,
    val artist: String,
    val album: String? = null,
    val albumArtist: String? = null,
    val trackNumber: Int? = null,
    val year: String? = null,
    val genre: String? = null,
    val isrc: String? = null,
    val lyrics: String? = null,
) {
    /** Vorbis comment fields, in the order they are written. */
    fun vorbisComments(): List<Pair<String, String>> = listOfNotNull(
        "TITLE" to title,
        "ARTIST" to artist,
        album?.takeIf { it.isNotBlank() }?.let { "ALBUM" to it },
        albumArtist?.takeIf { it.isNotBlank() }?.let { "ALBUMARTIST" to it },
        trackNumber?.let { "TRACKNUMBER" to it.toString() },
        year?.takeIf { it.isNotBlank() }?.let { "DATE" to it },
        genre?.takeIf { it.isNotBlank() }?.let { "GENRE" to it },
        isrc?.takeIf { it.isNotBlank() }?.let { "ISRC" to it },
        lyrics?.takeIf { it.isNotBlank() }?.let { "LYRICS" to it },
    )
}

/**
 * Writes tags and cover art into downloaded files: FLAC (Vorbis comment and PICTURE blocks), Ogg
 * Opus (the OpusTags packet, cover as METADATA_BLOCK_PICTURE) and MP3 (an ID3v2.3 tag). A YouTube
 * WebM/Opus download is first remuxed into Ogg Opus ([remuxWebmToOgg]) with its tags. Other formats
 * are left as they are and reported as not tagged. Cover art is fetched over the app's client.
 */
@Singleton
class AudioTagWriter @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {

    /** The image at [url], or null when it cannot be fetched or is not JPEG/PNG. */
    suspend fun fetchArtwork(url: String): ByteArray? = withContext(Dispatchers.IO) {
        runCatching {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) null else response.body.bytes()
            }
        }.getOrNull()?.takeIf { imageMime(it) != null }
    }

    /** Writes [tags] (and [artwork]) into [file] in place; false when its format is not supported. */
    suspend fun write(file: File, tags: AudioTags, artwork: ByteArray? = null): Boolean = withContext(Dispatchers.IO) {
        val head = ByteArray(4)
        val read = RandomAccessFile(file, "r").use { it.read(head) }
        if (read < 4) return@withContext false
        try {
            when {
                head.contentEquals(FLAC_MAGIC) -> writeFlac(file, tags, artwork)
                head.contentEquals(OGG_MAGIC) -> writeOggOpus(file, tags, artwork)
                head[0] == 'I'.code.toByte() && head[1] == 'D'.code.toByte() && head[2] == '3'.code.toByte() ||
                    (head[0].toInt() and 0xFF) == 0xFF && (head[1].toInt() and 0xE0) == 0xE0 -> writeMp3(file, tags, artwork)
                else -> false
            }
        } catch (e: IOException) {
            Log.w(TAG, "tagging ${file.name} failed: ${e.message}")
            false
        }
    }

    /**
     * Turns a WebM file holding one Opus track into an Ogg Opus file at [output] carrying [tags].
     * False when [input] is not WebM/Opus or uses block lacing.
     */
    suspend fun remuxWebmToOgg(input: File, output: File, tags: AudioTags, artwork: ByteArray? = null): Boolean =
        withContext(Dispatchers.IO) {
            try {
                WebmOpusRemuxer(input).remux(output, opusTagsPacket(tags, artwork))
            } catch (e: IOException) {
                Log.w(TAG, "remux of ${input.name} failed: ${e.message}")
                output.delete()
                false
            }
        }

    // ---- FLAC ----------------------------------------------------------------------------------

    private fun writeFlac(file: File, tags: AudioTags, artwork: ByteArray?): Boolean {
        val kept = mutableListOf<Pair<Int, ByteArray>>()
        val audioStart: Long
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(4)
            while (true) {
                val header = raf.readUnsignedByte()
                val type = header and 0x7F
                val length = (raf.readUnsignedByte() shl 16) or (raf.readUnsignedByte() shl 8) or raf.readUnsignedByte()
                val body = ByteArray(length).also { raf.readFully(it) }
                if (type != FLAC_VORBIS_COMMENT && type != FLAC_PICTURE && type != FLAC_PADDING) kept += type to body
                if (header and 0x80 != 0) break
            }
            audioStart = raf.filePointer
        }
        if (kept.firstOrNull()?.first != 0) throw IOException("FLAC without STREAMINFO")
        val blocks = kept + (FLAC_VORBIS_COMMENT to vorbisCommentBody(tags, null)) +
            listOfNotNull(artwork?.let { pictureBlock(it) }?.takeIf { it.size < 0xFFFFFF }?.let { FLAC_PICTURE to it }) +
            (FLAC_PADDING to ByteArray(FLAC_PADDING_SIZE))
        replaceHead(file, audioStart) { out ->
            out.write(FLAC_MAGIC)
            blocks.forEachIndexed { index, (type, body) ->
                val last = if (index == blocks.lastIndex) 0x80 else 0
                out.write(last or type)
                out.write(body.size ushr 16 and 0xFF)
                out.write(body.size ushr 8 and 0xFF)
                out.write(body.size and 0xFF)
                out.write(body)
            }
        }
        return true
    }

    // ---- Ogg Opus ------------------------------------------------------------------------------

    private fun writeOggOpus(file: File, tags: AudioTags, artwork: ByteArray?): Boolean {
        val pages = mutableListOf<OggPageRef>()
        val location: OpusTagsLocation = RandomAccessFile(file, "r").use { raf ->
            var offset = 0L
            // The OpusHead page, then the pages up to where the OpusTags packet ends.
            val packet = ByteArrayOutputStream()
            var end: Pair<Int, Int>? = null
            while (end == null) {
                val page = OggPages.readPage(raf, offset) ?: throw IOException("Ogg stream ends inside its headers")
                pages += page
                offset += page.totalLength
                if (pages.size == 1) continue
                raf.seek(page.dataStart)
                for ((index, lace) in page.lacing.withIndex()) {
                    val size = lace.toInt() and 0xFF
                    val bytes = ByteArray(size).also { raf.readFully(it) }
                    packet.write(bytes)
                    if (size < 255) {
                        end = pages.lastIndex to index
                        break
                    }
                }
            }
            val (endPage, endSegment) = end
            OpusTagsLocation(1, endPage, endSegment, pages[1].serialNumber, pages[1].sequenceNumber, packet.toByteArray())
        }
        if (!location.packet.copyOfRange(0, 8).contentEquals(OPUS_TAGS)) throw IOException("Second Ogg packet is not OpusTags")
        val lastTagPage = pages[location.endPage]
        // Rewriting pages is only safe when the tags end their page, as Ogg Opus requires.
        if (location.endSegment != lastTagPage.lacing.lastIndex) return false

        val vendor = readVendor(location.packet)
        val newPages = OggPages.paginate(
            opusTagsPacket(tags, artwork, vendor), location.serialNumber, location.sequenceNumber, granule = 0L,
        )
        val audioStart = lastTagPage.offset + lastTagPage.totalLength
        val shift = newPages.size - (location.endPage - location.startPage + 1)
        val tmp = File(file.parentFile, file.name + ".tagging")
        RandomAccessFile(file, "r").use { raf ->
            tmp.outputStream().buffered().use { out ->
                raf.seek(0)
                out.write(ByteArray(pages[1].offset.toInt()).also { raf.readFully(it) })
                newPages.forEach { out.write(it) }
                var offset = audioStart
                while (true) {
                    val page = OggPages.readPage(raf, offset) ?: break
                    raf.seek(page.offset)
                    val bytes = ByteArray(page.totalLength).also { raf.readFully(it) }
                    if (shift != 0 && page.serialNumber == location.serialNumber) {
                        OggPages.setSequence(bytes, page.sequenceNumber + shift)
                    }
                    out.write(bytes)
                    offset += page.totalLength
                }
            }
        }
        if (!tmp.renameTo(file)) {
            tmp.copyTo(file, overwrite = true)
            tmp.delete()
        }
        return true
    }

    private fun readVendor(packet: ByteArray): String {
        val length = ByteBuffer.wrap(packet, 8, 4).order(ByteOrder.LITTLE_ENDIAN).int
        return if (length in 0..(packet.size - 12)) String(packet, 12, length, Charsets.UTF_8) else VENDOR
    }

    internal fun opusTagsPacket(tags: AudioTags, artwork: ByteArray?, vendor: String = VENDOR): ByteArray =
        OPUS_TAGS + vorbisCommentBody(tags, artwork, vendor)

    // ---- MP3 -----------------------------------------------------------------------------------

    private fun writeMp3(file: File, tags: AudioTags, artwork: ByteArray?): Boolean {
        val audioStart = RandomAccessFile(file, "r").use { raf ->
            val head = ByteArray(10).also { raf.readFully(it) }
            if (head[0] == 'I'.code.toByte() && head[1] == 'D'.code.toByte() && head[2] == '3'.code.toByte()) {
                val size = (head[6].toInt() and 0x7F shl 21) or (head[7].toInt() and 0x7F shl 14) or
                    (head[8].toInt() and 0x7F shl 7) or (head[9].toInt() and 0x7F)
                10L + size + if (head[5].toInt() and 0x10 != 0) 10 else 0
            } else {
                0L
            }
        }
        val frames = ByteArrayOutputStream()
        fun text(id: String, value: String?) {
            if (value.isNullOrBlank()) return
            val body = byteArrayOf(1) + value.toByteArray(Charsets.UTF_16)
            frames.write(id.toByteArray(Charsets.ISO_8859_1))
            frames.write(ByteBuffer.allocate(4).putInt(body.size).array())
            frames.write(byteArrayOf(0, 0))
            frames.write(body)
        }
        text("TIT2", tags.title)
        text("TPE1", tags.artist)
        text("TALB", tags.album)
        text("TPE2", tags.albumArtist)
        text("TRCK", tags.trackNumber?.toString())
        text("TYER", tags.year)
        text("TCON", tags.genre)
        text("TSRC", tags.isrc)
        tags.lyrics?.takeIf { it.isNotBlank() }?.let { lyrics ->
            val body = byteArrayOf(1) + "eng".toByteArray(Charsets.ISO_8859_1) + byteArrayOf(0xFF.toByte(), 0xFE.toByte(), 0, 0) +
                lyrics.toByteArray(Charsets.UTF_16)
            frames.write("USLT".toByteArray(Charsets.ISO_8859_1))
            frames.write(ByteBuffer.allocate(4).putInt(body.size).array())
            frames.write(byteArrayOf(0, 0))
            frames.write(body)
        }
        artwork?.let { image ->
            val mime = imageMime(image) ?: return@let
            val body = byteArrayOf(0) + mime.toByteArray(Charsets.ISO_8859_1) + byteArrayOf(0, 3, 0) + image
            frames.write("APIC".toByteArray(Charsets.ISO_8859_1))
            frames.write(ByteBuffer.allocate(4).putInt(body.size).array())
            frames.write(byteArrayOf(0, 0))
            frames.write(body)
        }
        val body = frames.toByteArray()
        replaceHead(file, audioStart) { out ->
            out.write("ID3".toByteArray(Charsets.ISO_8859_1))
            out.write(byteArrayOf(3, 0, 0))
            val size = body.size
            out.write(byteArrayOf((size shr 21 and 0x7F).toByte(), (size shr 14 and 0x7F).toByte(), (size shr 7 and 0x7F).toByte(), (size and 0x7F).toByte()))
            out.write(body)
        }
        return true
    }

    // ---- shared --------------------------------------------------------------------------------

    /** Replaces everything before [keepFrom] in [file] with what [head] writes. */
    private fun replaceHead(file: File, keepFrom: Long, head: (OutputStream) -> Unit) {
        val tmp = File(file.parentFile, file.name + ".tagging")
        try {
            tmp.outputStream().use { out ->
                val buffered = out.buffered()
                head(buffered)
                buffered.flush()
                RandomAccessFile(file, "r").use { raf ->
                    raf.channel.transferTo(keepFrom, raf.length() - keepFrom, out.channel)
                }
            }
            if (!tmp.renameTo(file)) {
                tmp.copyTo(file, overwrite = true)
            }
        } finally {
            tmp.delete()
        }
    }

    private fun vorbisCommentBody(tags: AudioTags, artwork: ByteArray?, vendor: String = VENDOR): ByteArray {
        val comments = tags.vorbisComments().map { (key, value) -> "$key=$value" } +
            listOfNotNull(artwork?.let { pictureBlock(it) }?.let { "METADATA_BLOCK_PICTURE=" + Base64.encodeToString(it, Base64.NO_WRAP) })
        val out = ByteArrayOutputStream()
        fun le32(value: Int) = out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array())
        val vendorBytes = vendor.toByteArray(Charsets.UTF_8)
        le32(vendorBytes.size)
        out.write(vendorBytes)
        le32(comments.size)
        comments.forEach { comment ->
            val bytes = comment.toByteArray(Charsets.UTF_8)
            le32(bytes.size)
            out.write(bytes)
        }
        return out.toByteArray()
    }

    /** A FLAC PICTURE block body (front cover) for [image]; null when it is neither JPEG nor PNG. */
    private fun pictureBlock(image: ByteArray): ByteArray? {
        val mime = imageMime(image) ?: return null
        val mimeBytes = mime.toByteArray(Charsets.US_ASCII)
        return ByteBuffer.allocate(32 + mimeBytes.size + image.size)
            .putInt(3)
            .putInt(mimeBytes.size).put(mimeBytes)
            .putInt(0)
            .putInt(0).putInt(0).putInt(0).putInt(0)
            .putInt(image.size).put(image)
            .array()
    }

    private fun imageMime(bytes: ByteArray): String? = when {
        bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
        bytes.size > 8 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
        else -> null
    }

    private companion object {
        const val TAG = "AudioTagWriter"
        const val VENDOR = "LastWave"
        const val FLAC_PADDING = 1
        const val FLAC_VORBIS_COMMENT = 4
        const val FLAC_PICTURE = 6
        const val FLAC_PADDING_SIZE = 1024
        val FLAC_MAGIC = "fLaC".toByteArray(Charsets.US_ASCII)
        val OGG_MAGIC = "OggS".toByteArray(Charsets.US_ASCII)
        val OPUS_TAGS = "OpusTags".toByteArray(Charsets.US_ASCII)
    }
}

/** Reading and writing Ogg pages (RFC 3533). */
internal object OggPages {
    private const val HEADER_SIZE = 27

    private val crcTable = IntArray(256) { index ->
        var crc = index shl 24
        repeat(8) { crc = if (crc and 0x80000000.toInt() != 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        crc
    }

    fun crc(bytes: ByteArray): Int {
        var crc = 0
        for (b in bytes) crc = (crc shl 8) xor crcTable[((crc ushr 24) xor (b.toInt() and 0xFF)) and 0xFF]
        return crc
    }

    /** The page starting at [offset], or null at the end of the file. */
    fun readPage(raf: RandomAccessFile, offset: Long): OggPageRef? {
        if (offset + HEADER_SIZE > raf.length()) return null
        raf.seek(offset)
        val header = ByteArray(HEADER_SIZE).also { raf.readFully(it) }
        if (!header.copyOfRange(0, 4).contentEquals("OggS".toByteArray(Charsets.US_ASCII))) throw IOException("Lost Ogg sync at $offset")
        val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val segments = header[26].toInt() and 0xFF
        val lacing = ByteArray(segments).also { raf.readFully(it) }
        val dataLength = lacing.sumOf { it.toInt() and 0xFF }
        return OggPageRef(
            offset = offset,
            headerType = header[5].toInt() and 0xFF,
            granulePosition = buffer.getLong(6),
            serialNumber = buffer.getInt(14),
            sequenceNumber = buffer.getInt(18),
            lacing = lacing,
            dataStart = offset + HEADER_SIZE + segments,
            dataLength = dataLength,
            totalLength = HEADER_SIZE + segments + dataLength,
        )
    }

    /** One page holding [segments] (lacing values) and [data]. */
    fun page(headerType: Int, granule: Long, serial: Int, sequence: Int, lacing: ByteArray, data: ByteArray): ByteArray {
        val page = ByteBuffer.allocate(HEADER_SIZE + lacing.size + data.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("OggS".toByteArray(Charsets.US_ASCII))
            .put(0)
            .put(headerType.toByte())
            .putLong(granule)
            .putInt(serial)
            .putInt(sequence)
            .putInt(0)
            .put(lacing.size.toByte())
            .put(lacing)
            .put(data)
            .array()
        ByteBuffer.wrap(page).order(ByteOrder.LITTLE_ENDIAN).putInt(22, crc(page))
        return page
    }

    /** Splits one packet over as many pages as it needs; only its last page carries [granule]. */
    fun paginate(packet: ByteArray, serial: Int, firstSequence: Int, granule: Long, headerType: Int = 0): List<ByteArray> {
        val laces = ArrayList<Int>()
        var left = packet.size
        while (left >= 255) { laces += 255; left -= 255 }
        laces += left
        val pages = ArrayList<ByteArray>()
        var dataOffset = 0
        laces.chunked(255).forEachIndexed { index, chunk ->
            val size = chunk.sum()
            val last = dataOffset + size == packet.size && chunk.last() < 255
            val type = headerType or if (index > 0) 0x01 else 0
            pages += page(
                type, if (last) granule else -1L, serial, firstSequence + index,
                ByteArray(chunk.size) { chunk[it].toByte() }, packet.copyOfRange(dataOffset, dataOffset + size),
            )
            dataOffset += size
        }
        return pages
    }

    /** Sets the sequence number of a whole page in [bytes] and recomputes its checksum. */
    fun setSequence(bytes: ByteArray, sequence: Int) {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(18, sequence)
        buffer.putInt(22, 0)
        buffer.putInt(22, crc(bytes))
    }
}
