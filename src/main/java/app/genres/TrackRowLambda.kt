/*
 * Defers one of two composable text rows: GenreViews.SectionHeader for caseIndex 0, or
 * TrackInfoViews.TrackTitleArtist for any other index. Both constructors fill the shared track,
 * spacing and trailing fields, and invoke casts them back to the types its branch needs.
 */
package app.genres

import U.e_2
import U.o_2
import com.garvinor.app.playback.PlayableTrack
import g0.q_2
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import nowplaying.TrackInfoViews
import screens.GenreViews

class TrackRowLambda : Lambda<Unit>, Function2<o_2?, Int, Unit> {
    @JvmField
    val caseIndex: Int
    /**
     * Holds the header title String in case 0 and a PlayableTrack in case 1.
     */
    @JvmField
    val track: Any?
    @JvmField
    val modifier: q_2?
    @JvmField
    val spacing: Float
    /**
     * Holds a () -> Unit callback in case 0 and an Int? in case 1; a mismatch throws
     * ClassCastException in invoke.
     */
    @JvmField
    val trailing: Any?
    @JvmField
    val changedBits: Int
    @JvmField
    val changedBits2: Int

    constructor(title: String?, spacing: Float, trailing: (() -> Unit)?, modifier: q_2?, changedBits: Int, changedBits2: Int) : super(2) {
        this.caseIndex = 0
        this.track = title
        this.spacing = spacing
        this.trailing = trailing
        this.modifier = modifier
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
    }

    constructor(track: PlayableTrack?, modifier: q_2?, spacing: Float, trailing: Int?, changedBits: Int, changedBits2: Int) : super(2) {
        this.caseIndex = 1
        this.track = track
        this.modifier = modifier
        this.spacing = spacing
        this.trailing = trailing
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
    }

    /**
     * changed is ignored. changedBits gets its lowest bit set before e_2.d0, while changedBits2 is
     * passed on unchanged.
     */
    override fun invoke(composer: o_2?, changed: Int): Unit = when (caseIndex) {
        0 -> GenreViews.SectionHeader(
            track as String?,
            spacing,
            trailing as (() -> Unit)?,
            modifier,
            composer,
            e_2.d0(changedBits or 1),
            changedBits2
        )

        else -> TrackInfoViews.TrackTitleArtist(
            track as PlayableTrack?,
            modifier,
            spacing,
            trailing as Int?,
            composer,
            e_2.d0(changedBits or 1),
            changedBits2
        )
    }
}
