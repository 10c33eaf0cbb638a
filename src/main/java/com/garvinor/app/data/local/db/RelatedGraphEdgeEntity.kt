package com.garvinor.app.data.local.db

import androidx.room.Entity
import androidx.room.Index

/**
 * One edge from a source video to a related video, with the related track's details and how often
 * the link was observed. A source links to each related video once: a new observation replaces the
 * edge (upsert on the pair).
 */
@Entity(
    tableName = "related_graph_edges",
    primaryKeys = ["sourceVideoId", "relatedVideoId"],
    indices = [Index("relatedVideoId")],
)
data class RelatedGraphEdgeEntity(
    val sourceVideoId: String,
    val relatedVideoId: String,
    val title: String = "",
    val artist: String = "",
    val album: String? = null,
    val artworkUrl: String? = null,
    val durationSeconds: Int? = null,
    val seenCount: Int = 1,
    val firstSeenAtMillis: Long,
    val lastSeenAtMillis: Long,
)
