/*
 * Resolves lyrics for one track by trying sources in a fixed order: a local LRC file, then the
 * downloaded-track database, then remote providers, with a per-track override provider and an
 * exclusion set changing that order. An in-memory cache keyed on the track's identity and provider
 * settings short-circuits repeat lookups, and remote results are written back to it. In
 * word-by-word mode, weaker results are reported through onPartialResult while the search keeps
 * looking for word-synced lyrics, and they become fallbacks if nothing better arrives. Every
 * failure path ends in LyricsResult.Empty rather than an exception.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.local.LyricsProvider
import java.io.File
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

internal suspend fun LyricsRepository.lookupLyrics(
  overrideProvider: LyricsProvider?,
  excludedProviders: Set<LyricsProvider>,
  localLrcPath: String?,
  videoId: String?,
  artist: String,
  title: String,
  album: String?,
  durationSeconds: Int?,
  wordByWord: Boolean,
  forceRefresh: Boolean,
  isrc: String?,
  onPartialResult: suspend (LyricsResult.Success) -> Unit,
): LyricsResult {
  // Per-track overrides or exclusions bypass both the local file and the database, so the user's
  // provider choice is honoured.
  val hasLocalLrc = !localLrcPath.isNullOrBlank()
  val hasOverride = overrideProvider != null && overrideProvider != LyricsProvider.AUTO
  val hasExclusions = excludedProviders.isNotEmpty()
  val hasPerTrackOverrides = hasOverride || hasExclusions

  if (hasLocalLrc && !hasPerTrackOverrides) {
    // Read errors are swallowed; a missing, empty or blank file falls through to the other sources
    // instead of returning.
    val localContent = runCatching {
      val f = File(localLrcPath!!)
      if (f.isFile && f.length() > 0) f.readText() else null
    }.getOrNull()
    
    if (!localContent.isNullOrBlank()) {
      // Text that yields no timed lines is kept as plain lyrics. Local-file results are returned
      // without being cached.
      val parsed = LyricsRepository.parseLrc(localContent)
      return if (parsed.isNotEmpty()) {
        LyricsResult.Success(
          lines = parsed,
          isSynced = true,
          isWordSynced = parsed.any { it.hasSyllables },
          plainLyrics = null,
          isInstrumental = false,
          sourceLabel = "Local LRC"
        )
      } else {
        LyricsResult.Success(
          lines = emptyList(),
          isSynced = false,
          isWordSynced = false,
          plainLyrics = localContent.trim(),
          isInstrumental = false,
          sourceLabel = "Local LRC"
        )
      }
    }
  }

  // Only the first settings emission is read; if that fails, AUTO is used. A configured provider
  // that is also excluded is treated as AUTO.
  val configuredProvider = runCatching {
    settingsPreferences.settings.first().lyricsProvider
  }.getOrDefault(LyricsProvider.AUTO)
  val effectivePreferred = if (configuredProvider in excludedProviders) {
    LyricsProvider.AUTO
  } else {
    configuredProvider
  }

  val vId = videoId?.trim()?.takeIf { it.isNotBlank() }
  val excludedKey = excludedProviders.map { it.id }.sorted().joinToString(",")
  // Fields are trimmed and lowercased so spacing and case differences share an entry. A null album
  // or duration appends the text "null". The sorted exclusion ids make the key independent of set
  // order.
  val cacheKey = buildString {
    append(vId.orEmpty())
    append('|')
    append(artist.trim().lowercase())
    append('|')
    append(title.trim().lowercase())
    append('|')
    append(album?.trim()?.lowercase())
    append('|')
    append(durationSeconds)
    append('|')
    append(wordByWord)
    append('|')
    append(effectivePreferred.id)
    append('|')
    append(overrideProvider?.id.orEmpty())
    append('|')
    append(excludedKey)
  }

  // Drop a batch of entries once the cache grows past its limit
  if (cache.size > 320) {
    // Removes 64 keys in the map's iteration order; any exception during removal is ignored.
    runCatching {
      cache.keys.take(64).forEach { cache.remove(it) }
    }
  }

  if (!forceRefresh) {
    val cached = cache[cacheKey]
    if (cached != null) {
      // A word-by-word request accepts a cached entry only if it is word-synced or instrumental,
      // so an earlier line-level result does not block the word-level search.
      if (wordByWord) {
        if (cached is LyricsResult.Success && (cached.isWordSynced || cached.isInstrumental)) {
          return cached
        }
      } else {
        return cached
      }
    }
  }

  var partialResult: LyricsResult.Success? = null

  if (!hasPerTrackOverrides) {
    val dbMatch = runCatching {
      // Tries an exact title/artist match, then the "artist_title" lowercase key, then cleaned
      // title and artist, the last only when cleaning changed either value.
      val dao = downloadedTrackDao.get() 
      dao.findByTitleAndArtist(title, artist)
        ?: dao.findByTrackKey("${artist.lowercase()}_${title.lowercase()}")
        ?: run {
          val ct = LrclibLyricsApi.cleanTrackTitle(title)
          val ca = LrclibLyricsApi.cleanArtistName(artist)
          if (ct != title || ca != artist) {
            dao.findByTitleAndArtist(ct, ca) 
          } else null
        }
    }.getOrNull()

    // A row counts when any lyrics field or the LRC path is present; an empty row falls through to
    // the remote providers.
    if (dbMatch != null && (dbMatch.hasLyrics || !dbMatch.plainLyrics.isNullOrBlank() || 
        !dbMatch.syncedLyrics.isNullOrBlank() || !dbMatch.lrcFilePath.isNullOrBlank())) {
      
      // The stored synced text is preferred; the LRC file is read only when that column is blank.
      var localLrc = dbMatch.syncedLyrics
      if (localLrc.isNullOrBlank() && !dbMatch.lrcFilePath.isNullOrBlank()) {
        val lrcFile = File(dbMatch.lrcFilePath)
        if (lrcFile.exists() && lrcFile.length() > 0L) {
          localLrc = runCatching { lrcFile.readText() }.getOrNull()
        }
      }

      if (!localLrc.isNullOrBlank()) {
        val parsedLrc = LyricsRepository.parseLrc(localLrc)
        if (parsedLrc.isNotEmpty()) {
          val dbResult = LyricsResult.Success(
            lines = parsedLrc,
            isSynced = true,
            isWordSynced = parsedLrc.any { it.hasSyllables },
            plainLyrics = dbMatch.plainLyrics,
            isInstrumental = false,
            sourceLabel = "Downloaded Lyrics (LRC)"
          )
          // Line-level requests return the download at once; word-by-word requests emit it as a
          // partial and keep searching.
          if (!wordByWord) {
            cache[cacheKey] = dbResult
            return dbResult
          } else {
            partialResult = dbResult
            onPartialResult(dbResult)
          }
        } else if (!dbMatch.plainLyrics.isNullOrBlank()) {
          val dbResult = LyricsResult.Success(
            lines = emptyList(),
            isSynced = false,
            isWordSynced = false,
            plainLyrics = dbMatch.plainLyrics.trim(),
            isInstrumental = false,
            sourceLabel = "Downloaded Lyrics (Plain)"
          )
          if (!wordByWord) {
            cache[cacheKey] = dbResult
            return dbResult
          } else {
            partialResult = dbResult
            onPartialResult(dbResult)
          }
        }
      } else if (!dbMatch.plainLyrics.isNullOrBlank()) {
        val dbResult = LyricsResult.Success(
          lines = emptyList(),
          isSynced = false,
          isWordSynced = false,
          plainLyrics = dbMatch.plainLyrics.trim(),
          isInstrumental = false,
          sourceLabel = "Downloaded Lyrics (Plain)"
        )
        if (!wordByWord) {
          cache[cacheKey] = dbResult
          return dbResult
        } else {
          partialResult = dbResult
          onPartialResult(dbResult)
        }
      }
    }
  }

  // An explicit non-blank ISRC wins; otherwise an ISRC remembered for this video id is read under
  // the cache's lock.
  val effectiveIsrc = isrc?.takeIf { it.isNotBlank() } ?: vId?.let { synchronized(isrcCache) { isrcCache[it] } }
  var biniHit: BiniHit? = null
  if (effectiveIsrc.isNullOrBlank() && wordByWord) {
    // The search is capped at 2.5 seconds; a timeout leaves biniHit null. A found ISRC is
    // remembered against the video id for later calls.
    biniHit = withTimeoutOrNull(2500) {
      searchBiniHit(title, artist, durationSeconds, album)
    }
    biniHit?.isrc?.takeIf { it.isNotBlank() }?.let { 
      rememberIsrc(vId, it) 
    }
  }

  val actualIsrc = biniHit?.isrc?.takeIf { it.isNotBlank() } ?: effectiveIsrc

  // An override uses only that provider. A miss returns Empty without caching, so the next call
  // tries again.
  if (overrideProvider != null && overrideProvider != LyricsProvider.AUTO) {
    val overrideResult = if (overrideProvider == LyricsProvider.LRCLIB) {
      fetchFromLrclib(title, artist, album, durationSeconds)
    } else {
      fetchPreferredWord(
        preferredProvider = overrideProvider,
        title = title,
        artist = artist,
        album = album,
        durationSeconds = durationSeconds,
        videoId = vId,
        isrc = actualIsrc,
        bini = biniHit,
      )
    }

    if (overrideResult != null) {
      cache[cacheKey] = overrideResult
      return overrideResult
    }
    return LyricsResult.Empty
  }

  var fastLyrics: LyricsResult.Success? = null
  var performedLrclibFast = false
  // Word-synced or instrumental LRCLIB results end the search at once; anything else is emitted as
  // a partial and kept as a fallback.
  if (effectivePreferred == LyricsProvider.LRCLIB && !excludedProviders.contains(LyricsProvider.LRCLIB)) {
    performedLrclibFast = true
    fastLyrics = fetchFromLrclib(title, artist, album, durationSeconds)
    val lrc = fastLyrics
    if (lrc != null) {
      if (lrc.isWordSynced || lrc.isInstrumental) {
        cache[cacheKey] = lrc
        return lrc
      }
      onPartialResult(lrc)
    }
  }

  if (wordByWord) {
    if (effectivePreferred.isWordProvider && !excludedProviders.contains(effectivePreferred)) {
      // The preferred word provider gets 4 seconds. A non-word-synced reply replaces the LRCLIB
      // fallback.
      val preferred = withTimeoutOrNull(4000) {
        fetchSingleWordProvider(
          preferredProvider = effectivePreferred,
          title = title,
          artist = artist,
          album = album,
          durationSeconds = durationSeconds,
          videoId = vId,
          isrc = actualIsrc,
          bini = biniHit,
        )
      }
      if (preferred != null) {
        if (preferred.isWordSynced || preferred.isInstrumental) {
          cache[cacheKey] = preferred
          return preferred
        }
        onPartialResult(preferred)
      }
      fastLyrics = preferred ?: fastLyrics
    }

    // This local collects partial lyrics from the wider search; it is only used inside the
    // word-by-word branch.
    var partialResult: LyricsResult.Success? = null
    // The multi-provider search gets 12 seconds; on timeout wordResult is null and the fallbacks
    // below apply.
    val wordResult = withTimeoutOrNull(12_000) {
      searchWordResults(
        durationSeconds = durationSeconds,
        excludedProviders = excludedProviders,
        onPartialLyrics = { partial -> partialResult = partial },
        onPartialResult = onPartialResult,
        title = title,
        artist = artist,
        album = album,
        isrc = actualIsrc,
        videoId = vId,
        bini = biniHit,
      )
    }
    
    if (wordResult?.isWordSynced == true) {
      cache[cacheKey] = wordResult
      return wordResult
    }
    
    // Fallback order: a word-synced search result, then the preferred or LRCLIB result, then any
    // search result or partial, then Musixmatch, then Spotify.
    val fallbackWord = fastLyrics
    if (fallbackWord != null) {
      cache[cacheKey] = fallbackWord
      return fallbackWord
    }
    
    val safeWordResult = wordResult ?: partialResult
    if (safeWordResult != null) {
      cache[cacheKey] = safeWordResult
      return safeWordResult
    }

    if (LyricsProvider.MUSIXMATCH !in excludedProviders) {
      fetchWordFromMusixmatch(title, artist, durationSeconds)?.let {
        cache[cacheKey] = it
        return it
      }
    }
    if (LyricsProvider.SPOTIFY !in excludedProviders) {
      fetchWordFromSpotify(title, artist, durationSeconds)?.let {
        cache[cacheKey] = it
        return it
      }
    }
  }

  // A downloaded result saved during word-by-word mode is returned here only if it is word-synced;
  // it is not re-cached.
  if (partialResult != null && (partialResult!!.isWordSynced || !wordByWord)) return partialResult!!

  var lrclibResponse: LyricsResult.Success? = null
  // A synced LRCLIB result wins outright; a plain one wins unless the download already has synced
  // lines.
  if (!performedLrclibFast && LyricsProvider.LRCLIB !in excludedProviders) {
    lrclibResponse = fetchFromLrclib(title, artist, album, durationSeconds)
    if (lrclibResponse != null) {
      if (lrclibResponse.isSynced) {
        cache[cacheKey] = lrclibResponse
        return lrclibResponse
      }
      if (partialResult == null || !partialResult!!.isSynced) {
        cache[cacheKey] = lrclibResponse
        return lrclibResponse
      }
    }
  }

  if (partialResult != null) {
    cache[cacheKey] = partialResult!!
    return partialResult!!
  }
  
  // Reached with fastLyrics set only outside word-by-word mode, since that branch already returns
  // it.
  val finalResult = fastLyrics
  if (finalResult != null) {
    cache[cacheKey] = finalResult
    return finalResult
  }

  if (LyricsProvider.MEGALOBIZ !in excludedProviders) {
    fetchWordFromMegalobiz(title, artist, durationSeconds)?.let {
      cache[cacheKey] = it
      return it
    }
  }
  
  // YouTube Music is queried by video id alone, so it relies on vId for the lookup.
  if (LyricsProvider.YOUTUBE_MUSIC !in excludedProviders) {
    fetchPlainFromYouTubeMusic(vId)?.let {
      cache[cacheKey] = it
      return it
    }
  }
  
  if (LyricsProvider.GENIUS in excludedProviders) {
    return LyricsResult.Empty
  }
  
  // Genius is the last resort; a miss there returns Empty, which is never cached.
  return fetchPlainFromGenius(title, artist)?.also {
    cache[cacheKey] = it
  } ?: LyricsResult.Empty
}
