/*
 * Builds two static c0.a_2 constants once, at class load, each from a fixed int, a false flag and
 * one TrackState value.
 */
package app.di;

public abstract class DefaultPolicies {
    public static final c0.a_2 primaryPolicy;
    public static final c0.a_2 secondaryPolicy;

    static {
        final TrackState primaryContent = TrackState.primaryContent;
        primaryPolicy = new c0.a_2(-1317820991, false, primaryContent);
        final TrackState secondaryContent = TrackState.secondaryContent;
        secondaryPolicy = new c0.a_2(-1694171981, false, secondaryContent);
    }
}
