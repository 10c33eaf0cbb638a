/*
 * Coroutine body that gathers the id of every SavedPlaylist in the source list and stores in
 * sinkState the result of L6.m_2.D0 applied to the state's current set and those ids. It finishes
 * without suspending, so the read and the write of sinkState happen in one uninterrupted step.
 */
package app.player.ui;

import app.importer.SavedPlaylist;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SetMergeCoroutine extends Q6.i_2 implements Function2 {
    public final List $sources;
    public final U.Z_2 sinkState;

    public SetMergeCoroutine(List list, U.Z_2 sinkState, O6.d_2 continuation) {
        super(2, continuation);
        this.$sources = list;
        this.sinkState = sinkState;
    }

    @Override
    public final O6.d_2 create(Object obj, O6.d_2 continuation) {
        return new SetMergeCoroutine(this.$sources, this.sinkState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetMergeCoroutine callSiteForwarder = (SetMergeCoroutine) create((j7.G_2) scope, (O6.d_2) continuation);
        Unit unit = Unit.INSTANCE;
        callSiteForwarder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(obj);
        // Unused; the read only triggers class initialisation
        U.U0_2 compositionLocal = PlayerScreens.playerColorsA;

        U.Z_2 mutableState = this.sinkState;
        Set currentSetState = (Set) mutableState.getValue();
        // LinkedHashSet drops repeated ids and keeps first-seen order: playlists with ids 7, 3, 7
        // give [7, 3], and an empty source list gives an empty set.
        Collection linkedHashSet = new LinkedHashSet();

        Iterator it = this.$sources.iterator();
        while (it.hasNext()) {
            // Each element must be a SavedPlaylist, otherwise the cast throws ClassCastException;
            // the long id is boxed before it is added.
            linkedHashSet.add(new Long(((SavedPlaylist) it.next()).id));
        }

        mutableState.setValue(L6.m_2.D0(currentSetState, linkedHashSet));
        return Unit.INSTANCE;
    }
}
