// Stand-in for the Dropbox Core API v1 SDK and its service, which can't be had: see README.md.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The cloud, played by a folder of this machine: the system property {@value #FOLDER_PROPERTY}
 * names it, else the folder "dropbox" under the temp folder. Paths are relative to that folder.
 */
public class DropboxAPI<SESS_T> {

    public static final String FOLDER_PROPERTY = "dropbox.folder";

    /** A file or folder in the cloud; contents lists a folder's files. */
    public static class Entry {
        public List<Entry> contents;
        public String path;
        public String rev;

        Entry(String path, String rev) {
            this.path = path;
            this.rev = rev;
        }
    }

    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /** Lists the folder at path when list is set; fileLimit, hash and rev are not used here. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws DropboxException {
        // A path naming a file also ends here, since list gives null for it; Dropbox's metadata
        // returns that file's entry instead.
        String[] names = file(path).list();
        if (names == null) {
            throw new DropboxException("No cloud folder at " + path, null);
        }
        Entry folder = new Entry(path, null);
        folder.contents = new ArrayList<Entry>();
        if (list) {
            for (String name : names) {
                folder.contents.add(new Entry((path.endsWith("/") ? path : path + "/") + name, null));
            }
        }
        return folder;
    }

    /** Copies the stored file into out; rev and listener are not used here. */
    public void getFile(String path, String rev, OutputStream out, Object listener)
            throws DropboxException {
        try {
            Files.copy(file(path).toPath(), out);
        } catch (IOException e) {
            throw new DropboxException("Cannot read " + path, e);
        }
    }

    /** Stores a new file; one already at path is never replaced: that fails. */
    public Entry putFile(String path, InputStream in, long length, String parentRev,
            Object listener) throws DropboxException {
        // Dropbox does not fail here: with no matching parentRev it keeps the existing file and
        // stores the new one under a renamed path.
        return store(path, in, length, StandardOpenOption.CREATE_NEW);
    }

    /** Stores a file, replacing one already at path. */
    public Entry putFileOverwrite(String path, InputStream in, long length, Object listener)
            throws DropboxException {
        return store(path, in, length, StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING);
    }

    private Entry store(String path, InputStream in, long length, OpenOption... options)
            throws DropboxException {
        try {
            byte[] data = in.readNBytes((int) length);
            Files.write(file(path).toPath(), data, options);
            CRC32 crc = new CRC32();
            crc.update(data);
            return new Entry(path, String.format("%08x", crc.getValue()));
        } catch (IOException e) {
            throw new DropboxException("Cannot write " + path, e);
        }
    }

    private static File file(String path) {
        String tmp = System.getProperty("java.io.tmpdir");
        return new File(System.getProperty(FOLDER_PROPERTY, new File(tmp, "dropbox").getPath()), path);
    }
}
