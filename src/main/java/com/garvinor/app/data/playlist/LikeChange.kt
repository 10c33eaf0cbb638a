package com.garvinor.app.data.playlist

/**
 * What a like/remove produced. [youTubeMirrored] is true if the change was also mirrored
 * to YouTube.
 */
data class LikeChange(val liked: Boolean, val youTubeMirrored: Boolean)
