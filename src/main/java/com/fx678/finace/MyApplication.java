package com.fx678.finace;

import android.app.Application;
import android.util.Log;

/**
 * The application. Holds the app-wide logger that the network code writes its traces to.
 */
public class MyApplication extends Application {

    /**
     * One shared instance; every call writes a debug line tagged "finace" to the system log.
     */
    public static final Logger logger = new Logger();

    /** Writes one line to the system log under the app's tag. */
    public static class Logger {
        public void log(String msg) {
            Log.d("finace", msg);
        }
    }
}
