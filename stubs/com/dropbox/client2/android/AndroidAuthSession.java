// Stand-in for the Dropbox Core API v1 SDK and its service, which can't be had: see README.md.
package com.dropbox.client2.android;

import com.dropbox.client2.session.AppKeyPair;

/** A signed-in session. Sign-in is not rebuilt: any token is taken. */
public class AndroidAuthSession {
    private final AppKeyPair appKeys;
    private String accessToken;

    public AndroidAuthSession(AppKeyPair appKeys, String accessToken) {
        this.appKeys = appKeys;
        this.accessToken = accessToken;
    }

    public void setOAuth2AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
