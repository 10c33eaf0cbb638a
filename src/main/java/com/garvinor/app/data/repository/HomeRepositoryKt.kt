@file:JvmName("HomeRepositoryKt")

package com.garvinor.app.data.repository

/** Average track length used to estimate total listening time from scrobble count. */
private const val AVG_TRACK_SECONDS = 210L // ~3.5 minutes
