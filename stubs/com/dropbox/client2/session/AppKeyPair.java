// Stand-in for the Dropbox Core API v1 SDK and its service, which can't be had: see README.md.
package com.dropbox.client2.session;

/** The app's key and secret; the stand-in's cloud asks for neither. */
public class AppKeyPair {
    private final String key;
    private final String secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
