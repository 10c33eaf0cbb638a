/*
 * Translates between the player's queue and play settings and a music card service's browse lists
 * and loop modes. mediaIdOf builds queue item ids that queueMediaIdOf later cuts back to their
 * "queue:index" prefix. singlePage presents any item list as one finished page. playModesOf and
 * loopModeOf convert between card loop modes and the player's shuffle and repeat flags.
 */
package com.garvinor.app.playback

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

object OriginOsMusicCard {
    const val PACKAGE = "com.vivo.musicwidgetmix"
    const val SERVICE_ACTION = "com.vivo.musicwidgetmix.support.service"

    const val LIST_CURRENT = "vivomusicmix_current_list"
    const val LIST_FAVORITE = "vivomusicmix_favorite_list"
    const val LIST_LOCAL = "vivomusicmix_local_list"
    const val EMPTY_LIST_MEDIA_ID = "vivomusicmix:empty"
    const val KEY_PAGE = "vivomusicmix_key_media_page"
    const val KEY_SUPPORT_EVENT = "vivomusicmix.media.metadata.support_event"
    const val KEY_LOOP_MODE = "vivomusicmix.media.metadata.LOOP_MODE"
    const val ACTION_PLAY_MODE = "vivomusicmix.media.action.PLAY_MODE"
    const val LOOP_MODE_LIST = 1
    const val LOOP_MODE_SINGLE = 2
    const val LOOP_MODE_RANDOM = 3
    /**
     * Equals the bitwise OR of every EVENT_ flag below: 1+2+4+16+64+128+256+512+1024 = 2007.
     */
    const val SUPPORTED_EVENTS = 2007L

    private const val KEY_HAS_MORE = "vivomusicmix_key_has_more"
    private const val QUEUE_PREFIX = "queue:"
    private const val EVENT_PLAY_CONTROL = 1L
    private const val EVENT_MUSIC_INFO = 2L
    private const val EVENT_MUSIC_IMAGE = 4L
    private const val EVENT_SEEK_POSITION = 16L
    private const val EVENT_FAVORITE = 64L
    private const val EVENT_LOOP_MODE = 128L
    private const val EVENT_LIST_CURRENT = 256L
    private const val EVENT_LIST_FAVORITE = 512L
    private const val EVENT_LIST_LOCAL = 1024L

    /**
     * Only these three list ids count as card lists; any other parent id returns false.
     */
    fun isList(parentId: String): Boolean =
        parentId == LIST_CURRENT || parentId == LIST_FAVORITE || parentId == LIST_LOCAL

    fun mediaIdOf(index: Int, track: PlayableTrack): String {
        // Tracks without a video id are identified by "title|artist", so tracks with the same
        // title and artist share a hash.
        val identity = track.videoId ?: "${track.title}|${track.artist}"
        // Index 3 gives "queue:3:" followed by the identity hash in hex; the index keeps duplicate
        // tracks in the queue apart.
        return "$QUEUE_PREFIX$index:${Integer.toHexString(identity.hashCode())}"
    }

    fun queueMediaIdOf(mediaId: String): String =
        if (mediaId.startsWith(QUEUE_PREFIX)) {
            // For "queue:3:1a2b" this yields "queue:3". For an id with only one colon, the result
            // "queue" is rejected and the id is returned unchanged.
            mediaId.substringBeforeLast(':')
                .takeIf { it != "queue" } ?: mediaId
        } else {
            mediaId
        }

    // Second value is the player repeat mode: 1 = repeat one, 2 = repeat all.
    fun playModesOf(loopMode: Int): Pair<Boolean, Int>? = when (loopMode) {
        // List mode plays in order with repeat all, and random mode shuffles with repeat all;
        // unknown modes give null.
        LOOP_MODE_LIST -> false to 2
        LOOP_MODE_SINGLE -> false to 1
        LOOP_MODE_RANDOM -> true to 2
        else -> null
    }

    fun singlePage(
        items: List<MediaBrowserCompat.MediaItem>,
        emptyTitle: String,
        emptySubtitle: String,
    ): List<MediaBrowserCompat.MediaItem> {
        // An empty list becomes one placeholder item, so the card shows the empty title and
        // subtitle instead of nothing.
        val descriptions = items.map { it.description }
            .ifEmpty {
                listOf(
                    MediaDescriptionCompat.Builder()
                        .setMediaId(EMPTY_LIST_MEDIA_ID)
                        .setTitle(emptyTitle)
                        .setSubtitle(emptySubtitle)
                        .build(),
                )
            }
        return descriptions.mapIndexed { index, description ->
            val builder = MediaDescriptionCompat.Builder()
                .setMediaId(description.mediaId)
                .setTitle(description.title)
                .setSubtitle(description.subtitle ?: "")
                .setDescription(description.description)
                .setIconUri(description.iconUri)
            // Only the last item carries the paging extras (no more pages, page 1), which marks
            // the result as one complete page.
            if (index == descriptions.lastIndex) {
                builder.setExtras(
                    Bundle().apply {
                        putBoolean(KEY_HAS_MORE, false)
                        putInt(KEY_PAGE, 1)
                    },
                )
            }
            MediaBrowserCompat.MediaItem(
                builder.build(),
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
            )
        }
    }

    // repeatMode 1 is the player's repeat-one mode.
    fun loopModeOf(shuffleEnabled: Boolean, repeatMode: Int): Int = when {
        // Shuffle outranks repeat, so shuffle with repeat one still reports random. Repeat off and
        // repeat all both map to list.
        shuffleEnabled -> LOOP_MODE_RANDOM
        repeatMode == 1 -> LOOP_MODE_SINGLE
        else -> LOOP_MODE_LIST
    }
}
