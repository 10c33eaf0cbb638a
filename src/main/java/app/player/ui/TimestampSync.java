/*
 * Coroutine body that hands three values to three U.f0_2 objects through their l method: the
 * current track's timestamp, the device's elapsed realtime, and the track timestamp read a second
 * time. It reads the player state as a TrackRef each time and runs to the end without suspending.
 */
package app.player.ui;

import android.os.SystemClock;

import app.playback2.TrackRef;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimestampSync extends Q6.i_2 implements Function2 {
    public final U.T0_2 $playerState$inlined;
    public final U.f0_2 $trackTimer$inlined;
    public final U.f0_2 $realtimeTimer$inlined;
    public final U.f0_2 $timestampTimer$inlined;

    public TimestampSync(U.T0_2 playerState, U.f0_2 trackTimer, U.f0_2 realtimeTimer, U.f0_2 timestampTimer, O6.d_2 continuation) {
        super(2, continuation);
        this.$playerState$inlined = playerState;
        this.$trackTimer$inlined = trackTimer;
        this.$realtimeTimer$inlined = realtimeTimer;
        this.$timestampTimer$inlined = timestampTimer;
    }

    @Override
    public final O6.d_2 create(Object obj, O6.d_2 continuation) {
        return new TimestampSync(this.$playerState$inlined, this.$trackTimer$inlined, this.$realtimeTimer$inlined, this.$timestampTimer$inlined, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TimestampSync callSiteForwarder = (TimestampSync) create((j7.G_2) scope, (O6.d_2) continuation);
        Unit unit = Unit.INSTANCE;
        callSiteForwarder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P6.a_2 coroutineSingletons = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(obj);
        long trackTimestamp = ((TrackRef) this.$playerState$inlined.getValue()).timestamp;
        this.$trackTimer$inlined.l(trackTimestamp);
        // SystemClock.elapsedRealtime counts milliseconds since boot, including deep sleep, and is
        // not affected by wall-clock changes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        this.$realtimeTimer$inlined.l(elapsedRealtime);
        // The state is read again instead of reusing trackTimestamp, so if the track changed
        // between the two reads the third object gets the newer value; otherwise both objects
        // receive the same number.
        long latestTimestamp = ((TrackRef) this.$playerState$inlined.getValue()).timestamp;
        this.$timestampTimer$inlined.l(latestTimestamp);
        return Unit.INSTANCE;
    }
}
