/*
 * Exposes the built diagnostics report as a suspend call for export.
 */
package com.garvinor.app.ui.settings

suspend fun SettingsViewModel.diagnosticsReportForExport(): String = buildDiagnosticsReport()
