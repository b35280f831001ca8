// Working replacement of the game SDK's signed-in user (not served).
package com.yx.gather;

public class SDKUser {
    private final String username;
    private final String userID;
    private final String token;

    public SDKUser(String username, String userID, String token) {
        this.username = username;
        this.userID = userID;
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
