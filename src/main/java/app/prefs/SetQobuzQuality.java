/*
 * Function2 block capturing an int; given an R1.b_2, it stores under the PlaybackKeys quality key
 * either that int or 27, chosen by membership in SettingsPreferences.VALID_QUALITIES.
 */
package app.prefs;

import kotlin.jvm.functions.Function2;

public final class SetQobuzQuality extends Q6.i_2 implements Function2 {

    public Object snapshot;
    public final int quality;

    public SetQobuzQuality(int quality, O6.d_2 continuation) {
        super(2, continuation);
        this.quality = quality;
    }

    @Override
    public final O6.d_2 create(Object value, O6.d_2 continuation) {
        // The copy keeps the raw quality; the check happens only in invokeSuspend.
        SetQobuzQuality copy = new SetQobuzQuality(quality, continuation);
        copy.snapshot = value;
        return copy;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        SetQobuzQuality copy = (SetQobuzQuality) create((R1.b_2) value, (O6.d_2) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(result);
        R1.b_2 snapshot = (R1.b_2) this.snapshot;
        R1.e_2 preferenceKey = PlaybackKeys.dynamicNowPlaying;
        Integer prefs = new Integer(quality);
        int intValue = prefs.intValue();
        final SettingsPreferences inst = SettingsPreferences.getInstance();
        inst.getClass();
        // Unknown quality values fall back to 27.
        if (!SettingsPreferences.VALID_QUALITIES.contains(new Integer(intValue))) {
            prefs = null;
        }
        // Trace: a quality found in VALID_QUALITIES leaves prefs non-null and is stored as is; any
        // other value nulls prefs, so 27 is stored, and 27 itself is not checked against the set.
        int i = prefs != null ? prefs.intValue() : 27;
        snapshot.e(PlaybackKeys.qobuzQuality, new Integer(i));
        return kotlin.Unit.INSTANCE;
    }
}
