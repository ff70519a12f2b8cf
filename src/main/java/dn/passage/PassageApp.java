/*
 * Stores the application context in a static field when the process's Application starts, so code
 * without a Context can reach it statically.
 */
package dn.passage;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for classes that have no context of their own.
 */
public class PassageApp extends Application {

    /**
     * Stays null until onCreate has run, so getAppContext() returns null if it is called earlier.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
