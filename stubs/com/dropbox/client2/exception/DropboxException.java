// Stand-in for the Dropbox Core API v1 SDK and its service, which can't be had: see README.md.
package com.dropbox.client2.exception;

/** A failed cloud call: a missing file or cloud folder, or a failed read or write. */
public class DropboxException extends Exception {
    public DropboxException(String message, Throwable cause) {
        super(message, cause);
    }
}
