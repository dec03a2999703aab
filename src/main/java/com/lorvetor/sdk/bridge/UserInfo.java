package com.lorvetor.sdk.bridge;

public class UserInfo {
    private String userId, token;
    private boolean newUser;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
}
