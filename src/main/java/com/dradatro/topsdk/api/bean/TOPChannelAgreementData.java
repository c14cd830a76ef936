package com.dradatro.topsdk.api.bean;

public class TOPChannelAgreementData {
    private final String version;
    private final String url;

    public TOPChannelAgreementData(String version, String url) {
        this.version = version;
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
