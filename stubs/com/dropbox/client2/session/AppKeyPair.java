// Stand-in for the Dropbox Core API v1 SDK and its service, which can't be had: see README.md.
package com.dropbox.client2.session;

/** The app's key and secret; the stand-in's cloud asks for neither, so they are not kept. */
public class AppKeyPair {
    /**
     * Dropbox's AppKeyPair keeps both as its key and secret fields.
     */
    public AppKeyPair(String key, String secret) {
    }
}
