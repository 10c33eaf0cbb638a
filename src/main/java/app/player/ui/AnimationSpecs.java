/*
 * Holds fourteen shared constants, each a c0.a_2 built once in the static initializer from a fixed
 * int, the value false and a content object taken from PlayPauseContent, PlayerControlButtons or
 * DialogButtonContent. The fields are final, so every read returns the same instance for the life
 * of the class.
 */
package app.player.ui;

/**
 * Declared abstract with only static members, so it is used through its fields and never
 * instantiated.
 */
public abstract class AnimationSpecs {

    public static final c0.a_2 bounceSpec;

    public static final c0.a_2 elasticSpec;

    public static final c0.a_2 fadeInSpec;

    public static final c0.a_2 fadeOutSpec;

    public static final c0.a_2 flipSpec;

    public static final c0.a_2 linearSpec;

    public static final c0.a_2 pulseSpec;

    public static final c0.a_2 rotateSpec;

    public static final c0.a_2 shakeSpec;

    public static final c0.a_2 slideInSpec;

    public static final c0.a_2 slideOutSpec;

    public static final c0.a_2 wobbleSpec;

    public static final c0.a_2 zoomInSpec;

    public static final c0.a_2 zoomOutSpec;

    static {
        // The first int differs for every field, while the second argument is false in all
        // fourteen; reading the content fields here initialises their owning classes first.
        fadeInSpec = new c0.a_2(-18110537, false, PlayPauseContent.INSTANCE);
        fadeOutSpec = new c0.a_2(970351151, false, DialogButtonContent.backButtonContent);
        slideInSpec = new c0.a_2(-282540831, false, PlayerControlButtons.ADD_TO_PLAYLIST_BUTTON);
        slideOutSpec = new c0.a_2(543092774, false, PlayerControlButtons.NEW_PLAYLIST_DIALOG);
        zoomInSpec = new c0.a_2(-734097850, false, PlayerControlButtons.CREATE_PLAYLIST_BUTTON);
        zoomOutSpec = new c0.a_2(1303876264, false, DialogButtonContent.cancelButtonContent);
        rotateSpec = new c0.a_2(-1132947238, false, PlayerControlButtons.SONG_OPTIONS_BUTTON);
        flipSpec = new c0.a_2(1954037934, false, PlayerControlButtons.SEEK_REWIND_BUTTON);
        bounceSpec = new c0.a_2(1766265637, false, PlayerControlButtons.SEEK_FORWARD_BUTTON);
        pulseSpec = new c0.a_2(-1411453750, false, PlayerControlButtons.SHOW_LYRICS_BUTTON);
        shakeSpec = new c0.a_2(-1082848266, false, PlayerControlButtons.DISMISS_ERROR_BUTTON);
        wobbleSpec = new c0.a_2(1351117325, false, PlayerControlButtons.CLEAR_UPCOMING_BUTTON);
        elasticSpec = new c0.a_2(2100484843, false, PlayerControlButtons.REMOVE_FROM_QUEUE_BUTTON);
        linearSpec = new c0.a_2(439429472, false, DialogButtonContent.itemSpacerContent);
    }
}
