/*
 * Looks up synced lyrics by scraping HTML in two requests. The first request loads a search page
 * and takes its first .lrc download link. The second loads that link's page and takes its lyrics
 * span. The span has its tags stripped, goes through decodeEntities, and is parsed by LrcParser.
 * Each step returns null on a blank title, a failed request or a missing match, so callers get
 * either non-empty lines or null. All network work runs on the IO dispatcher.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.artwork.awaitSuccessfulBodyOrNull
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Last-resort lyrics source: scrapes megalobiz.com search results for an .lrc download page
 * and parses the synced lyrics from it. No key; best-effort because it's HTML scraping.
 */
@Singleton
class MegalobizLyricsApi @Inject constructor(private val okHttpClient: OkHttpClient) {

    suspend fun fetchLyrics(title: String, artist: String): List<LyricLine>? = withContext(Dispatchers.IO) {
        // A blank artist is still allowed, because trim drops the extra space: artist "" and title
        // "Hello" give qry "Hello".
        if (title.isBlank()) return@withContext null
        val qry = "$artist $title".trim()
        // addQueryParameter percent-encodes qry, so spaces and symbols in titles are safe to
        // append.
        val searchUrl = "$BASE/searchall".toHttpUrlOrNull()
            ?.newBuilder()?.addQueryParameter("qry", qry)?.build()?.toString()
            ?: return@withContext null
        val searchHtml = get(searchUrl) ?: return@withContext null
        val lrcPath = lrcPathFromSearch(searchHtml) ?: return@withContext null
        // The href is copied raw from HTML, so &amp; must become & before the path is appended to
        // BASE.
        val lrcHtml = get("$BASE${lrcPath.replace("&amp;", "&")}") ?: return@withContext null
        lrcLinesFromPage(lrcHtml)
    }

    private suspend fun get(url: String): String? {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", USER_AGENT)
            .header("Accept", "text/html,application/xhtml+xml;q=0.9,*/*;q=0.8")
            .get()
            .build()
        return try {
            okHttpClient.newCall(request).awaitSuccessfulBodyOrNull()
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating, while any
            // other exception becomes null.
            throw cause
        } catch (_: Exception) {
            null
        }
    }

    // First <a href="/lrc/maker/download/..."> link in the search results.
    internal fun lrcPathFromSearch(results: String): String? =
        LRC_LINK.find(results)?.groupValues?.get(1)

    // The page's LRC body lives in <span id="lrc_*_details">[00:01.00]...<br/>...</span>.
    internal fun lrcLinesFromPage(page: String): List<LyricLine>? {
        val inner = LRC_BODY.find(page)?.groupValues?.get(1) ?: return null
        // Break tags turn into newlines before other tags are removed, so each timestamped line
        // stays separate.
        val text = inner.replace(BR_TAG, "\n").replace(HTML_TAG, "")
        val decoded = decodeEntities(text)
        val parsed = LrcParser.parseLrc(decoded)
        // An empty parse and a parse whose lines are all blank text both yield null.
        return if (parsed.isNotEmpty() && parsed.any { it.text.isNotBlank() }) parsed else null
    }

    internal companion object {
        private const val BASE = "https://www.megalobiz.com"
        private const val USER_AGENT = "LastWave-Android/1.0 (https://app.example/project)"

        private val LRC_LINK =
            Regex("href=[\"'](/lrc/maker/download/[^\"']+)[\"']", RegexOption.IGNORE_CASE)
        /**
         * The lazy group stops at the first closing span, and DOT_MATCHES_ALL lets it cross line
         * breaks.
         */
        private val LRC_BODY = Regex(
            "id=[\"']lrc_[^\"']*_details[\"'][^>]*>(.*?)</span>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
        )
        private val BR_TAG = Regex("(?i)<br\\s*/?>")
        private val HTML_TAG = Regex("<[^>]+>")
    }
}
