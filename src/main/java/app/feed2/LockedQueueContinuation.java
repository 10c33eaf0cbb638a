/*
 * Resume holder for ScrobbleRepository.lockedSync, with slots for a kotlinx Mutex, an AccountInfo,
 * a raw Map of entries and a pending value beside the label. On resume it sets the label's top bit
 * and calls lockedSync with two nulls and itself. It returns that result without wrapping.
 */
package app.feed2;

import java.util.Map;

import app.prefs.AccountInfo;
import kotlinx.coroutines.sync.Mutex;

public final class LockedQueueContinuation extends Q6.c_2 {
    public ScrobbleRepository stepOwner;
    public Mutex mutex;
    public AccountInfo account;
    public Map entries;
    public Object pending;
    public int label;
    public Object result;
    public final ScrobbleRepository this$0;

    public LockedQueueContinuation(ScrobbleRepository repository,
                                   O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.lockedSync(null, null, this);
    }
}
