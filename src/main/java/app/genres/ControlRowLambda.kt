/*
 * Defers one of two composable screen calls, keeping their arguments in shared fields until invoke
 * runs. caseIndex 0 calls GenreViews.GenreContent, and any other index calls
 * PlaylistViews.PlaylistLibrary. Each constructor fixes its caseIndex, and invoke casts title and
 * options back to the types its branch needs.
 */
package app.genres

import U.e_2
import U.o_2
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import playlistlibrary.PlaylistLibraryState
import playlists.PlaylistListState
import playlistui.PlaylistViews
import screens.GenreViews

class ControlRowLambda : Lambda<Unit>, Function2<o_2?, Int, Unit> {
    @JvmField
    val caseIndex: Int
    /**
     * Holds a String in case 0 and a PlaylistLibraryState in case 1. options likewise holds a
     * GenreUiState or a PlaylistListState.
     */
    @JvmField
    val title: Any?
    @JvmField
    val options: Any?
    @JvmField
    val leadingSlot: (() -> Unit)?
    @JvmField
    val trailingSlot: (() -> Unit)?
    @JvmField
    val contentSlot: (() -> Unit)?
    @JvmField
    val actionSlot: (() -> Unit)?
    @JvmField
    val bodySlot: (() -> Unit)?
    @JvmField
    val onSelect: Function1<String, Unit>?
    @JvmField
    val changedBits: Int

    constructor(
        title: String?,
        options: GenreUiState?,
        leading: (() -> Unit)?,
        trailing: (() -> Unit)?,
        content: (() -> Unit)?,
        action: (() -> Unit)?,
        body: (() -> Unit)?,
        onSelect: Function1<String, Unit>?,
        changedBits: Int
    ) : super(2) {
        caseIndex = 0
        this.title = title
        this.options = options
        leadingSlot = leading
        trailingSlot = trailing
        contentSlot = content
        actionSlot = action
        bodySlot = body
        this.onSelect = onSelect
        this.changedBits = changedBits
    }

    /**
     * This constructor takes onSelect before body, matching the order in which invoke passes them
     * to PlaylistLibrary. GenreContent instead receives bodySlot before onSelect.
     */
    constructor(
        playlist: PlaylistLibraryState?,
        state: PlaylistListState?,
        leading: (() -> Unit)?,
        trailing: (() -> Unit)?,
        content: (() -> Unit)?,
        action: (() -> Unit)?,
        onSelect: Function1<String, Unit>?,
        body: (() -> Unit)?,
        changedBits: Int
    ) : super(2) {
        caseIndex = 1
        this.title = playlist
        this.options = state
        leadingSlot = leading
        trailingSlot = trailing
        contentSlot = content
        actionSlot = action
        this.onSelect = onSelect
        bodySlot = body
        this.changedBits = changedBits
    }

    /**
     * changed is not used. Both branches pass changedBits with its lowest bit set through e_2.d0,
     * so 4 becomes 5 before the transform.
     */
    override fun invoke(composer: o_2?, changed: Int): Unit = when (caseIndex) {
        0 -> GenreViews.GenreContent(
            title as String?,
            options as GenreUiState?,
            leadingSlot,
            trailingSlot,
            contentSlot,
            actionSlot,
            bodySlot,
            onSelect,
            composer,
            e_2.d0(changedBits or 1)
        )

        else -> PlaylistViews.PlaylistLibrary(
            title as PlaylistLibraryState?,
            options as PlaylistListState?,
            leadingSlot,
            trailingSlot,
            contentSlot,
            actionSlot,
            onSelect,
            bodySlot,
            composer,
            e_2.d0(changedBits or 1)
        )
    }
}
