/*
 * Rebuilds album entries from the downloaded tracks each time that flow emits. Tracks with a
 * usable album name are bucketed by trimmed, lowercased album name. Each bucket is then split into
 * artist clusters, and each cluster becomes one DownloadedAlbum whose size and duration are summed
 * over its tracks.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Albums derived from downloaded tracks — grouped by album, then by overlapping artist names. */
val DownloadsViewModel.downloadedAlbums: Flow<List<DownloadedAlbum>>
    get() = downloadedTracks.map { entities ->
            val albumMap = entities.filter { isUsableAlbum(it.album) }.groupBy { it.album.trim().lowercase() }
            val result = mutableListOf<DownloadedAlbum>()

            for ((_, albumTracks) in albumMap) {
                // Grouping is greedy and order-dependent: a track joins the first group holding
                // any matching member, and groups are never merged later. For example, tracks by
                // "A", "B" and then "A feat B" give two groups, with the third joining A's.
                val rawGroups = mutableListOf<MutableList<DownloadedTrackEntity>>()
                for (track in albumTracks) {
                    val thisArtist = displayArtist(track.artist).lowercase()
                    // Unknown artists join any group; otherwise names must match or contain each other
                    val matched = rawGroups.find { g ->
                        g.any { t ->
                            val a = displayArtist(t.artist).lowercase()
                            a == thisArtist || a == "unknown artist" || thisArtist == "unknown artist" || a.contains(thisArtist) || thisArtist.contains(a)
                        }
                    }
                    if (matched != null) matched.add(track) else rawGroups.add(mutableListOf(track))
                }

                for (group in rawGroups) {
                    // The title keeps the first track's original casing, trimmed, even though
                    // grouping ignored case.
                    val normalizedAlbum = group.first().album.trim()
                    // The most frequent display artist wins; on a tie, the one reached first in
                    // group order is kept.
                    val primary = group.groupBy { displayArtist(it.artist) }
                        .maxByOrNull { it.value.size }?.key ?: displayArtist(group.first().artist)

                    result.add(
                        DownloadedAlbum(
                            title = normalizedAlbum,
                            artist = primary,
                            tracks = group,
                            artworkUrl = group.firstNotNullOfOrNull { it.artworkUrl?.takeIf { url -> url.isNotBlank() } },
                            totalSizeBytes = group.sumOf { it.fileSizeBytes },
                            totalDurationMs = group.sumOf { it.durationMs },
                        ),
                    )
                }
            }
            // Sorted case-insensitively by title; groups sharing an album name keep their creation order.
            result.sortedWith(AlbumTitleComparator())
        }
