/*
 * Builds 44 Compose lambda singletons once, in the static initializer, and exposes them as
 * constants. Each pairs a fixed integer group key with a body read from one of three holder
 * classes, so the first access to any field also initializes whichever holders those bodies live
 * in. All entries pass false as the tracking flag, so no recompose scopes are recorded on them,
 * which suits bodies that are fixed at class load and never replaced.
 */
package app.playlist;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Composable lambda singletons, each created with its composition group key.
 */
public abstract class DarkColorTokens {
    /**
     * Every field is public, static and final and is assigned exactly once in the static block, so
     * adding an entry takes both a declaration here and an initializer line there, or the class
     * will not compile.
     */
    public static final ComposableLambdaImpl surfaceContainerDark;
    public static final ComposableLambdaImpl onSurfaceVariantDark;
    public static final ComposableLambdaImpl primaryFixedDark;
    public static final ComposableLambdaImpl secondaryFixedDark;
    public static final ComposableLambdaImpl tertiaryFixedDark;
    public static final ComposableLambdaImpl outlineVariantDark;
    public static final ComposableLambdaImpl errorContainerDark;
    public static final ComposableLambdaImpl inverseSurfaceDark;
    public static final ComposableLambdaImpl inversePrimaryDark;
    public static final ComposableLambdaImpl shadowColorDark;
    public static final ComposableLambdaImpl scrimColorDark;
    public static final ComposableLambdaImpl surfaceTintDark;
    public static final ComposableLambdaImpl surfaceBrightDark;
    public static final ComposableLambdaImpl surfaceDimDark;
    public static final ComposableLambdaImpl backgroundToneDark;
    public static final ComposableLambdaImpl foregroundToneDark;
    public static final ComposableLambdaImpl chipSelectedDark;
    public static final ComposableLambdaImpl chipUnselectedDark;
    public static final ComposableLambdaImpl rippleColorDark;
    public static final ComposableLambdaImpl navIndicatorDark;
    public static final ComposableLambdaImpl fabContainerDark;
    public static final ComposableLambdaImpl badgeColorDark;
    public static final ComposableLambdaImpl sliderActiveDark;
    public static final ComposableLambdaImpl sliderInactiveDark;
    public static final ComposableLambdaImpl switchTrackDark;
    public static final ComposableLambdaImpl switchThumbDark;
    public static final ComposableLambdaImpl checkboxTintDark;
    public static final ComposableLambdaImpl radioTintDark;
    public static final ComposableLambdaImpl cardSurfaceDark;
    public static final ComposableLambdaImpl dialogSurfaceDark;
    public static final ComposableLambdaImpl menuSurfaceDark;
    public static final ComposableLambdaImpl tooltipSurfaceDark;
    public static final ComposableLambdaImpl snackbarSurfaceDark;
    public static final ComposableLambdaImpl bannerSurfaceDark;
    public static final ComposableLambdaImpl sheetSurfaceDark;
    public static final ComposableLambdaImpl searchBarDark;
    public static final ComposableLambdaImpl appBarDark;
    public static final ComposableLambdaImpl navBarDark;
    public static final ComposableLambdaImpl tabBarDark;
    public static final ComposableLambdaImpl chipBarDark;
    public static final ComposableLambdaImpl timePickerDark;
    public static final ComposableLambdaImpl datePickerDark;
    public static final ComposableLambdaImpl progressTrackDark;
    /**
     * Last field declared; its initializer is also the last statement of the static block, so both
     * lists run in the same order and can be matched entry by entry.
     */
    public static final ComposableLambdaImpl shareButtonDark;

    static {
        // The first argument is the composition group key; Compose uses it to recognise the same
        // group across recompositions, so changing a value makes existing content be treated as a
        // different group. Each field name matches the name of the body field it wraps in its
        // holder class.
        surfaceContainerDark = new ComposableLambdaImpl(-1522361071, false, TokenContentBodies.surfaceContainerDark);
        onSurfaceVariantDark = new ComposableLambdaImpl(660916061, false, TokenContentBodies.onSurfaceVariantDark);
        // From here DarkTokenBodies supplies most bodies, 23 of the 44; TokenActionBodies supplies
        // 12 and TokenContentBodies 9, interleaved with no link to field order.
        primaryFixedDark = new ComposableLambdaImpl(-724820717, false, DarkTokenBodies.primaryFixedDark);
        secondaryFixedDark = new ComposableLambdaImpl(474883274, false, DarkTokenBodies.secondaryFixedDark);
        tertiaryFixedDark = new ComposableLambdaImpl(-535782773, false, DarkTokenBodies.tertiaryFixedDark);
        outlineVariantDark = new ComposableLambdaImpl(-1546448820, false, DarkTokenBodies.outlineVariantDark);
        errorContainerDark = new ComposableLambdaImpl(-1757391288, false, DarkTokenBodies.errorContainerDark);
        // Switching an entry to another holder changes only this body reference; the key and the
        // tracking flag do not depend on where the body comes from.
        inverseSurfaceDark = new ComposableLambdaImpl(-2101449222, false, TokenActionBodies.inverseSurfaceDark);
        inversePrimaryDark = new ComposableLambdaImpl(-1683560520, false, TokenActionBodies.inversePrimaryDark);
        shadowColorDark = new ComposableLambdaImpl(8493971, false, TokenContentBodies.shadowColorDark);
        scrimColorDark = new ComposableLambdaImpl(-1930045326, false, TokenContentBodies.scrimColorDark);
        surfaceTintDark = new ComposableLambdaImpl(-1129412239, false, TokenActionBodies.surfaceTintDark);
        surfaceBrightDark = new ComposableLambdaImpl(1029671855, false, TokenActionBodies.surfaceBrightDark);
        surfaceDimDark = new ComposableLambdaImpl(-698567478, false, TokenContentBodies.surfaceDimDark);
        backgroundToneDark = new ComposableLambdaImpl(-733259889, false, TokenContentBodies.backgroundToneDark);
        foregroundToneDark = new ComposableLambdaImpl(-1290865811, false, TokenActionBodies.foregroundToneDark);
        chipSelectedDark = new ComposableLambdaImpl(-2106913041, false, TokenActionBodies.chipSelectedDark);
        // Keys are literal constants rather than computed values, so a field gets the same key on
        // every run, and group identity relies on that stability.
        chipUnselectedDark = new ComposableLambdaImpl(1732026420, false, TokenContentBodies.chipUnselectedDark);
        rippleColorDark = new ComposableLambdaImpl(697179919, false, TokenContentBodies.rippleColorDark);
        navIndicatorDark = new ComposableLambdaImpl(-1579864997, false, TokenActionBodies.navIndicatorDark);
        fabContainerDark = new ComposableLambdaImpl(606852864, false, TokenActionBodies.fabContainerDark);
        badgeColorDark = new ComposableLambdaImpl(453639457, false, TokenContentBodies.badgeColorDark);
        sliderActiveDark = new ComposableLambdaImpl(-1648704526, false, TokenActionBodies.sliderActiveDark);
        // sliderInactiveDark through timePickerDark form one unbroken run of 18 DarkTokenBodies
        // bodies.
        sliderInactiveDark = new ComposableLambdaImpl(-1217859765, false, DarkTokenBodies.sliderInactiveDark);
        switchTrackDark = new ComposableLambdaImpl(-138317718, false, DarkTokenBodies.switchTrackDark);
        switchThumbDark = new ComposableLambdaImpl(-864642470, false, DarkTokenBodies.switchThumbDark);
        checkboxTintDark = new ComposableLambdaImpl(-1716202313, false, DarkTokenBodies.checkboxTintDark);
        radioTintDark = new ComposableLambdaImpl(-845277404, false, DarkTokenBodies.radioTintDark);
        cardSurfaceDark = new ComposableLambdaImpl(1819816176, false, DarkTokenBodies.cardSurfaceDark);
        dialogSurfaceDark = new ComposableLambdaImpl(-629243077, false, DarkTokenBodies.dialogSurfaceDark);
        menuSurfaceDark = new ComposableLambdaImpl(-755762669, false, DarkTokenBodies.menuSurfaceDark);
        tooltipSurfaceDark = new ComposableLambdaImpl(1780776854, false, DarkTokenBodies.tooltipSurfaceDark);
        snackbarSurfaceDark = new ComposableLambdaImpl(-2039579846, false, DarkTokenBodies.snackbarSurfaceDark);
        bannerSurfaceDark = new ComposableLambdaImpl(-2002321508, false, DarkTokenBodies.bannerSurfaceDark);
        sheetSurfaceDark = new ComposableLambdaImpl(1513163231, false, DarkTokenBodies.sheetSurfaceDark);
        searchBarDark = new ComposableLambdaImpl(216481262, false, DarkTokenBodies.searchBarDark);
        appBarDark = new ComposableLambdaImpl(1778187185, false, DarkTokenBodies.appBarDark);
        navBarDark = new ComposableLambdaImpl(2039821898, false, DarkTokenBodies.navBarDark);
        tabBarDark = new ComposableLambdaImpl(112879373, false, DarkTokenBodies.tabBarDark);
        chipBarDark = new ComposableLambdaImpl(1924114123, false, DarkTokenBodies.chipBarDark);
        timePickerDark = new ComposableLambdaImpl(-2828402, false, DarkTokenBodies.timePickerDark);
        // The last three entries all take their bodies from TokenActionBodies.
        datePickerDark = new ComposableLambdaImpl(-1296032977, false, TokenActionBodies.datePickerDark);
        progressTrackDark = new ComposableLambdaImpl(-436416986, false, TokenActionBodies.progressTrackDark);
        shareButtonDark = new ComposableLambdaImpl(705930599, false, TokenActionBodies.shareButtonDark);
    }
}
