/*
 * Stand-in for Google Analytics' logger: hits are written to the Android log at VERBOSE and INFO
 * levels, and nowhere else.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Logger {
    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }

    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void logHit(Map<String, String> hit) {
        if (logLevel <= LogLevel.INFO) {
            Log.i("GAv4", "Hit not sent: " + hit);
        }
    }
}
