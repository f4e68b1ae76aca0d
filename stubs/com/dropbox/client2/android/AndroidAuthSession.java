// Stand-in for the Dropbox Core API v1 SDK and its service, which can't be had: see README.md.
package com.dropbox.client2.android;

import com.dropbox.client2.session.AppKeyPair;

/** A signed-in session. Sign-in is not rebuilt: any key and token are taken, and none is kept. */
public class AndroidAuthSession {
    public AndroidAuthSession(AppKeyPair appKeys, String accessToken) {
    }

    /**
     * Dropbox's session keeps this token to sign requests; here it is dropped.
     */
    public void setOAuth2AccessToken(String accessToken) {
    }
}
