/*
 * Checks that GetDBFiles uploads text to the cloud and reports to its listener. Each test points
 * DropboxAPI.FOLDER_PROPERTY at a fresh temporary folder and launches the main activity so the
 * paused executor exists. Each upload is then run to completion before the next starts, and the
 * listener writes down which callbacks fired.
 */
package torvavo.restaurants;

import static org.junit.Assert.assertEquals;

import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetDBFilesTest {

    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    /**
     * Callbacks append in call order, so "finished finished " means two successes and no error.
     */
    private final StringBuilder heard = new StringBuilder();

    private final GetDBFiles.OnGetDBFilesListener listener = new GetDBFiles.OnGetDBFilesListener() {
        public void onFinishedUploading() {
            heard.append("finished ");
        }

        public void onUploadingError() {
            heard.append("error ");
        }
    };

    private File cloud;
    private File local;

    @Before
    public void setUp() throws Exception {
        cloud = folders.newFolder("cloud");
        local = folders.newFile("Routes.txt");
        System.setProperty(DropboxAPI.FOLDER_PROPERTY, cloud.getPath());
        // The download queued by the launch also runs in the first upload's runBackground.
        AppHost.launch();
    }

    private void upload(String text) {
        new GetDBFiles(listener).execute("Routes.txt", local.getPath(), text);
        AppHost.runBackground();
    }

    @Test
    public void uploadPutsANewFileThenOverwritesIt() throws Exception {
        upload("first route");
        // The cloud file already exists now, yet success is expected; the stub's putFile refuses
        // an existing file, so the upload can't depend on it.
        upload("second");
        assertEquals("finished finished ", heard.toString());
        assertEquals("second", Files.readString(new File(cloud, "Routes.txt").toPath()));
        assertEquals("second", Files.readString(local.toPath()));
    }

    @Test
    public void uploadWithoutACloudFolderReportsAnError() throws Exception {
        // The folder is empty, so delete removes it, and every stub call against it then fails,
        // including writes, which create no parent folders.
        cloud.delete();
        upload("route");
        assertEquals("error ", heard.toString());
    }
}
