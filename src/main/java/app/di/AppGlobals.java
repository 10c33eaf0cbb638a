/*
 * Process-wide static values: one shared instance, shared L6.k_2 and CrashLogger objects, and two
 * volatile fields whose writes become visible to every thread.
 */
package app.di;

import java.io.File;

public final class AppGlobals {

    public static final AppGlobals INSTANCE = new AppGlobals();

    public static final L6.k_2 sharedLock = new L6.k_2();

    public static final CrashLogger sharedRegistry = new CrashLogger();

    public static volatile Thread.UncaughtExceptionHandler uncaughtHandler;

    public static volatile File cacheDirectory;
}
