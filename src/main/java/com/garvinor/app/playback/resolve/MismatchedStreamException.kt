/*
 * An IOException naming a requested and a resolved video id; only the requested TrackIdentity is
 * kept as a property.
 */
package com.garvinor.app.playback.resolve

import java.io.IOException

class MismatchedStreamException(
    val requested: TrackIdentity,
    resolvedVideoId: String
) : IOException(
    "Rejected mismatched stream requested=${requested.youtubeVideoId} resolved=$resolvedVideoId"
)
