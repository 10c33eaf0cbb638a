package com.garvinor.app.playback

import android.net.Uri

private fun MusicPlayer.castStreamMimeType(url: String): String? {
    // Only content URIs can be typed by the resolver; remote URLs yield null.
    if (!url.startsWith("content://")) {
        return null
    }
    return appContext.contentResolver.getType(Uri.parse(url))
}
