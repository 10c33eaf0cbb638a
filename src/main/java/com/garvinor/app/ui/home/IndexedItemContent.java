/*
 * Draws one row of a lazy track list: it takes the track at the given index, formats a relative
 * time label for it and draws FriendTrackRow with play, add-to-playlist and menu actions. The
 * caller's change bits are combined with the composer's own checks to decide whether the row may
 * be skipped. Each action is kept in a remembered slot and rebuilt only when its inputs change.
 * Slots are read by position, so the three remember blocks must keep their order.
 */
package com.garvinor.app.ui.home;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.garvinor.app.data.repository.HomeTrack;
import com.garvinor.app.playback.PlayableTrack;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class IndexedItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<HomeTrack> items;
    private final Context context;
    private final FriendProfileViewModel viewModel;
    private final State<FriendProfileUiState> uiState;
    private final Function1<PlayableTrack, Unit> addToPlaylist;
    private final MutableState<HomeTrack> menuTrack;

    public IndexedItemContent(List<HomeTrack> items, Context context, FriendProfileViewModel viewModel,
            State<FriendProfileUiState> uiState, Function1<PlayableTrack, Unit> addToPlaylist,
            MutableState<HomeTrack> menuTrack) {
        this.items = items;
        this.context = context;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.addToPlaylist = addToPlaylist;
        this.menuTrack = menuTrack;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        // A null index or changed argument fails while unboxing, with NullPointerException.
        invoke(scope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma");
        int dirty = changed;
        // When the caller's bits leave scope undecided, the composer compares it: 0b0100 marks it
        // changed and 0b0010 unchanged.
        if ((changed & 0b0110) == 0) {
            dirty |= composer.changed(scope) ? 0b0100 : 0b0010;
        }
        // Index uses bits 4 and 5 the same way: 0b00100000 means changed and 0b00010000 unchanged.
        if ((changed & 0b00110000) == 0) {
            dirty |= composer.changed(index) ? 0b00100000 : 0b00010000;
        }
        // Skipping is possible only when the masked bits equal 0b10010010: scope unchanged
        // (0b0010), index unchanged (0b00010000), the 0b10000000 bit set and bit 0 clear.
        if (!composer.shouldExecute((dirty & 0b10010011) != 0b10010010, dirty & 1)) {
            composer.skipToGroupEnd();
            return;
        }
        // Runs only while a trace is active and stays paired with traceEventEnd at the end.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
        }
        // The index must lie within items, or List.get throws IndexOutOfBoundsException.
        HomeTrack track = items.get(index);
        // Every path that reaches this point must close the group with endReplaceGroup.
        composer.startReplaceGroup(687007874);
        ComposerKt.sourceInformation(composer,
                "CN(index,track)*297@14836L52,298@14948L605,308@15613L21,294@14603L1074:FriendProfileScreen.kt#8vyycm");
        // The label is recomputed each time this block runs; it is not remembered.
        String timeLabel = FriendProfileScreenKt.formatRelativeTime(context, track.getTimestampMillis());

        ComposerKt.sourceInformationMarkerStart(composer, 853451971, "CC(remember):FriendProfileScreen.kt#9igjgp");
        // The non-short-circuit | makes every changed check run each time. For index: if dirty &
        // 0x30 is 32 (changed), the action is rebuilt; if it is 16 (unchanged), 16 ^ 0x30 = 32 is
        // not above 32, so the composer is not asked; if neither bit is set, 0 ^ 0x30 = 48 calls
        // composer.changed(index).
        boolean clickInvalid = composer.changedInstance(viewModel) | composer.changed(uiState)
                | ((((dirty & 0x70) ^ 0x30) > 32 && composer.changed(index)) || (dirty & 0x30) == 32);
        Object onClick = composer.rememberedValue();
        // An empty slot means the first composition, so the action is built even if no input
        // changed.
        if (clickInvalid || onClick == Composer.Companion.getEmpty()) {
            onClick = new PlayRecentTrackAction(viewModel, index, uiState);
            composer.updateRememberedValue(onClick);
        }
        ComposerKt.sourceInformationMarkerEnd(composer);

        ComposerKt.sourceInformationMarkerStart(composer, 853456108, "CC(remember):FriendProfileScreen.kt#9igjgp");
        // Rebuilt when the playlist callback or the track changes.
        boolean addInvalid = composer.changed(addToPlaylist) | composer.changed(track);
        Object onAddToPlaylist = composer.rememberedValue();
        if (addInvalid || onAddToPlaylist == Composer.Companion.getEmpty()) {
            onAddToPlaylist = new AddRecentTrackToPlaylistAction(addToPlaylist, track);
            composer.updateRememberedValue(onAddToPlaylist);
        }
        ComposerKt.sourceInformationMarkerEnd(composer);

        ComposerKt.sourceInformationMarkerStart(composer, 853476804, "CC(remember):FriendProfileScreen.kt#9igjgp");
        boolean menuInvalid = composer.changed(track);
        Object onMenuClick = composer.rememberedValue();
        if (menuInvalid || onMenuClick == Composer.Companion.getEmpty()) {
            onMenuClick = new ShowRecentTrackMenuAction(track, menuTrack);
            composer.updateRememberedValue(onMenuClick);
        }
        ComposerKt.sourceInformationMarkerEnd(composer);

        // Each cast relies on its slot holding the action stored just above.
        FriendProfileScreenKt.FriendTrackRow(track, timeLabel, null, (Function0<Unit>) onClick,
                (Function0<Unit>) onAddToPlaylist, (Function0<Unit>) onMenuClick, composer, 0, 4);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
