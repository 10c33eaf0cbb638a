/*
 * Frame that lets PlaylistEventCollector.emit suspend and later resume: on resumption it keeps the
 * incoming result, flags label and calls emit again with itself, so emit continues from the state
 * held here.
 */
package app.playlist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link PlaylistEventCollector#emit}.
 */
public final class StateSuspendContinuation extends ContinuationImpl {
    public PlaylistEventCollector savedOwner;
    public Object result;
    public int label;
    public final PlaylistEventCollector owner;

    public StateSuspendContinuation(PlaylistEventCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        label |= Integer.MIN_VALUE;
        // A null value is passed because, when resumed, emit takes what it needs from this frame.
        return owner.emit(null, this);
    }
}
