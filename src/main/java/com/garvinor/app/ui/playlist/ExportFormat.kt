package com.garvinor.app.ui.playlist

/** Playlist export formats. */
enum class ExportFormat { CSV, M3U }
