/*
 * Defines the fixed set of settings categories. Each category pairs localized title and subtitle
 * resource ids with literal English title and subtitle text and a filled Material icon.
 */
package com.garvinor.app.ui.settings

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.ui.graphics.vector.ImageVector

import com.garvinor.app.R

/**
 * Each entry carries two forms of its label: string resource ids, which resolve per locale, and
 * hard-coded English strings. The two are set separately, so editing one does not update the
 * other.
 */
enum class SettingsTab(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    val title: String,
    val subtitle: String,
    val icon: ImageVector
) {
    /**
     * Declaration order fixes each entry's ordinal and its position in entries, so moving or
     * inserting a category changes both.
     */
    AUDIO(R.string.set_cat_audio, R.string.set_cat_audio_sub, "Audio & Playback", "Streaming quality, Audio engine, Equalizer, Output & Loudness", Icons.Filled.GraphicEq),
    APPEARANCE(R.string.set_cat_appear, R.string.set_cat_appear_sub, "Appearance & Visuals", "Themes, Colors, Artwork, Lyrics", Icons.Filled.Palette),
    YOUTUBE(R.string.set_cat_yt, R.string.set_cat_yt_sub, "YouTube & Spotify", "Account connection, Spotify Canvas, Library sync, Channels", Icons.Filled.CloudSync),
    LAST_FM(R.string.set_cat_lfm, R.string.set_cat_lfm_sub, "Last.fm", "Account connection, Scrobbling sync & API credentials", Icons.Filled.Album),
    LIBRARY(R.string.set_cat_lib, R.string.set_cat_lib_sub, "Library & Content", "Home layout, Playlist imports, Downloads, Exclusions", Icons.Filled.QueueMusic),
    DATA_BACKUP(R.string.set_cat_data, R.string.set_cat_data_sub, "Data Management", "Cache cleanup, Export & Import settings, Database tools", Icons.Filled.Backup),
    ABOUT(R.string.set_cat_about, R.string.set_cat_about_sub, "About & Community", "Version info, Telegram community, GitHub repository", Icons.Filled.AutoAwesome)
}
