package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Groups raw [DownloadedTrackEntity] rows into [DownloadedArtist] buckets by display artist
 * and sorts them case-insensitively by name.
 *
 * Per-track file size (see [DownloadedTrackEntity.fileSizeBytes]) is summed into each
 * bucket's total size.
 */
internal fun downloadsFlow(
    source: Flow<List<DownloadedTrackEntity>>,
    model: DownloadsViewModel,
): Flow<List<DownloadedArtist>> =
    source.map { tracks ->
        tracks.groupBy { model.displayArtist(it.artist) }
            .map { (name, entities) ->
                DownloadedArtist(
                    name = name,
                    tracks = entities,
                    // Distinct usable album names, compared case-insensitively.
                    albumCount = entities
                        .map { it.album.trim() }
                        .filter(model::isUsableAlbum)
                        .map { it.lowercase() }
                        .distinct()
                        .size,
                    artworkUrl = entities.firstNotNullOfOrNull { it.artworkUrl.takeIf { url -> !url.isNullOrBlank() } },
                    totalSizeBytes = entities.sumOf { it.fileSizeBytes },
                )
            }
            .sortedBy { it.name.lowercase() }
    }
