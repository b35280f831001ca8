// Working replacement of the game SDK's shared state (not served).
package com.yx.gamesdk.net.status;

import android.content.Context;

import com.yx.gamesdk.net.model.LoginReturn;

public class BaseInfo {
    public static int screenOrientation;
    public static String gAppId;
    public static String gChannelId;
    public static Context gContext;
    /** The signed-in account; empty from the SDK's init until login. */
    public static LoginReturn gSessionObj;
}
