package com.garvinor.app.data.playlist

private const val TAG = "PlaylistPublicMirror"
/**
 * Schema number written with mirrored data.
 */
private const val MIRROR_SCHEMA = 4
private const val MIRROR_TYPE = "lastwave-playlists"
