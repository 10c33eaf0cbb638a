package com.garvinor.app.ui.player.lyricsshare

/** The card's layout: the song (cover, title, artist) or the selected lyrics. */
enum class CardMode { Song, Lyrics }
