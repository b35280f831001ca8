// Plain stand-in of the ad-attribution service's events (not rebuilt): logs what it is given.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setRegister(String method, boolean success) {
        Log.i("EventUtils", "register " + method + " " + success);
    }

    /**
     * Only id, count and success reach the log here; the library reports every field.
     */
    public static void setCheckout(String type, String name, String id, int num, boolean virtual,
                                   String virtualCurrency, String currency, boolean success) {
        Log.i("EventUtils", "checkout " + id + " x" + num + " " + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean success, int amount) {
        Log.i("EventUtils", "purchase " + id + " x" + num + " " + amount + " " + success);
    }
}
