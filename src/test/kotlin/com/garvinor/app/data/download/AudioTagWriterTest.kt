package com.garvinor.app.data.download

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioTagWriterTest {
    private val writer = AudioTagWriter(OkHttpClient())
    private val tags = AudioTags(title = "Song", artist = "Band", album = "LP", lyrics = "[00:01.00]Hello")
    private val cover = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3)

    @Test
    fun flacGetsCommentsAndCoverWhileItsAudioStays() = runBlocking<Unit> {
        val file = File.createTempFile("tag", ".flac")
        val audio = ByteArray(300) { (it * 7).toByte() }
        // STREAMINFO, an old comment block (last), then the frames.
        file.writeBytes("fLaC".toByteArray() + byteArrayOf(0, 0, 0, 34) + ByteArray(34) +
            byteArrayOf(0x84.toByte(), 0, 0, 8) + ByteArray(8) + audio)

        assertTrue(writer.write(file, tags, cover))
        val bytes = file.readBytes()
        val blocks = flacBlocks(bytes)
        assertEquals(listOf(0, 4, 6, 1), blocks.map { it.first })
        val text = String(blocks[1].second, Charsets.UTF_8)
        assertTrue(text.contains("TITLE=Song") && text.contains("ARTIST=Band") && text.contains("ALBUM=LP"))
        assertTrue(String(blocks[2].second, Charsets.US_ASCII).contains("image/jpeg"))
        assertArrayEquals(audio, bytes.copyOfRange(bytes.size - audio.size, bytes.size))
        file.delete()
    }

    @Test
    fun oggOpusTagsAreReplacedAndPagesStayValid() = runBlocking<Unit> {
        val file = File.createTempFile("tag", ".opus")
        val serial = 77
        val head = "OpusHead".toByteArray() + byteArrayOf(1, 2, 0x38, 1, 0x80.toByte(), 0xBB.toByte(), 0, 0, 0, 0, 0)
        val oldTags = "OpusTags".toByteArray() + le32(1) + "x".toByteArray() + le32(0)
        val audioPacket = byteArrayOf(0xFC.toByte(), 1, 2, 3)
        file.writeBytes(
            OggPages.paginate(head, serial, 0, 0L, headerType = 0x02).single() +
                OggPages.paginate(oldTags, serial, 1, 0L).single() +
                OggPages.page(0x04, 960, serial, 2, byteArrayOf(audioPacket.size.toByte()), audioPacket),
        )

        assertTrue(writer.write(file, tags, ByteArray(70_000) { 0xFF.toByte() }.also { it[1] = 0xD8.toByte() }))
        val pages = java.io.RandomAccessFile(file, "r").use { raf ->
            generateSequence(OggPages.readPage(raf, 0)) { OggPages.readPage(raf, it.offset + it.totalLength) }.toList()
        }
        // Every page keeps a valid checksum and consecutive sequence numbers.
        val bytes = file.readBytes()
        pages.forEachIndexed { index, page ->
            assertEquals(index, page.sequenceNumber)
            val copy = bytes.copyOfRange(page.offset.toInt(), (page.offset + page.totalLength).toInt())
            val stored = ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN).getInt(22)
            ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN).putInt(22, 0)
            assertEquals(stored, OggPages.crc(copy))
        }
        val text = String(bytes, Charsets.ISO_8859_1)
        assertTrue(text.contains("TITLE=Song") && text.contains("METADATA_BLOCK_PICTURE="))
        assertArrayEquals(audioPacket, bytes.copyOfRange(bytes.size - audioPacket.size, bytes.size))
        file.delete()
    }

    @Test
    fun webmOpusBecomesTaggedOggOpus() = runBlocking<Unit> {
        fun el(id: Int, vararg data: ByteArray): ByteArray {
            val body = data.fold(ByteArray(0)) { acc, b -> acc + b }
            val idBytes = generateSequence(id) { it ushr 8 }.takeWhile { it != 0 }.map { it.toByte() }.toList().reversed().toByteArray()
            val size = if (body.size < 127) byteArrayOf((0x80 or body.size).toByte()) else byteArrayOf((0x40 or (body.size shr 8)).toByte(), body.size.toByte())
            return idBytes + size + body
        }
        val head = "OpusHead".toByteArray() + byteArrayOf(1, 2, 0x38, 1, 0x80.toByte(), 0xBB.toByte(), 0, 0, 0, 0, 0)
        val packet = byteArrayOf(0xFC.toByte(), 5, 6, 7)
        val block = byteArrayOf(0x81.toByte(), 0, 0, 0x80.toByte()) + packet
        val segmentBody = el(0x1654AE6B, el(0xAE, el(0xD7, byteArrayOf(1)), el(0x86, "A_OPUS".toByteArray()), el(0x63A2, head))) +
            el(0x1F43B675, el(0xE7, byteArrayOf(0)), el(0xA3, block), el(0xA3, block))
        val webm = File.createTempFile("ytm", ".webm")
        // The segment has an unknown size, as streamed WebM often does.
        webm.writeBytes(el(0x1A45DFA3, el(0x4282, "webm".toByteArray())) + byteArrayOf(0x18, 0x53, 0x80.toByte(), 0x67, 0x01, -1, -1, -1, -1, -1, -1, -1) + segmentBody)
        val ogg = File.createTempFile("ytm", ".opus")

        assertTrue(writer.remuxWebmToOgg(webm, ogg, tags))
        val pages = java.io.RandomAccessFile(ogg, "r").use { raf ->
            generateSequence(OggPages.readPage(raf, 0)) { OggPages.readPage(raf, it.offset + it.totalLength) }.toList()
        }
        assertEquals(listOf(0x02, 0, 0x04), pages.map { it.headerType })
        // Two CELT packets of 20 ms each: 2 x 960 samples at 48 kHz.
        assertEquals(1920L, pages.last().granulePosition)
        val text = String(ogg.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.contains("OpusHead") && text.contains("TITLE=Song"))
        webm.delete()
        ogg.delete()
    }

    private fun le32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    private fun flacBlocks(bytes: ByteArray): List<Pair<Int, ByteArray>> {
        val blocks = mutableListOf<Pair<Int, ByteArray>>()
        var at = 4
        while (true) {
            val header = bytes[at].toInt() and 0xFF
            val length = (bytes[at + 1].toInt() and 0xFF shl 16) or (bytes[at + 2].toInt() and 0xFF shl 8) or (bytes[at + 3].toInt() and 0xFF)
            blocks += (header and 0x7F) to bytes.copyOfRange(at + 4, at + 4 + length)
            at += 4 + length
            if (header and 0x80 != 0) return blocks
        }
    }
}
