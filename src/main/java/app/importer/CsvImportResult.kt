package app.importer

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * totalRows counts every parsed row, blank titles included.
 */
data class CsvImportResult(
    val suggestedTitle: String,
    val totalRows: Int,
    val matchedCount: Int,
    val tracks: List<GeneratedTrack>,
)
