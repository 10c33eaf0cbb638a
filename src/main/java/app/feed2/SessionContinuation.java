/*
 * Resume holder for the static TrackRepository.fetchTracks, with stepOwner, token and sessionId
 * slots beside the label. On resume it passes itself first, then two nulls, then the repository,
 * and returns the result unwrapped.
 */
package app.feed2;

public final class SessionContinuation extends Q6.c_2 {
    public TrackRepository stepOwner;
    public String token;
    public String sessionId;
    public int label;
    public Object result;
    public final TrackRepository this$0;

    public SessionContinuation(TrackRepository repository,
                               O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TrackRepository.fetchTracks(this, null, null, this.this$0);
    }
}
