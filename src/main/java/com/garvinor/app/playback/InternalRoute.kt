/*
 * Names the audio output routes the playback code tells apart.
 */
package com.garvinor.app.playback

enum class InternalRoute { SPEAKER, WIRED, BLUETOOTH, USB, OTHER, UNKNOWN }
