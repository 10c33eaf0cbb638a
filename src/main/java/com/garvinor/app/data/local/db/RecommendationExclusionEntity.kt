/*
 * A row of recommendation_exclusions keyed by trackKey; trackName and artistName default to empty
 * strings when not given.
 */
package com.garvinor.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recommendation_exclusions")
data class RecommendationExclusionEntity(
    @PrimaryKey val trackKey: String,
    val excludedAtMillis: Long,
    val trackName: String = "",
    val artistName: String = ""
)
