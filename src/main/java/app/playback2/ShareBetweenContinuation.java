package app.playback2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended shareBetween call, including two saved strings, so it can resume
 * where it stopped.
 */
public final class ShareBetweenContinuation extends ContinuationImpl {
    public ShareController L$0;
    public String L$1;
    public String L$2;
    public Object result;
    public int label;
    public final ShareController this$0;

    public ShareBetweenContinuation(ShareController shareController, Continuation continuation) {
        super(continuation);
        this.this$0 = shareController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells shareBetween it is being resumed rather than freshly called.
        this.label |= Integer.MIN_VALUE;
        return ShareController.shareBetween(this, null, this.this$0);
    }
}
