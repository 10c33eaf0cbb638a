package com.garvinor.app.data.generate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

/** Fetches several tags' top tracks concurrently and flattens the result. Internal helper of [GenerateRepository]. */
internal suspend fun GenerateRepository.fetchTagTracksFor(tags: List<String>): List<GeneratedTrack> = supervisorScope {
    // supervisorScope keeps one failing child from cancelling its siblings, and awaitAll preserves
    // the order of the tags.
    tags.map { tag -> async(Dispatchers.IO) { fetchTagTopTracks(tag) } }.awaitAll().flatten()
}
