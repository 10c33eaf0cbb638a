/*
 * Renders one of three pieces of track UI, chosen by section: the icon and label inside a download
 * button, a card of stream and audio specs, or a card of offline storage state. All three read the
 * same TrackSpecs. A non-null downloadedEntity is what marks a track as downloaded, and
 * isDownloading only matters while that entity is null.
 */
package app.trackstats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.InfoRow

class TrackInfoContent(
    private val section: Int,
    private val specs: TrackSpecs
) {

    @Composable
    operator fun invoke(scope: Any) {
        // Section 0 is the button content and 1 is the specs card; any other value, negative
        // numbers included, falls through to the storage card.
        when (section) {
            0 -> {
                // Content of the download button
                Icon(
                    if (specs.downloadedEntity != null) Icons.Filled.DownloadDone else Icons.Filled.Download,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(6.dp))
                // A download entity takes precedence over isDownloading, so a finished download
                // whose downloading flag is still set reads Downloaded; otherwise the label is
                // Downloading... or Download.
                var label = "Downloaded"
                if (specs.downloadedEntity == null) {
                    label = if (specs.isDownloading) "Downloading..." else "Download"
                }
                Text(
                    text = label,
                    fontWeight = FontWeight.Medium
                )
            }
            1 -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.GraphicEq,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "Stream & Audio Specs",
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    InfoRow("Codec", specs.codec)
                    InfoRow("Resolution", specs.resolution)
                    InfoRow("Provider", specs.provider)
                    val duration = specs.duration
                    // The exact string "--:--" is treated as an unknown duration and hides the
                    // row; any other string, empty included, is shown.
                    if (duration != "--:--") {
                        InfoRow("Duration", duration)
                    }
                }
            }
            else -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.Folder,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.secondary
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "Offline Storage",
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    // Status and the size and path rows below are driven by the same null check,
                    // so they always agree.
                    InfoRow("Status", if (specs.downloadedEntity == null) "Not downloaded" else "Downloaded")
                    // Copying the entity into a local lets the compiler smart-cast it to non-null
                    // for the two rows below.
                    val downloaded = specs.downloadedEntity
                    if (downloaded != null) {
                        // Bytes are divided by 1024 × 1024 and rounded to one decimal, so 5242880
                        // bytes gives 5.0 MB; String.format uses the default locale, so the
                        // decimal separator can be a comma.
                        InfoRow("File Size", String.format("%.1f MB", downloaded.fileSizeBytes / 1048576.0))
                        InfoRow("File Path", downloaded.filePath)
                    }
                }
            }
        }
    }
}
