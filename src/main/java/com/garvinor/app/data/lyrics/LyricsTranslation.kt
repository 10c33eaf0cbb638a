package com.garvinor.app.data.lyrics

import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Translation and romanization of lyrics lines for the player's sub-lines.
 *
 * Non-blank lines are sent in [Batch]es (joined by newlines, at most [MAX_BATCH_LINES] lines or
 * [MAX_BATCH_CHARS] characters), two batches at a time. A translation service answers with the
 * translated text, the detected source language and, when asked, the source's romanization
 * (`{"sentences": [{"trans", "orig"}, ..., {"src_translit"}], "src": "ja"}`). Lyrics already in
 * the target language give [Result.SameLanguage]; romanized lyrics the service can't translate
 * are turned back into their native script ([requestNativeScript], answered as
 * `["SUCCESS", [[text, [native]]]]`) and translated again. Results are kept per track in memory
 * (12) and, when [cacheDir] is set, gzipped on disk. The sources name neither service's host:
 * [translateUrl] and [nativeScriptUrl] are placeholders unless the `lastwave.translate.url` and
 * `lastwave.inputtools.url` properties name a stand-in.
 */
object LyricsTranslation {
    const val TRANSLATE_URL = "https://translate.lyrics.invalid/translate_a/single"
    const val NATIVE_SCRIPT_URL = "https://inputtools.lyrics.invalid/request"
    private const val MAX_BATCH_LINES = 40
    private const val MAX_BATCH_CHARS = 1500
    private const val MAX_DISK_ENTRIES = 64

    @Volatile var translateUrl: String = System.getProperty("lastwave.translate.url") ?: TRANSLATE_URL
    @Volatile var nativeScriptUrl: String = System.getProperty("lastwave.inputtools.url") ?: NATIVE_SCRIPT_URL

    /** Where translations are kept across launches; null keeps them in memory only. */
    @Volatile var cacheDir: File? = null

    internal val diskMutex = Mutex()
    internal val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
    private val memory = TranslationMemoryCache()
    private val client by lazy { OkHttpClient() }

    sealed interface Result {
        data class Translated(val subLines: List<String>) : Result
        data class SameLanguage(val language: String) : Result
        data object Unavailable : Result
    }

    sealed interface RomanizationResult {
        data class Romanized(val subLines: List<String>) : RomanizationResult
        data object AlreadyRomanized : RomanizationResult
        data object Unavailable : RomanizationResult
    }

    /** What is cached per track and target: one sub-line per lyrics line. */
    @Serializable
    data class CachedTranslation(
        val version: Int = 1,
        val language: String,
        val subLines: List<String> = emptyList(),
        val sameLanguage: Boolean = false,
    )

    /** Lines [indices] of the lyrics; [currentPayload] is what is sent (the native-script rewrite on retry). */
    data class Batch(
        val indices: List<Int>,
        val payload: String,
        val currentPayload: String = payload,
    )

    /** One line per batch line, or none when the request failed or came back in another shape. */
    data class BatchAnswer(
        val translations: List<String>,
        val detectedLanguage: String? = null,
    )

    suspend fun translate(trackKey: String, lines: List<LyricLine>, targetLanguage: String): Result =
        withContext(Dispatchers.IO) {
            val target = canonicalLanguage(targetLanguage)
            val texts = lines.map { it.text.trim() }
            val batches = batchesOf(texts)
            if (target.isBlank() || batches.isEmpty()) return@withContext Result.Unavailable
            val key = cacheKey("translation", trackKey, target, texts)
            cached(key)?.let { hit ->
                return@withContext if (hit.sameLanguage) Result.SameLanguage(hit.language) else Result.Translated(hit.subLines)
            }

            val answers = coroutineScope { translateAnswers(batches, target) }
            if (answers.indices.any { answers[it].translations.size != batches[it].indices.size }) {
                return@withContext Result.Unavailable
            }
            val detected = answers.mapNotNull { it.detectedLanguage?.let(::canonicalLanguage) }
                .filter { it.isNotBlank() }
                .groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
            if (detected == target) {
                store(key, CachedTranslation(language = target, sameLanguage = true))
                return@withContext Result.SameLanguage(target)
            }

            var translated = answers.flatMap { it.translations }
            val original = batches.flatMap { it.payload.split('\n') }
            // Romanized lyrics (say Hindi in Latin letters) tend to come back untouched: rewrite them
            // in their own script and ask again.
            if (detected != null && translated.map { it.trim().lowercase() } == original.map { it.trim().lowercase() }) {
                translated = coroutineScope { retryRomanizedTranslation(detected, batches, target) }
                    ?.takeIf { it.size == original.size }
                    ?: return@withContext Result.Unavailable
            }
            val subLines = spread(texts.size, batches, translated)
            store(key, CachedTranslation(language = target, subLines = subLines))
            Result.Translated(subLines)
        }

    suspend fun romanize(trackKey: String, lines: List<LyricLine>): RomanizationResult = withContext(Dispatchers.IO) {
        val texts = lines.map { it.text.trim() }
        val batches = batchesOf(texts)
        if (batches.isEmpty()) return@withContext RomanizationResult.Unavailable
        if (texts.all { isLatinText(it) }) return@withContext RomanizationResult.AlreadyRomanized
        val key = cacheKey("romanization", trackKey, "latn", texts)
        cached(key)?.let { return@withContext RomanizationResult.Romanized(it.subLines) }

        val answers = coroutineScope { romanizeAnswers(batches) }
        if (answers.indices.any { answers[it].translations.size != batches[it].indices.size }) {
            return@withContext RomanizationResult.Unavailable
        }
        val romanized = answers.flatMap { it.translations }
        val original = batches.flatMap { it.payload.split('\n') }
        if (romanized.map { it.trim() } == original.map { it.trim() }) return@withContext RomanizationResult.AlreadyRomanized
        val subLines = spread(texts.size, batches, romanized)
        store(key, CachedTranslation(language = "latn", subLines = subLines))
        RomanizationResult.Romanized(subLines)
    }

    /**
     * Language code as compared and sent: lower-case base language with old codes mapped to new
     * ("iw" -> "he", "in" -> "id", "ji" -> "yi"), Chinese as "zh-CN" or "zh-TW"; "auto" or blank -> "".
     */
    fun canonicalLanguage(code: String): String {
        val parts = code.trim().replace('_', '-').lowercase(Locale.ROOT).split('-').filter { it.isNotEmpty() }
        val base = parts.firstOrNull()?.takeIf { it != "auto" && it != "und" } ?: return ""
        val mapped = when (base) {
            "iw" -> "he"
            "in" -> "id"
            "ji" -> "yi"
            "jw" -> "jv"
            else -> base
        }
        if (mapped == "zh") {
            return if (parts.drop(1).any { it == "tw" || it == "hk" || it == "mo" || it == "hant" }) "zh-TW" else "zh-CN"
        }
        return mapped
    }

    internal suspend fun requestBatch(batch: Batch, target: String, source: String = "auto"): BatchAnswer {
        val answer = request(batch.currentPayload, source, target, romanize = false) ?: return BatchAnswer(emptyList())
        val text = answer.sentences.mapNotNull { it.trans }.joinToString("")
        return BatchAnswer(splitLines(text, batch.indices.size), answer.src)
    }

    internal suspend fun requestRomanizationBatch(batch: Batch): BatchAnswer {
        val answer = request(batch.currentPayload, "auto", "en", romanize = true) ?: return BatchAnswer(emptyList())
        val text = answer.sentences.mapNotNull { it.srcTranslit?.takeIf { t -> t.isNotEmpty() } }.joinToString("")
        // Text already in Latin letters has no romanization: it stands as it is.
        val lines = if (text.isEmpty()) batch.currentPayload.split('\n') else splitLines(text, batch.indices.size)
        return BatchAnswer(lines, answer.src)
    }

    /** The payload's lines written in [source]'s own script, or null when any line can't be. */
    internal suspend fun requestNativeScript(payload: String, source: String): String? {
        val lines = payload.split('\n')
        val native = lines.map { line ->
            if (line.isBlank()) return@map line
            val url = nativeScriptUrl.toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("text", line)
                ?.addQueryParameter("itc", "$source-t-i0-und")
                ?.addQueryParameter("num", "1")
                ?.build() ?: return null
            val body = client.getTextOrNull(url, "application/json") ?: return null
            val root = runCatching { json.parseToJsonElement(body) as? JsonArray }.getOrNull() ?: return null
            if ((root.getOrNull(0) as? JsonPrimitive)?.content != "SUCCESS") return null
            // [["text", ["native", ...], ...]]: the first candidate of the first segment.
            val first = ((root.getOrNull(1) as? JsonArray)?.getOrNull(0) as? JsonArray)?.getOrNull(1) as? JsonArray
            (first?.getOrNull(0) as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() } ?: return null
        }
        return native.joinToString("\n")
    }

    /** Keeps the newest [MAX_DISK_ENTRIES] cache files. */
    internal fun trimCache(dir: File) {
        val files = dir.listFiles { f -> f.isFile && f.name.endsWith(".json.gz") }.orEmpty()
        files.sortedByDescending { it.lastModified() }.drop(MAX_DISK_ENTRIES).forEach { it.delete() }
    }

    @Serializable
    internal data class TranslateResponse(
        val sentences: List<Sentence> = emptyList(),
        val src: String? = null,
    )

    @Serializable
    internal data class Sentence(
        val trans: String? = null,
        val orig: String? = null,
        @SerialName("src_translit") val srcTranslit: String? = null,
    )

    private suspend fun request(text: String, source: String, target: String, romanize: Boolean): TranslateResponse? {
        val url = translateUrl.toHttpUrlOrNull()?.newBuilder()?.apply {
            addQueryParameter("client", "gtx")
            addQueryParameter("sl", source.ifBlank { "auto" })
            addQueryParameter("tl", target)
            addQueryParameter("dt", "t")
            if (romanize) addQueryParameter("dt", "rm")
            addQueryParameter("dj", "1")
            addQueryParameter("q", text)
        }?.build() ?: return null
        val body = client.getTextOrNull(url, "application/json") ?: return null
        return runCatching { json.decodeFromString(TranslateResponse.serializer(), body) }.getOrNull()
    }

    private fun splitLines(text: String, expected: Int): List<String> {
        val lines = text.trimEnd('\n').split('\n').map { it.trim() }
        return if (lines.size == expected) lines else emptyList()
    }

    private fun batchesOf(texts: List<String>): List<Batch> {
        val batches = mutableListOf<Batch>()
        val indices = mutableListOf<Int>()
        var chars = 0
        fun close() {
            if (indices.isEmpty()) return
            batches += Batch(indices.toList(), indices.joinToString("\n") { texts[it] })
            indices.clear()
            chars = 0
        }
        texts.forEachIndexed { i, text ->
            if (text.isBlank()) return@forEachIndexed
            if (indices.size >= MAX_BATCH_LINES || (indices.isNotEmpty() && chars + text.length > MAX_BATCH_CHARS)) close()
            indices += i
            chars += text.length + 1
        }
        close()
        return batches
    }

    // Answers go back to their lines; blank lines get an empty sub-line.
    private fun spread(size: Int, batches: List<Batch>, answers: List<String>): List<String> {
        val out = MutableList(size) { "" }
        batches.flatMap { it.indices }.forEachIndexed { n, index -> out[index] = answers.getOrElse(n) { "" } }
        return out
    }

    private fun isLatinText(text: String): Boolean = text.all { c ->
        !c.isLetter() || Character.UnicodeScript.of(c.code) == Character.UnicodeScript.LATIN
    }

    private fun cacheKey(kind: String, trackKey: String, language: String, texts: List<String>): String {
        val digest = MessageDigest.getInstance("SHA-1")
            .digest("$kind|$trackKey|$language|${texts.joinToString("\n")}".toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    private suspend fun cached(key: String): CachedTranslation? {
        synchronized(memory) { memory[key] }?.let { return it }
        return readCache(key)?.also { hit -> synchronized(memory) { memory[key] = hit } }
    }

    private suspend fun store(key: String, translation: CachedTranslation) {
        synchronized(memory) { memory[key] = translation }
        coroutineScope { writeCache(key, translation) }
    }
}

/** One romanization request for a batch. */
internal suspend fun romanizeBatchAnswer(batch: LyricsTranslation.Batch): LyricsTranslation.BatchAnswer =
    LyricsTranslation.requestRomanizationBatch(batch)

/** The language's name in [locale], capitalized ("de" -> "German" / "Deutsch"); the code itself when unknown. */
fun translationLanguageName(language: String, locale: Locale): String {
    val canonical = LyricsTranslation.canonicalLanguage(language)
    if (canonical.isEmpty()) return language
    val tag = Locale.forLanguageTag(canonical)
    val name = if (canonical.startsWith("zh")) tag.getDisplayName(locale) else tag.getDisplayLanguage(locale)
    if (name.isBlank() || name.equals(canonical, ignoreCase = true)) return language
    return name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
}
