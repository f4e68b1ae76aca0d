/*
 * Background task that writes a string to a local file and uploads that file to the Dropbox root.
 * The execute arguments are the cloud name, the local path and the content. The task first scans
 * the root listing for an entry matching the name, which decides whether to overwrite. The
 * uploaded revision, or an empty string on failure, reaches onPostExecute, which reports to the
 * listener.
 */
package torvavo.restaurants;

import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;

public class GetDBFiles extends AsyncTask<String, Void, String> {

    File uploadingFile;
    String distancesAndNames;
    /**
     * Set only when a matching entry turns up; a failed metadata call leaves it false, so the
     * upload then takes the putFile path.
     */
    boolean fileExist = false;

    public interface OnGetDBFilesListener {
        public abstract void onFinishedUploading();
        public abstract void onUploadingError();
    }

    private OnGetDBFilesListener listener;

    public GetDBFiles(OnGetDBFilesListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... arg0) {

        // arg 0 is the cloud file name, arg 1 the cache path, arg 2 the content to upload
        String CloudPathName = arg0[0];
        uploadingFile = new File(arg0[1]);
        distancesAndNames = arg0[2];

        try {
            // Passing false truncates any earlier content. A write error is ignored, and the
            // upload still sends whatever the file holds.
            FileOutputStream outputFile = new FileOutputStream(uploadingFile, false);
            PrintStream print = new PrintStream(outputFile);
            print.print(distancesAndNames);
            print.close();
            outputFile.close();


        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }

        // Let's search if the file exist
        try {
            // We check if the file exist
            Entry dirent = MainActivity.mDBApi.metadata("/", 1000, null, true, null);
            Entry file;
            for (Iterator<Entry> iter = dirent.contents.iterator(); iter.hasNext(); ) {
                file = iter.next();
                // This is a substring test, so any root entry whose path contains the cloud name
                // counts as a match, not only an exact one.
                if (file.path.contains(CloudPathName)) {
                    fileExist = true;

                }

            }

        } catch (DropboxException e1) {
            e1.printStackTrace();
        }

        return uploadFile(uploadingFile, CloudPathName, fileExist);

    }

    @Override
    protected void onPostExecute(String result) {
        // The revision from uploadFile must be longer than one character to count as success. The
        // empty string it returns on failure goes to onUploadingError.
        if (result.length() > 1 && listener != null) {
            listener.onFinishedUploading();
        } else {
            listener.onUploadingError();
        }
    }

    private String uploadFile(File fileInput, String CloudPathName, boolean override) {
        try (FileInputStream inputStream = new FileInputStream(fileInput)) {
            Entry response=null;

            // override selects putFileOverwrite for a name already found in the root, otherwise a
            // plain putFile.
            if(override){

                response = MainActivity.mDBApi.putFileOverwrite("/" + CloudPathName, inputStream,
                        fileInput.length(), null);

            }  else
            {
                response = MainActivity.mDBApi.putFile("/" + CloudPathName, inputStream,
                        fileInput.length(), null, null);

            }
            return response.rev;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DropboxException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return "";
    }

}
