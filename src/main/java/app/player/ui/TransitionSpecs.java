/*
 * Holds three shared c0.a_2 constants, each built once at class initialisation from a fixed int,
 * the value false and a content object from DialogButtonContent or PlayerControlButtons.
 */
package app.player.ui;

public abstract class TransitionSpecs {

    public static final c0.a_2 fastSpec;

    public static final c0.a_2 mediumSpec;

    public static final c0.a_2 slowSpec;

    static {
        fastSpec = new c0.a_2(1847974482, false, DialogButtonContent.tryAgainButtonContent);
        mediumSpec = new c0.a_2(-1045078293, false, PlayerControlButtons.PREVIOUS_BUTTON);
        slowSpec = new c0.a_2(-1359518622, false, PlayerControlButtons.NEXT_BUTTON);
    }
}
