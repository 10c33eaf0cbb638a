/*
 * Function value that selects a track's artist as a string key.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

private val FeedQuickCandidates__rank: (YouTubeMusicTrack) -> String = YouTubeMusicTrack::artist
