/*
 * Friend profile tabs, each pairing a tab with the string resource shown as its label.
 */
package com.garvinor.app.ui.home

import androidx.annotation.StringRes
import com.garvinor.app.R

enum class FriendProfileTab(@StringRes val labelRes: Int) {
    RECENT(R.string.fr_tab_recent),
    TOP_TRACKS(R.string.fr_tab_tracks),
    TOP_ARTISTS(R.string.fr_tab_artists),
}
