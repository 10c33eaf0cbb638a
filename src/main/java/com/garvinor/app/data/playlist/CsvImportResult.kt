package com.garvinor.app.data.playlist

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * totalRows counts every parsed row, blank titles included; [unmatched] are the rows no search
 * result matched (they are still imported, without a video).
 */
data class CsvImportResult(
    val suggestedTitle: String,
    val totalRows: Int,
    val matchedCount: Int,
    val tracks: List<GeneratedTrack>,
    val unmatched: List<ExternalTrackRow> = emptyList(),
)
