/*
 * Background task that downloads a Dropbox file to a local path and reads it back as text, with
 * each line ending in a newline. The execute arguments are the cloud name, prefixed here with a
 * slash, and the local path. onPostExecute passes the text to the listener or reports an error.
 */
package torvavo.restaurants;

import android.os.AsyncTask;

import com.dropbox.client2.exception.DropboxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class GetNewRestaurants extends AsyncTask<String, Void, String> {

    File downloadingFile;

    public interface OnGetNewRestaurantsListener {
        public abstract void onFinishedDownloading(String json);
        public abstract void onDownloadingError();
    }

    private OnGetNewRestaurantsListener listener;

    public GetNewRestaurants(OnGetNewRestaurantsListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... arg0) {
        String CloudPathName = arg0[0];
        downloadingFile = new File(arg0[1]);
        // Opening the stream truncates the local file, so a copy cached by an earlier run is
        // replaced by this download.
        try (FileOutputStream outputStream = new FileOutputStream( downloadingFile )) {
            MainActivity.mDBApi.getFile("/" + CloudPathName, null, outputStream, null);

            StringBuilder fileContents = new StringBuilder();
            String line;
            // Reading starts only after getFile has returned. A read error returns the lines
            // gathered up to that point.
            try {
                BufferedReader br = new BufferedReader(new FileReader(downloadingFile));

                while ((line = br.readLine()) != null) {
                    fileContents.append(line);
                    fileContents.append('\n');
                }
                br.close();
            } catch (IOException e) {

            }

            return fileContents.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (DropboxException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Very short results fail too: a file holding one empty line reads back as a lone newline
        // of length 1 and goes to onDownloadingError.
        if (result.length() > 1 && listener != null) {
            listener.onFinishedDownloading(result);
        } else {
            listener.onDownloadingError();
        }
    }

}
