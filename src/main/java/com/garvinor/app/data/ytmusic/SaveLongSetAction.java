/*
 * Stores a set of numeric track ids as JSON text under syncedTrackIdsKey within a
 * MutablePreferences edit, or removes the key when the set is null. create binds the preferences
 * to a copy carrying the same set and YtMusicPreferences, and invoke runs the edit at once without
 * suspending.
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.json.Json;

public final class SaveLongSetAction extends SuspendLambda implements Function2 {
    /**
     * May be null; null means remove the stored ids rather than store an empty list.
     */
    public final Set<Long> $ids;
    public Object collector;
    public final YtMusicPreferences this$0;

    public SaveLongSetAction(Set<Long> set, YtMusicPreferences ytMusicPreferences, Continuation continuation) {
        super(2, continuation);
        this.$ids = set;
        this.this$0 = ytMusicPreferences;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveLongSetAction saveLongSetAction = new SaveLongSetAction(this.$ids, this.this$0, continuation);
        saveLongSetAction.collector = obj;
        return saveLongSetAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SaveLongSetAction saveLongSetAction = (SaveLongSetAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveLongSetAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        Set<Long> set = this.$ids;
        // A null set and an empty set differ: null deletes the key, while an empty set is written
        // as [].
        if (set != null) {
            YtMusicPreferences.companion().getClass();
            Preferences.Key key = YtMusicPreferences.syncedTrackIdsKey;
            // The Json instance comes from the owning YtMusicPreferences, so the stored text
            // follows its settings.
            Json json = this.this$0.json;
            json.getClass();
            // The ids become a JSON array in the set's iteration order, so a set holding 3 then 7
            // is stored as [3,7].
            preferencesSnapshot.set(key, json.encodeToString(new LinkedHashSetSerializer<>(LongSerializer.INSTANCE), set));
        } else {
            YtMusicPreferences.companion().getClass();
            preferencesSnapshot.remove(YtMusicPreferences.syncedTrackIdsKey);
        }
        return Unit.INSTANCE;
    }
}
