/*
 * Holds a related video id with a count of sources and a last-seen time in milliseconds.
 */
package com.garvinor.app.data.local.db

data class RelatedReferralStats(
    val relatedVideoId: String,
    val sourceCount: Int,
    val lastSeenAtMillis: Long,
)
