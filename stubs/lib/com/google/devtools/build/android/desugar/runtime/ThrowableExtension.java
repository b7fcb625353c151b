/*
 * Stand-in for the desugar runtime's ThrowableExtension
 * (com.google.devtools.build.android.desugar.runtime): a class a build step puts into compiled
 * apps; the decompiled code still calls it. Written from the app's callers.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /**
     * Prints the throwable and its causes (and suppressed throwables) to standard error.
     */
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
