/*
 * Starts a system file picker chosen by pickerKind, passing each kind the input its launcher
 * expects. Kind 0 passes a suggested file name, kind 1 a single wildcard MIME type, and any other
 * value a list of CSV and M3U playlist MIME types. Each launch is wrapped in runCatching, so an
 * exception from launch becomes a "No file picker is available" message instead of a crash.
 */
package app.ui.settings

import androidx.activity.result.ActivityResultLauncher

private class FilePickerLauncher(
    private val pickerKind: Int,
    private val launcher: ActivityResultLauncher<Any>,
    private val messenger: SettingsViewModel
) {
    operator fun invoke() {
                when (pickerKind) {
                    0 -> {
                        runCatching {
                            // The current time in milliseconds makes each suggested backup name
                            // differ from earlier ones.
                            launcher.launch("lastwave-backup-${System.currentTimeMillis()}.json")
                        }.onFailure { messenger.showMessage("No file picker is available") }
                    }
                    1 -> {
                        runCatching {
                            launcher.launch(arrayOf("*/*"))
                        }.onFailure { messenger.showMessage("No file picker is available") }
                    }
                    else -> {
                        runCatching {
                            launcher.launch(arrayOf(
                                "text/*", "text/csv", "application/csv", "audio/x-mpegurl",
                                "application/x-mpegurl", "application/vnd.apple.mpegurl", "*/*"
                            ))
                        }.onFailure { messenger.showMessage("No file picker is available") }
                    }
                }
            }
}
