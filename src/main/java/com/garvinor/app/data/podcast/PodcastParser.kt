/*
 * Turns raw JSON responses into podcast shelves, show pages, episode lists, search parameters and
 * continuation tokens. Each public entry point searches the whole tree for known renderer objects
 * by key and hands each one to a private parser. These parsers pull out ids, titles, artwork,
 * durations and date/show labels through recursive lookup helpers. Episode lists come from
 * multi-row renderers first, fall back to responsive list rows only when none parse, and are then
 * deduplicated by video id. The object holds only precompiled regexes, so calls share no mutable
 * state and may come in any order.
 */
package com.garvinor.app.data.podcast

import com.garvinor.app.data.music.array
import com.garvinor.app.data.music.collectObjects
import com.garvinor.app.data.music.obj
import com.garvinor.app.data.music.string
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Parses YouTube Music podcast browse / search-filter responses. */
object PodcastParser {
    private val MONTH_PATTERN = Regex(
        "",
        RegexOption.IGNORE_CASE,
    )
    private val DAY_PATTERN = Regex("")
    /**
     * Group 1 is the hours and the optional group 2 the minutes, as in "1 hr 5 min". It is only
     * used through matchEntire, so the whole trimmed text must fit.
     */
    private val HOURS_MINUTES_REGEX = Regex(
        "(\\d+)\\s*(?:h|hr|hrs|hour|hours)\\s*(?:(\\d+)\\s*(?:m|min|mins|minute|minutes))?",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Matches a bare minute count such as "45 mins". It is tried only after the clock and hours
     * forms have failed.
     */
    private val MINUTES_REGEX = Regex(
        "(\\d+)\\s*(?:m|min|mins|minute|minutes)",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Tries three layouts in turn and returns the first that yields anything. Titled carousel
     * shelves come first, then every show card in the document as one "Podcasts" shelf, then every
     * episode as one "Podcasts" shelf. Returns an empty list when none of them match.
     */
    fun parseHome(root: JsonElement): List<PodcastShelf> {
        val shelfRenderers = mutableListOf<JsonObject>().also { root.collectObjects("musicCarouselShelfRenderer", it) }
        val shelves = shelfRenderers.mapNotNull { shelfRenderer ->
            val title = shelfRenderer.shelfTitle() ?: return@mapNotNull null
            // Shows are deduplicated per shelf by showId, keeping the first card for each id. The
            // same show can still appear on several shelves.
            val shows = mutableListOf<JsonObject>().also { shelfRenderer.collectObjects("musicTwoRowItemRenderer", it) }
                .mapNotNull(::parseShowCard)
                .distinctBy(PodcastShow::showId)
            val episodes = parseEpisodeRenderers(shelfRenderer)
            // A titled carousel with neither shows nor episodes is dropped. This keeps an empty
            // carousel from blocking the whole-document fallbacks below.
            if (shows.isEmpty() && episodes.isEmpty()) return@mapNotNull null
            PodcastShelf(title = title, shows = shows, episodes = episodes)
        }
        // The fallbacks run only when no carousel produced content, so carousel results are never
        // mixed with loose cards.
        if (shelves.isNotEmpty()) return shelves

        val showCards = mutableListOf<JsonObject>().also { root.collectObjects("musicTwoRowItemRenderer", it) }
            .mapNotNull(::parseShowCard)
            .distinctBy(PodcastShow::showId)
        if (showCards.isNotEmpty()) {
            return listOf(PodcastShelf(title = "Podcasts", shows = showCards))
        }
        val latest = parseEpisodeRenderers(root)
        if (latest.isEmpty()) return emptyList()
        return listOf(PodcastShelf(title = "Podcasts", episodes = latest))
    }

    /**
     * The header comes from the first renderer kind that is present at all. The title falls back
     * from the header text to fallbackTitle and then to "Podcast", skipping blank values at each
     * step.
     */
    fun parseShow(root: JsonElement, showId: String, fallbackTitle: String = ""): PodcastShowPage {
        val headers = mutableListOf<JsonObject>()
        root.collectObjects("musicResponsiveHeaderRenderer", headers)
        // Later header kinds are searched only when the earlier ones found nothing, so a response
        // carrying several kinds uses the first.
        if (headers.isEmpty()) root.collectObjects("musicDetailHeaderRenderer", headers)
        if (headers.isEmpty()) root.collectObjects("musicImmersiveHeaderRenderer", headers)
        val header = headers.firstOrNull()
        val title = header?.titleText()?.takeIf { it.isNotBlank() }
            ?: fallbackTitle.takeIf { it.isNotBlank() }
            ?: "Podcast"
        val description = header?.obj("description")?.textOf()
            ?: header?.obj("descriptionText")?.textOf()
        val channelName = header?.obj("subtitle")?.textOf()?.takeIf { it.isNotBlank() }
        val artwork = header?.thumbnailUrl()
        val show = PodcastShow(
            showId = showId,
            title = title,
            publisher = channelName,
            description = description,
            artworkUrl = artwork,
        )
        // Episodes keep their own show id and title when parsed. Only the missing ones are filled
        // from this page, so episodes from another show stay attributed to it.
        val episodes = parseEpisodeRenderers(root).map {
            it.copy(showId = it.showId ?: showId, showTitle = it.showTitle ?: title)
        }
        return PodcastShowPage(show = show, episodes = episodes, continuation = episodeContinuation(root))
    }

    /**
     * Works the same way as the show page for follow-up pages, but the defaults may be null, in
     * which case episodes without their own show info keep none.
     */
    fun parseEpisodeContinuation(root: JsonElement, showId: String? = null, showTitle: String? = null): PodcastEpisodePage {
        val episodes = parseEpisodeRenderers(root).map {
            it.copy(showId = it.showId ?: showId, showTitle = it.showTitle ?: showTitle)
        }
        return PodcastEpisodePage(episodes = episodes, continuation = episodeContinuation(root))
    }

    /**
     * In strict mode only rows with a podcast marker pass. Results keep the first row for each
     * videoId, in document order.
     */
    fun parseEpisodeSearch(root: JsonElement, requirePodcastMarker: Boolean = false): List<PodcastEpisode> {
        return mutableListOf<JsonObject>().also { root.collectObjects("musicResponsiveListItemRenderer", it) }
            .filter { isEpisodeSearchRow(it, requirePodcastMarker) }
            .mapNotNull(::parseResponsiveEpisode)
            .distinctBy(PodcastEpisode::videoId)
    }

    /**
     * The chip match is case-insensitive and by substring, so "Episodes" qualifies. Params may sit
     * anywhere inside the chip. Returns null when no chip matches or its params are blank.
     */
    fun episodeSearchParams(root: JsonElement): String? {
        val chips = mutableListOf<JsonObject>().also { root.collectObjects("chipCloudChipRenderer", it) }
        val episodesChip = chips.firstOrNull { chip ->
            chip.obj("text")?.textOf().orEmpty().lowercase().contains("episode")
        } ?: return null
        return episodesChip.findString("params")?.takeIf { it.isNotBlank() }
    }

    /**
     * Returns null when no browse id passes the prefix check or the title is blank after trimming.
     * Only the first passing id, in depth-first order, becomes showId.
     */
    fun parseShowCard(renderer: JsonObject): PodcastShow? {
        val browseId = renderer.browseIds().firstOrNull { id ->
            id.startsWith("") || id.startsWith("MPED")
        } ?: return null
        val title = renderer.titleText()?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val channelName = renderer.obj("subtitle")?.textOf()?.takeIf { it.isNotBlank() }
        return PodcastShow(
            showId = browseId,
            title = title,
            publisher = channelName,
            artworkUrl = renderer.thumbnailUrl(),
        )
    }

    /**
     * Responsive rows are consulted only when no multi-row renderer produced an episode. The two
     * formats are therefore never merged.
     */
    private fun parseEpisodeRenderers(root: JsonElement): List<PodcastEpisode> {
        val episodes = mutableListOf<JsonObject>().also { root.collectObjects("musicMultiRowListItemRenderer", it) }
            .mapNotNull(::parseMultiRowEpisode)
            .toMutableList()
        if (episodes.isEmpty()) {
            mutableListOf<JsonObject>().also { root.collectObjects("musicResponsiveListItemRenderer", it) }
                .filter { isEpisodeSearchRow(it, requirePodcastMarker = false) }
                .mapNotNull(::parseResponsiveEpisode)
                .forEach(episodes::add)
        }
        // Duplicates are removed keeping the first occurrence, so multi-row order decides which
        // copy survives.
        return episodes.distinctBy(PodcastEpisode::videoId).filter { it.videoId.isNotBlank() }
    }

    private fun parseMultiRowEpisode(renderer: JsonObject): PodcastEpisode? {
        val videoId = episodeVideoId(renderer) ?: return null
        val title = renderer.titleText()?.trim()?.takeIf { it.isNotBlank() } ?: return null
        // Subtitle runs are joined with no separator, so any separators must come from the runs
        // themselves before episodeMeta splits the text.
        val subtitleRuns = renderer.obj("subtitle")?.array("runs").orEmpty()
        val subtitle = subtitleRuns.mapNotNull { it.asText() }.joinToString("").trim()
        val (publishDateText, showTitle) = episodeMeta(subtitle)
        val showId = renderer.browseIds().firstOrNull { it.startsWith("") }
        return PodcastEpisode(
            videoId = videoId,
            title = title,
            showId = showId,
            showTitle = showTitle,
            description = renderer.obj("description")?.textOf(),
            artworkUrl = renderer.thumbnailUrl(),
            durationMs = renderer.durationMs(),
            publishedLabel = publishDateText,
        )
    }

    /**
     * The title comes from the first flex column and the date/show metadata from the second.
     * Description is always null, since this row shape is not read for one.
     */
    private fun parseResponsiveEpisode(renderer: JsonObject): PodcastEpisode? {
        val videoId = episodeVideoId(renderer) ?: return null
        val flexColumns = renderer.array("flexColumns").orEmpty().toList()
        val title = flexColumns.columnText(0)?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val (publishDateText, showTitle) = episodeMeta(flexColumns.columnText(1).orEmpty())
        val showId = renderer.browseIds().firstOrNull { it.startsWith("") }
        return PodcastEpisode(
            videoId = videoId,
            title = title,
            showId = showId,
            showTitle = showTitle,
            description = null,
            artworkUrl = renderer.thumbnailUrl(),
            durationMs = renderer.durationMs(),
            publishedLabel = publishDateText,
        )
    }

    private fun isEpisodeSearchRow(renderer: JsonObject, requirePodcastMarker: Boolean): Boolean {
        if (renderer.hasPodcastMarker()) return true
        // Strict mode rejects any row without a podcast marker.
        if (requirePodcastMarker) return false
        return renderer.findString("pageType")?.contains("PODCAST", ignoreCase = true) != true
    }

    /**
     * Checks cheaper signals first. The last check serializes the entire subtree and searches its
     * text for PODCAST_EPISODE, which costs a full toString on each call.
     */
    private fun JsonObject.hasPodcastMarker(): Boolean {
        val pageType = findString("pageType")
        if (pageType?.contains("PODCAST", ignoreCase = true) == true) return true
        if (findString("videoType")?.contains("PODCAST", ignoreCase = true) == true) return true
        if (browseIds().any { it.startsWith("MPED") || it.startsWith("") }) return true
        val flexColumns = array("flexColumns").orEmpty()
        val secondColumn = flexColumns.columnText(1).orEmpty()
        // A second flex column whose text mentions "podcast" counts as a marker,
        // case-insensitively.
        if (secondColumn.contains("podcast", ignoreCase = true)) return true
        return toString().contains("PODCAST_EPISODE", ignoreCase = true)
    }

    private fun episodeVideoId(renderer: JsonObject): String? {
        val fromEndpoints = renderer.obj("")?.obj("watchEndpoint")?.string("videoId")
            ?: renderer.obj("navigationEndpoint")?.obj("watchEndpoint")?.string("videoId")
            ?: renderer.obj("playlistItemData")?.string("videoId")
            ?: renderer.obj("doubleTapCommand")?.obj("watchEndpoint")?.string("videoId")
        // Blank ids from the endpoints fall through to the later sources instead of being
        // returned.
        if (!fromEndpoints.isNullOrBlank()) return fromEndpoints
        // Fall back to watch endpoints on flex-column runs.
        renderer.array("flexColumns").orEmpty().forEach { column ->
            val flex = column.obj("musicResponsiveListItemFlexColumnRenderer") ?: return@forEach
            val runs = flex.obj("text")?.array("runs") ?: return@forEach
            runs.forEach { run ->
                val id = run.obj("navigationEndpoint")?.obj("watchEndpoint")?.string("videoId")
                // Returns from the whole function at the first non-blank id found on any run.
                if (!id.isNullOrBlank()) return id
            }
        }
        val nestedVideoId = renderer.findString("videoId")
        // The deep search returns the first videoId found depth-first. If that value is not
        // exactly 11 characters long, the result is null even when a later nested videoId would
        // fit.
        if (nestedVideoId != null && nestedVideoId.length == 11) return nestedVideoId
        return null
    }

    /**
     * Sources in order: the playback-progress duration text, then lengthText, then each
     * fixed-column run. The first one that parses to a positive duration wins.
     */
    private fun JsonObject.durationMs(): Long? {
        parseClockDuration(
            obj("playbackProgress")
                ?.obj("musicPlaybackProgressRenderer")
                ?.obj("durationText")
                ?.textOf(),
        )?.let { return it }
        parseClockDuration(obj("lengthText")?.textOf())?.let { return it }
        // Fall back to the runs of the fixed columns.
        array("fixedColumns").orEmpty().forEach { column ->
            val text = column.obj("musicResponsiveListItemFixedColumnRenderer")
                ?.obj("text")
                ?: return@forEach
            // Each run is parsed on its own, so a time run still parses when a neighbouring run
            // carries other text.
            text.array("runs")?.forEach { run ->
                parseClockDuration(run.asText())?.let { return it }
            }
        }
        return null
    }

    /**
     * The publish label is the first part recognised as a date, or else the first part that is not
     * a stat. The show title is the last part that is neither that label, a stat nor a date. With
     * no parts, both are null.
     */
    private fun episodeMeta(subtitle: String): Pair<String?, String?> {
        val parts = subtitle.split(*charArrayOf()).map { it.trim() }.filter { it.isNotBlank() }
        if (parts.isEmpty()) return null to null
        val publishDateText = parts.firstOrNull { isDateLabel(it) } ?: parts.firstOrNull { !isStatSegment(it) }
        val showTitle = parts.lastOrNull { it != publishDateText && !isStatSegment(it) && !isDateLabel(it) }
        return publishDateText to showTitle
    }

    private fun isDateLabel(value: String): Boolean =
        value.contains("", ignoreCase = true) ||
            MONTH_PATTERN.containsMatchIn(value) ||
            DAY_PATTERN.matches(value)

    /**
     * All checks are plain substring tests on lowercase text. "1.2K plays", "Season 2" and a name
     * containing "Podcast" all count as stats, so such a name can never become the show title.
     */
    private fun isStatSegment(value: String): Boolean {
        val lower = value.lowercase()
        return lower.contains("view") || lower.contains("play") || lower.contains("listen") ||
            lower.contains("episode") || lower.contains("min") || lower.contains("") ||
            lower.contains("season") || lower.contains("podcast")
    }

    private fun parseClockDuration(value: String?): Long? {
        if (value.isNullOrBlank()) return null
        val trimmed = value.trim()
        val parts = trimmed.split(*charArrayOf()).map { it.trim() }
        // Each numeric part multiplies the running total by 60. Parts 1, 2, 3 give ((1×60)+2)×60+3
        // = 3723 s, or 3,723,000 ms. A total of zero returns null rather than 0.
        if (parts.size in 2..3 && parts.all { it.toIntOrNull() != null }) {
            var seconds = 0L
            for (part in parts) seconds = seconds * 60 + part.toLong()
            return seconds.takeIf { it > 0 }?.times(1000)
        }
        // For "1 hr 5 min", 3600 + 300 = 3900 s, giving 3,900,000 ms. When the minutes group is
        // absent its value is empty, toLongOrNull gives null, and it counts as 0.
        HOURS_MINUTES_REGEX.matchEntire(trimmed)?.let { match ->
            val hours = match.groupValues[1].toLongOrNull() ?: 0
            val minutes = match.groupValues[2].toLongOrNull() ?: 0
            val totalSeconds = hours * 3600 + minutes * 60
            return totalSeconds.takeIf { it > 0 }?.times(1000)
        }
        // For "45 min" the result is 45 × 60,000 = 2,700,000 ms. Zero minutes gives null.
        MINUTES_REGEX.matchEntire(trimmed)?.let { match ->
            val minutes = match.groupValues[1].toLongOrNull() ?: 0
            return minutes.takeIf { it > 0 }?.times(60_000)
        }
        return null
    }

    /**
     * Prefers a token inside the first musicShelfRenderer that holds multi-row items, so the token
     * belongs to the episode list. Otherwise it takes the first token anywhere in the response.
     */
    private fun episodeContinuation(root: JsonElement): String? {
        mutableListOf<JsonObject>().also { root.collectObjects("musicShelfRenderer", it) }
            .firstOrNull { shelf ->
                mutableListOf<JsonObject>().also { shelf.collectObjects("musicMultiRowListItemRenderer", it) }.isNotEmpty()
            }
            ?.continuationIn()
            ?.let { return it }
        return root.continuationIn()
    }

    /**
     * A continuationCommand token takes precedence over nextContinuationData. Blank values are
     * skipped and the search moves on.
     */
    private fun JsonElement.continuationIn(): String? {
        mutableListOf<JsonObject>().also { collectObjects("continuationCommand", it) }.firstNotNullOfOrNull { command ->
            command.string("token")?.takeIf { it.isNotBlank() }
        }?.let { return it }
        mutableListOf<JsonObject>().also { collectObjects("nextContinuationData", it) }.firstNotNullOfOrNull { nextData ->
            nextData.string("continuation")?.takeIf { it.isNotBlank() }
        }?.let { return it }
        return null
    }

    /**
     * The shelf's own title wins only when non-blank. The header titles are then tried in fixed
     * order, with no blank check beyond what textOf applies.
     */
    private fun JsonObject.shelfTitle(): String? {
        val header = obj("header")
        obj("title")?.textOf()?.takeIf { it.isNotBlank() }?.let { return it }
        return header?.obj("musicCarouselShelfBasicHeaderRenderer")?.obj("title")?.textOf()
            ?: header?.obj("musicShelfHeaderRenderer")?.obj("title")?.textOf()
            ?: header?.obj("musicCardShelfHeaderBasicRenderer")?.obj("title")?.textOf()
            ?: header?.obj("musicHeaderRenderer")?.obj("title")?.textOf()
    }

    private fun JsonObject.titleText(): String? =
        obj("title")?.textOf() ?: obj("name")?.textOf()

    /**
     * Primitives yield their content unless blank, and JsonNull yields null. Objects join their
     * runs' text with no separator, counting non-text runs as empty, and fall back to simpleText.
     * Arrays and objects without text give null.
     */
    private fun JsonElement.textOf(): String? = when {
        this is JsonPrimitive -> contentOrNull?.takeIf(String::isNotBlank)
        else -> obj()
            ?.let { jsonObject ->
                jsonObject.array("runs")?.joinToString("") { run ->
                    (run.obj()?.get("text") as? JsonPrimitive)?.contentOrNull ?: ""
                }?.takeIf(String::isNotBlank)
                    ?: jsonObject.string("simpleText").takeUnless { it.isNullOrBlank() }
            }
    }

    /**
     * Uses the first non-empty thumbnails array found depth-first. It takes the last entry's url,
     * then the first entry's, and turns a protocol-relative "//" url into https.
     */
    private fun JsonElement.thumbnailUrl(): String? {
        val thumbnailArrays = mutableListOf<JsonArray>().also { collectArrays(this, "thumbnails", it) }
        val thumbnails = thumbnailArrays.firstOrNull { it.isNotEmpty() } ?: return null
        val rawUrl = thumbnails.lastOrNull()?.obj()?.string("url")
            ?: thumbnails.firstOrNull()?.obj()?.string("url")
            ?: return null
        val normalizedUrl = if (rawUrl.startsWith("//")) "https:$rawUrl" else rawUrl
        return if ((normalizedUrl.contains("googleusercontent.com") || normalizedUrl.contains("")) &&
            normalizedUrl.contains('=')
        ) {
            normalizedUrl.substringBeforeLast('=') + ""
        } else {
            normalizedUrl
        }
    }

    /**
     * Depth-first with the parent first. A matching array is added and then still searched, so
     * nested thumbnails arrays follow it in the output.
     */
    private fun collectArrays(element: JsonElement, key: String, output: MutableList<JsonArray>) {
        when (element) {
            is JsonObject -> element.forEach { (entryKey, value) ->
                if (entryKey == key && value is JsonArray) output.add(value)
                collectArrays(value, key, output)
            }
            is JsonArray -> element.forEach { collectArrays(it, key, output) }
            else -> Unit
        }
    }

    /**
     * Collects every non-blank browseId at any depth in document order. Ids in nested menus or
     * subtitles count too, so callers using firstOrNull depend on this order.
     */
    private fun JsonElement.browseIds(): List<String> {
        val ids = mutableListOf<String>()
        fun walk(element: JsonElement) {
            when (element) {
                is JsonObject -> element.forEach { (key, value) ->
                    if (key == "browseId") {
                        (value as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }?.let { ids.add(it) }
                    }
                    walk(value)
                }
                is JsonArray -> element.forEach { walk(it) }
                else -> Unit
            }
        }
        walk(this)
        return ids
    }

    /**
     * An object's own key is checked before its children, but across siblings the search is
     * depth-first. A non-primitive or null value under the key is ignored and the search
     * continues.
     */
    private fun JsonElement.findString(key: String): String? {
        when (this) {
            is JsonObject -> {
                (this[key] as? JsonPrimitive)?.contentOrNull?.let { return it }
                for (value in values) {
                    value.findString(key)?.let { return it }
                }
            }
            is JsonArray -> {
                for (item in this) {
                    item.findString(key)?.let { return it }
                }
            }
            else -> Unit
        }
        return null
    }

    /**
     * Returns null when the index is out of range or the column lacks the flex renderer or its
     * text.
     */
    private fun List<JsonElement>.columnText(index: Int): String? =
        getOrNull(index)
            ?.obj()
            ?.obj("musicResponsiveListItemFlexColumnRenderer")
            ?.obj("text")
            ?.textOf()

    private fun JsonElement.obj(): JsonObject? = this as? JsonObject

    /**
     * An object's "text" primitive is returned as is, even when blank. Only when it is absent does
     * textOf's runs/simpleText logic apply.
     */
    private fun JsonElement.asText(): String? = when (this) {
        is JsonPrimitive -> contentOrNull
        is JsonObject -> string("text") ?: textOf()
        else -> null
    }
}
