// Stand-in for Baidu Frontia (com.baidu.frontia): a signed-in third-party user (never produced by the stand-in).
package com.baidu.frontia;

public class FrontiaUser {
    private final String accessToken;

    public FrontiaUser(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
