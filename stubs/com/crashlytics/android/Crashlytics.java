// Stand-in for Crashlytics, which can't be had here: a reported exception goes to the log under
// the tag Crashlytics.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
