package com.ixvenex.egliseshalom.util;

import java.util.Locale;

public class DurationFormatter {

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour on; 3723000 gives "1:02:03".
     */
    public static String format(long ms) {
        // Whole seconds, with the remainder dropped: 59999 ms gives "0:59".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour the minutes are not padded: 65000 gives "1:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
