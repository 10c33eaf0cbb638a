package com.garvinor.app.data.feed

import com.garvinor.app.data.generate.TasteProfile

/**
 * Taste profile — null if loading it fails.
 */
internal class TasteProfileLoader(private val repository: FeedRepository) {
    /**
     * Any exception from the provider becomes null, so callers must handle a missing profile.
     */
    suspend operator fun invoke(): TasteProfile? =
        runCatching { repository.tasteProfileProvider.get() }.getOrNull()
}
