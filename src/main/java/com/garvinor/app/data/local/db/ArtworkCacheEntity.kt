/*
 * A row of artwork_cache keyed by cacheKey, holding an artwork URL, its provider and a millisecond
 * timestamp.
 */
package com.garvinor.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "artwork_cache")
data class ArtworkCacheEntity(
    @PrimaryKey val cacheKey: String,
    val url: String,
    val provider: String,
    val timestampMillis: Long
)
