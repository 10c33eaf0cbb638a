/*
 * Writes one boolean, the sync-enabled flag, into a MutablePreferences edit; invoke binds the
 * preferences to a fresh copy through create and runs the edit at once, returning Unit.
 */
package com.garvinor.app.data.ytmusic;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveFlagAction extends SuspendLambda implements Function2 {
    /**
     * The value to store, fixed at construction and copied into every instance create makes.
     */
    public final boolean $enabled;
    public Object collector;

    public SaveFlagAction(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.$enabled = enabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveFlagAction saveFlagAction = new SaveFlagAction(this.$enabled, continuation);
        saveFlagAction.collector = obj;
        return saveFlagAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SaveFlagAction saveFlagAction = (SaveFlagAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveFlagAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before any edit; the Unit from invoke lets the
        // edit proceed.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        YtMusicPreferences.companion().getClass();
        // The primitive is boxed to Boolean for the key; both true and false are stored, the key
        // is never removed here.
        preferencesSnapshot.set(YtMusicPreferences.syncEnabledKey, this.$enabled);
        return Unit.INSTANCE;
    }
}
