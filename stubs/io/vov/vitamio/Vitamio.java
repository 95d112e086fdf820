/*
 * Stand-in for Vitamio (io.vov.vitamio), which no registry serves: only the members this app
 * calls, handing on to Android's own MediaPlayer and VideoView.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /** Android's player needs no native libraries, so it is always ready. */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
