// Working replacement of the game SDK's sign-in answer (not served).
package com.yx.gamesdk.net.model;

public class LoginReturn extends BaseData {
    private final String uname;

    public LoginReturn(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }
}
