/*
 * Describes one installed app: package, label, optional icon and music-player flag.
 */
package app.ui.settings

data class InstalledAppEntry(
    val packageName: String,
    val label: String,
    val icon: n0.h_2?,
    val isKnownMusicPlayer: Boolean
)
