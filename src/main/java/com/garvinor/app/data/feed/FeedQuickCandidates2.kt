/*
 * Private selector returning a track's artist, visible only within this file.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

private val FeedQuickCandidates__rank1: (YouTubeMusicTrack) -> String = YouTubeMusicTrack::artist
