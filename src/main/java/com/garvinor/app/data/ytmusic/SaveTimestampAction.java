/*
 * Writes a caller-supplied millisecond timestamp under timestampKey within one MutablePreferences
 * edit; create copies the value into a fresh instance bound to the preferences, and invoke runs
 * the edit at once without suspending.
 */
package com.garvinor.app.data.ytmusic;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveTimestampAction extends SuspendLambda implements Function2 {
    /**
     * Taken from the caller unchanged; unlike SavePlaylistsStateAction, which reads the clock
     * itself, nothing here checks or derives the time.
     */
    public final long $timestampMillis;
    public Object collector;

    public SaveTimestampAction(long timestampMillis, Continuation continuation) {
        super(2, continuation);
        this.$timestampMillis = timestampMillis;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveTimestampAction saveTimestampAction = new SaveTimestampAction(this.$timestampMillis, continuation);
        saveTimestampAction.collector = obj;
        return saveTimestampAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SaveTimestampAction saveTimestampAction = (SaveTimestampAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveTimestampAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The collector field holds the preferences given to create.
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        YtMusicPreferences.companion().getClass();
        // timestampKey differs from syncedAtKey, and ClearSyncPrefsAction removes only
        // syncedAtKey, so this value survives a clear.
        preferencesSnapshot.set(YtMusicPreferences.timestampKey, new Long(this.$timestampMillis));
        return Unit.INSTANCE;
    }
}
