package com.dradatro.topsdk.api.bean;

public class TOPUserInfo {
    private final String userId;
    private final String userName;
    private final boolean guest;
    private final String token;

    public TOPUserInfo(String userId, String userName, boolean guest, String token) {
        this.userId = userId;
        this.userName = userName;
        this.guest = guest;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGuest() {
        return guest;
    }

    public String getToken() {
        return token;
    }
}
