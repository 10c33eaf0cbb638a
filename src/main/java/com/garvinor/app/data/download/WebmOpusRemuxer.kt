package com.garvinor.app.data.download

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.security.SecureRandom

/**
 * Copies the Opus packets of a WebM (Matroska) file into an Ogg Opus file: OpusHead from the
 * track's CodecPrivate, the given OpusTags packet, then every SimpleBlock/Block of the Opus track,
 * with granule positions counted from each packet's TOC byte (48 kHz samples).
 */
internal class WebmOpusRemuxer(private val input: File) {

    fun remux(output: File, opusTags: ByteArray): Boolean {
        RandomAccessFile(input, "r").use { raf ->
            var opusHead: ByteArray? = null
            var opusTrack = -1L
            val writer = lazy { OggWriter(output) }
            try {
                var offset = 0L
                val end = raf.length()
                while (offset < end) {
                    val header = readHeader(raf, offset) ?: break
                    val dataEnd = header.dataSize?.let { header.dataStart + it } ?: end
                    when (header.id) {
                        ID_SEGMENT, ID_CLUSTER, ID_TRACKS, ID_BLOCK_GROUP -> {
                            offset = header.dataStart
                            continue
                        }
                        ID_TRACK_ENTRY -> {
                            val entry = readTrackEntry(raf, header.dataStart, dataEnd)
                            if (entry.first == "A_OPUS" && opusTrack < 0) {
                                opusTrack = entry.second
                                opusHead = entry.third
                            }
                        }
                        ID_SIMPLE_BLOCK, ID_BLOCK -> {
                            val head = opusHead ?: throw IOException("Audio before the Opus track entry")
                            val size = header.dataSize ?: throw IOException("Block of unknown size")
                            val block = ByteArray(size.toInt()).also { raf.seek(header.dataStart); raf.readFully(it) }
                            val (track, trackLength) = readVint(block, 0)
                            if (track == opusTrack) {
                                val flags = block[trackLength + 2].toInt() and 0xFF
                                if (flags and 0x06 != 0) return false
                                if (!writer.isInitialized()) writer.value.writeHeaders(head, opusTags)
                                writer.value.writePacket(block.copyOfRange(trackLength + 3, block.size))
                            }
                        }
                        else -> if (header.id == ID_EBML && header.dataSize == null) return false
                    }
                    offset = dataEnd
                }
                if (!writer.isInitialized()) return false
                writer.value.finish()
                return true
            } finally {
                if (writer.isInitialized()) writer.value.close()
            }
        }
    }

    /** (CodecID, TrackNumber, CodecPrivate) of one TrackEntry. */
    private fun readTrackEntry(raf: RandomAccessFile, start: Long, end: Long): Triple<String, Long, ByteArray?> {
        var codec = ""
        var number = -1L
        var private: ByteArray? = null
        var offset = start
        while (offset < end) {
            val child = readHeader(raf, offset) ?: break
            val size = child.dataSize ?: break
            raf.seek(child.dataStart)
            when (child.id) {
                ID_CODEC_ID -> codec = String(ByteArray(size.toInt()).also { raf.readFully(it) }, Charsets.US_ASCII).trimEnd('\u0000')
                ID_TRACK_NUMBER -> number = ByteArray(size.toInt()).also { raf.readFully(it) }.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
                ID_CODEC_PRIVATE -> private = ByteArray(size.toInt()).also { raf.readFully(it) }
            }
            offset = child.dataStart + size
        }
        return Triple(codec, number, private)
    }

    private fun readHeader(raf: RandomAccessFile, offset: Long): EbmlElementHeader? {
        if (offset >= raf.length()) return null
        raf.seek(offset)
        val first = raf.read()
        if (first <= 0) return null
        val idLength = Integer.numberOfLeadingZeros(first) - 23
        if (idLength !in 1..4) throw IOException("Bad EBML id at $offset")
        var id = first.toLong()
        repeat(idLength - 1) { id = (id shl 8) or raf.readUnsignedByte().toLong() }
        val sizeStart = raf.filePointer
        val sizeFirst = raf.readUnsignedByte()
        if (sizeFirst == 0) throw IOException("Bad EBML size at $sizeStart")
        val sizeLength = Integer.numberOfLeadingZeros(sizeFirst) - 23
        var size = (sizeFirst and (0xFF shr sizeLength)).toLong()
        var allOnes = size == (0xFF shr sizeLength).toLong()
        repeat(sizeLength - 1) {
            val b = raf.readUnsignedByte()
            if (b != 0xFF) allOnes = false
            size = (size shl 8) or b.toLong()
        }
        return EbmlElementHeader(id, sizeStart, sizeLength, raf.filePointer, if (allOnes) null else size)
    }

    /** A variable-length integer with its marker bit removed, and its length in bytes. */
    private fun readVint(bytes: ByteArray, at: Int): Pair<Long, Int> {
        val first = bytes[at].toInt() and 0xFF
        val length = Integer.numberOfLeadingZeros(first) - 23
        var value = (first and (0xFF shr length)).toLong()
        for (i in 1 until length) value = (value shl 8) or (bytes[at + i].toLong() and 0xFF)
        return value to length
    }

    /** Groups packets into pages of up to [MAX_PAGE_PACKETS]; the last page is marked end of stream. */
    private class OggWriter(file: File) {
        private val out = file.outputStream().buffered()
        private val serial = SecureRandom().nextInt()
        private var sequence = 0
        private var granule = 0L
        private val pending = ArrayList<ByteArray>()

        fun writeHeaders(opusHead: ByteArray, opusTags: ByteArray) {
            OggPages.paginate(opusHead, serial, sequence, 0L, headerType = 0x02).forEach { out.write(it); sequence++ }
            OggPages.paginate(opusTags, serial, sequence, 0L).forEach { out.write(it); sequence++ }
        }

        private var pendingLaces = 0

        fun writePacket(packet: ByteArray) {
            val laces = packet.size / 255 + 1
            if (laces > 255) throw IOException("Opus packet too large")
            // A page holds at most 255 lacing values, so a packet that would not fit starts a new page.
            if (pendingLaces + laces > 255 || pending.size >= MAX_PAGE_PACKETS) flush(last = false)
            pending += packet
            pendingLaces += laces
            granule += samplesOf(packet)
        }

        fun finish() = flush(last = true)

        private fun flush(last: Boolean) {
            if (pending.isEmpty() && !last) return
            val lacing = java.io.ByteArrayOutputStream()
            val data = java.io.ByteArrayOutputStream()
            pending.forEach { packet ->
                var left = packet.size
                while (left >= 255) { lacing.write(255); left -= 255 }
                lacing.write(left)
                data.write(packet)
            }
            out.write(OggPages.page(if (last) 0x04 else 0, granule, serial, sequence++, lacing.toByteArray(), data.toByteArray()))
            pending.clear()
            pendingLaces = 0
        }

        fun close() = out.close()
    }

    companion object {
        private const val MAX_PAGE_PACKETS = 50
        private const val ID_EBML = 0x1A45DFA3L
        private const val ID_SEGMENT = 0x18538067L
        private const val ID_TRACKS = 0x1654AE6BL
        private const val ID_TRACK_ENTRY = 0xAEL
        private const val ID_TRACK_NUMBER = 0xD7L
        private const val ID_CODEC_ID = 0x86L
        private const val ID_CODEC_PRIVATE = 0x63A2L
        private const val ID_CLUSTER = 0x1F43B675L
        private const val ID_BLOCK_GROUP = 0xA0L
        private const val ID_BLOCK = 0xA1L
        private const val ID_SIMPLE_BLOCK = 0xA3L

        /** Samples (at 48 kHz) in one Opus packet, from its TOC byte (RFC 6716, 3.1). */
        fun samplesOf(packet: ByteArray): Int {
            if (packet.isEmpty()) return 0
            val toc = packet[0].toInt() and 0xFF
            val config = toc shr 3
            val frameSamples = when {
                config < 12 -> intArrayOf(480, 960, 1920, 2880)[config % 4]
                config < 16 -> intArrayOf(480, 960)[config % 2]
                else -> intArrayOf(120, 240, 480, 960)[config % 4]
            }
            val frames = when (toc and 0x03) {
                0 -> 1
                1, 2 -> 2
                else -> if (packet.size > 1) packet[1].toInt() and 0x3F else 0
            }
            return frameSamples * frames
        }
    }
}
