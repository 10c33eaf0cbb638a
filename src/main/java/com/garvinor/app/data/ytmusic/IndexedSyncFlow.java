/*
 * Adapts a PreferenceFlow so each of its values passes through a PreferenceEmitCollector built
 * from the caller's collector, the YtMusicPreferences instance and a mapping number taken from
 * index. Collecting this flow collects the upstream flow once with that wrapper around the
 * caller's collector.
 */
package com.garvinor.app.data.ytmusic;

import flow.PreferenceFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedSyncFlow implements Flow {
    /**
     * Selects the mapping number handed to PreferenceEmitCollector; only 0, 1 and 2 pass through
     * unchanged.
     */
    public final int index;
    public final Flow $this_unsafeTransform$inlined;
    public final YtMusicPreferences this$0;

    public IndexedSyncFlow(PreferenceFlow preferenceFlow, YtMusicPreferences ytMusicPreferences, int index) {
        this.index = index;
        this.$this_unsafeTransform$inlined = preferenceFlow;
        this.this$0 = ytMusicPreferences;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // The index is handed on to the collector, which picks the mapping by it
        switch (this.index) {
            case 0: {
                Object objCollect = this.$this_unsafeTransform$inlined.collect(new PreferenceEmitCollector(flowCollector, this.this$0, 0), continuation);
                // Upstream suspension is signalled by COROUTINE_SUSPENDED, which is passed back as
                // is; any other completion is reported as Unit.
                return objCollect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect;
            }
            case 1: {
                Object objCollect = this.$this_unsafeTransform$inlined.collect(new PreferenceEmitCollector(flowCollector, this.this$0, 1), continuation);
                return objCollect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect;
            }
            case 2: {
                Object objCollect = this.$this_unsafeTransform$inlined.collect(new PreferenceEmitCollector(flowCollector, this.this$0, 2), continuation);
                return objCollect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect;
            }
            // Any other index, including negatives and values above 3, uses mapping 3; with index
            // 7 the collector gets 3.
            default: {
                Object objCollect = this.$this_unsafeTransform$inlined.collect(new PreferenceEmitCollector(flowCollector, this.this$0, 3), continuation);
                return objCollect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect;
            }
        }
    }
}
