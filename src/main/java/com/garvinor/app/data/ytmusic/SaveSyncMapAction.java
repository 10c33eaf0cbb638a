/*
 * Stores a mapping from numeric playlist ids to string values as JSON under playlistMapKey within
 * a MutablePreferences edit. invokeSuspend copies the map into one with text keys and encodes it
 * with the shared playlistMappingSerializer; create and invoke bind the edit to a fresh copy and
 * run it at once.
 */
package com.garvinor.app.data.ytmusic;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.json.Json;

public final class SaveSyncMapAction extends SuspendLambda implements Function2 {
    public final Map<Long, String> $playlistMap;
    public Object collector;
    public final YtMusicPreferences this$0;

    public SaveSyncMapAction(YtMusicPreferences ytMusicPreferences, Map<Long, String> map, Continuation continuation) {
        super(2, continuation);
        this.$playlistMap = map;
        this.this$0 = ytMusicPreferences;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveSyncMapAction saveSyncMapAction = new SaveSyncMapAction(this.this$0, this.$playlistMap, continuation);
        saveSyncMapAction.collector = obj;
        return saveSyncMapAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SaveSyncMapAction saveSyncMapAction = (SaveSyncMapAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveSyncMapAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        YtMusicPreferences.companion().getClass();
        Preferences.Key key = YtMusicPreferences.playlistMapKey;
        Json json = this.this$0.json;
        // The serializer is shared from YtPlaylistUtils rather than built here, so changing it
        // there changes this stored format too.
        LinkedHashMapSerializer serializer = YtPlaylistUtils.playlistMappingSerializer;
        Map playlistMap;
        // JSON object keys must be strings, so the numeric ids are written as text
        Map map = new LinkedHashMap<>(MapsKt.mapCapacity((playlistMap = this.$playlistMap).size()));
        for (Map.Entry entry : (Set<Map.Entry>) playlistMap.entrySet()) {
            // Keys are read as Number and turned into decimal text, so an entry 42 to "abc"
            // becomes "42" to "abc"; iteration follows the source map's order.
            map.put(String.valueOf(((Number) entry.getKey()).longValue()), entry.getValue());
        }
        // The converted map replaces the whole stored mapping; an empty map writes {}.
        preferencesSnapshot.set(key, json.encodeToString(serializer, map));
        return Unit.INSTANCE;
    }
}
