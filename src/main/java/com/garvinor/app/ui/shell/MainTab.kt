/*
 * Lists the three main shell tabs, each tied to its label string resource.
 */
package com.garvinor.app.ui.shell

import androidx.annotation.StringRes
import com.garvinor.app.R

internal enum class MainTab(@param:StringRes val labelRes: Int) {
    FEED(R.string.nav_feed),
    STATS(R.string.nav_stats),
    PLAYLISTS(R.string.nav_playlists)
}
