/*
 * Defines 28 Compose lambda constants, all created in the static block with a literal group key, a
 * tracking flag of false and a body from either TokenContentBodies or TokenActionBodies.
 * Initialization happens once, on first access to any field, and also loads the two holder
 * classes. Callers read the same instances every time, so nothing is reallocated per composition.
 */
package app.playlist;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Composable lambda singletons, each created with its composition group key.
 */
public abstract class LightColorTokens {
    /**
     * Each final field is definitely assigned in the static block below; a declaration without a
     * matching assignment there fails to compile.
     */
    public static final ComposableLambdaImpl surfaceContainer;
    public static final ComposableLambdaImpl onSurfaceVariant;
    public static final ComposableLambdaImpl primaryFixed;
    public static final ComposableLambdaImpl secondaryFixed;
    public static final ComposableLambdaImpl tertiaryFixed;
    public static final ComposableLambdaImpl outlineVariant;
    public static final ComposableLambdaImpl errorContainer;
    public static final ComposableLambdaImpl inverseSurface;
    public static final ComposableLambdaImpl inversePrimary;
    public static final ComposableLambdaImpl shadowColor;
    public static final ComposableLambdaImpl scrimColor;
    public static final ComposableLambdaImpl surfaceTint;
    public static final ComposableLambdaImpl surfaceBright;
    public static final ComposableLambdaImpl surfaceDim;
    public static final ComposableLambdaImpl backgroundTone;
    public static final ComposableLambdaImpl foregroundTone;
    public static final ComposableLambdaImpl chipSelected;
    public static final ComposableLambdaImpl chipUnselected;
    public static final ComposableLambdaImpl rippleColor;
    public static final ComposableLambdaImpl navIndicator;
    public static final ComposableLambdaImpl fabContainer;
    public static final ComposableLambdaImpl badgeColor;
    public static final ComposableLambdaImpl sliderActive;
    public static final ComposableLambdaImpl sliderInactive;
    public static final ComposableLambdaImpl switchTrack;
    public static final ComposableLambdaImpl switchThumb;
    public static final ComposableLambdaImpl checkboxTint;
    /**
     * Unlike the dark set, no entry here draws on DarkTokenBodies.
     */
    public static final ComposableLambdaImpl radioTint;

    static {
        // Compose identifies the group by this key across recompositions, so a key must stay as
        // written; the body reference is the holder field of the same name.
        surfaceContainer = new ComposableLambdaImpl(-649566026, false, TokenContentBodies.surfaceContainer);
        onSurfaceVariant = new ComposableLambdaImpl(701594205, false, TokenContentBodies.onSurfaceVariant);
        primaryFixed = new ComposableLambdaImpl(1786758453, false, TokenContentBodies.primaryFixed);
        secondaryFixed = new ComposableLambdaImpl(1125896504, false, TokenContentBodies.secondaryFixed);
        tertiaryFixed = new ComposableLambdaImpl(-319333668, false, TokenContentBodies.tertiaryFixed);
        outlineVariant = new ComposableLambdaImpl(1555226174, false, TokenContentBodies.outlineVariant);
        errorContainer = new ComposableLambdaImpl(-371716351, false, TokenContentBodies.errorContainer);
        inverseSurface = new ComposableLambdaImpl(791126928, false, TokenContentBodies.inverseSurface);
        inversePrimary = new ComposableLambdaImpl(1808975827, false, TokenContentBodies.inversePrimary);
        shadowColor = new ComposableLambdaImpl(15030801, false, TokenContentBodies.shadowColor);
        scrimColor = new ComposableLambdaImpl(1524832532, false, TokenContentBodies.scrimColor);
        surfaceTint = new ComposableLambdaImpl(241279506, false, TokenContentBodies.surfaceTint);
        surfaceBright = new ComposableLambdaImpl(1751081237, false, TokenContentBodies.surfaceBright);
        surfaceDim = new ComposableLambdaImpl(916870637, false, TokenContentBodies.surfaceDim);
        backgroundTone = new ComposableLambdaImpl(1483697456, false, TokenContentBodies.backgroundTone);
        foregroundTone = new ComposableLambdaImpl(86775303, false, TokenContentBodies.foregroundTone);
        // TokenContentBodies supplies 21 of the 28 bodies and TokenActionBodies the other 7; the
        // first 16 entries, surfaceContainer through foregroundTone, all come from
        // TokenContentBodies.
        chipSelected = new ComposableLambdaImpl(-1532216446, false, TokenActionBodies.chipSelected);
        chipUnselected = new ComposableLambdaImpl(147799027, false, TokenActionBodies.chipUnselected);
        rippleColor = new ComposableLambdaImpl(1826346200, false, TokenActionBodies.rippleColor);
        // Holders alternate from here on, so which class provides a body has to be checked entry
        // by entry.
        navIndicator = new ComposableLambdaImpl(1741276217, false, TokenContentBodies.navIndicator);
        fabContainer = new ComposableLambdaImpl(388897809, false, TokenActionBodies.fabContainer);
        badgeColor = new ComposableLambdaImpl(-1335944429, false, TokenActionBodies.badgeColor);
        sliderActive = new ComposableLambdaImpl(1396360472, false, TokenContentBodies.sliderActive);
        sliderInactive = new ComposableLambdaImpl(-1417411154, false, TokenActionBodies.sliderInactive);
        switchTrack = new ComposableLambdaImpl(-1652684692, false, TokenActionBodies.switchTrack);
        switchThumb = new ComposableLambdaImpl(1607258823, false, TokenContentBodies.switchThumb);
        checkboxTint = new ComposableLambdaImpl(1859116108, false, TokenContentBodies.checkboxTint);
        radioTint = new ComposableLambdaImpl(-1232157943, false, TokenContentBodies.radioTint);
    }
}
