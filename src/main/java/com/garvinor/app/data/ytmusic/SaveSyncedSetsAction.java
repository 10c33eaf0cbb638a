/*
 * Either removes or replaces the stored set of string ids under syncedStringIdsKey within one
 * MutablePreferences edit, chosen by the clear flag. create copies the flag, set and
 * YtMusicPreferences into a fresh instance bound to the preferences, and invoke runs the edit at
 * once, returning Unit.
 */
package com.garvinor.app.data.ytmusic;

import java.util.Set;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

public final class SaveSyncedSetsAction extends SuspendLambda implements Function2 {
    /**
     * When true, the key is removed and $ids is not read at all.
     */
    public final boolean $clear;
    public final Set<String> $ids;
    public Object collector;
    public final YtMusicPreferences this$0;

    /**
     * Argument order is flag, owner, set, which differs from the field order; create passes them
     * in the same order.
     */
    public SaveSyncedSetsAction(boolean clear, YtMusicPreferences ytMusicPreferences, Set<String> set, Continuation continuation) {
        super(2, continuation);
        this.$clear = clear;
        this.this$0 = ytMusicPreferences;
        this.$ids = set;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveSyncedSetsAction saveSyncedSetsAction = new SaveSyncedSetsAction(this.$clear, this.this$0, this.$ids, continuation);
        saveSyncedSetsAction.collector = obj;
        return saveSyncedSetsAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SaveSyncedSetsAction saveSyncedSetsAction = (SaveSyncedSetsAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveSyncedSetsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        if (this.$clear) {
            YtMusicPreferences.companion().getClass();
            preferencesSnapshot.remove(YtMusicPreferences.syncedStringIdsKey);
        } else {
            YtMusicPreferences.companion().getClass();
            Preferences.Key key2 = YtMusicPreferences.syncedStringIdsKey;
            Json json = this.this$0.json;
            json.getClass();
            // The set is written as a JSON array of strings in iteration order, so a set of "a"
            // then "b" is stored as ["a","b"]; an empty set with clear false is stored as []
            // rather than removed.
            preferencesSnapshot.set(key2, json.encodeToString(new LinkedHashSetSerializer<>(StringSerializer.INSTANCE), this.$ids));
        }
        return Unit.INSTANCE;
    }
}
