// Working replacement of the game SDK's logger (not served): hands on to android.util.Log.
package com.yx.gamesdk.log;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
