package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for a desugaring helper that a build tool puts into code compiled for old Android
 * versions: prints a throwable's stack trace.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
