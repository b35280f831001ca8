// Working replacement of the game SDK's callback interface (not served).
package com.yx.gather;

public interface SDKCallBack {
    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean flag);
}
