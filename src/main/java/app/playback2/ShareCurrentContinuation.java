package app.playback2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended shareCurrent call so it can resume where it stopped.
 */
public final class ShareCurrentContinuation extends ContinuationImpl {
    public ShareController L$0;
    public Object result;
    public int label;
    public final ShareController this$0;

    public ShareCurrentContinuation(ShareController shareController, Continuation continuation) {
        super(continuation);
        this.this$0 = shareController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells shareCurrent it is being resumed rather than freshly called.
        this.label |= Integer.MIN_VALUE;
        return ShareController.shareCurrent(this, null, this.this$0);
    }
}
