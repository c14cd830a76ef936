package com.dradatro.topsdk.api.bean;

import com.dradatro.topsdk.core.enums.TOPAuthTypeEnum;

/**
 * A login request: the platform, the account's id on it, how it is proved, and the token where one
 * proves it.
 */
public class TOPLoginParameter {
    private final String platform;
    private final String accountId;
    private final TOPAuthTypeEnum authType;
    private String accessToken = "";

    public TOPLoginParameter(String platform, String accountId, TOPAuthTypeEnum authType) {
        this.platform = platform;
        this.accountId = accountId;
        this.authType = authType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAccountId() {
        return accountId;
    }

    public TOPAuthTypeEnum getAuthType() {
        return authType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
