/*
 * Clears the stored YtMusic sync state within one MutablePreferences edit: eight keys are removed
 * and the sync-enabled flag is written as false. invoke builds a fresh instance bound to the
 * preferences through create, then runs invokeSuspend at once, which makes its edits without
 * suspending.
 */
package com.garvinor.app.data.ytmusic;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearSyncPrefsAction extends SuspendLambda implements Function2 {
    public Object collector;

    /**
     * create always passes arity 2, matching the two arguments invoke takes.
     */
    public ClearSyncPrefsAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearSyncPrefsAction clearSyncPrefsAction = new ClearSyncPrefsAction(2, continuation);
        // The preferences object is stored on the new instance, so each edit runs on its own copy
        // of the action.
        clearSyncPrefsAction.collector = obj;
        return clearSyncPrefsAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        ClearSyncPrefsAction clearSyncPrefsAction = (ClearSyncPrefsAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The value invokeSuspend returns is dropped and Unit returned, which holds because
        // invokeSuspend never suspends.
        clearSyncPrefsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if obj holds a failure result; the Unit passed from invoke lets the edit go on.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        // getClass on the companion only throws if it is null; the keys themselves are static
        // fields.
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.playlistsKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.accountIdKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.syncTokenKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.continuationTokenKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.syncedAtKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.playlistMapKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.playlistListKey);
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.remove(YtMusicPreferences.syncedStringIdsKey);
        YtMusicPreferences.companion().getClass();
        // The flag is set to false rather than removed, so it reads as explicitly off instead of
        // absent.
        preferencesSnapshot.set(YtMusicPreferences.syncEnabledKey, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
