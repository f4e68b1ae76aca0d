package torvavo.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder cloud = new TemporaryFolder();

    private SharedPreferences settings;

    @Before
    public void setUp() {
        System.setProperty(DropboxAPI.FOLDER_PROPERTY, cloud.getRoot().getPath());
        settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Latitude, longitude, link and type are the same in every entry, so only the name tells
     * entries apart.
     */
    private static String entry(String name) {
        return "{\"restaurantName\":\"" + name + "\",\"restaurantLat\":45.8,\"restaurantLon\":15.9,"
                + "\"restaurantLink\":\"https://example.com\",\"restaurantType\":1}";
    }

    /**
     * For example, list("A", "B") gives "[{..A..},{..B..}]", and list() with no names gives "[]".
     */
    private static String list(String... names) {
        String[] entries = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            entries[i] = entry(names[i]);
        }
        return "[" + String.join(",", entries) + "]";
    }

    private void putInCloud(String text) throws Exception {
        Files.writeString(new File(cloud.getRoot(), "NewRestaurants.txt").toPath(), text);
    }

    /**
     * Duplicate names collapse, so comparing this set's size with the list's size exposes a
     * restaurant listed twice.
     */
    private static Set<String> names() {
        Set<String> names = new HashSet<String>();
        for (GetAllRestaurants restaurant : MainActivity.getAllRestaurants) {
            names.add(restaurant.restaurantName);
        }
        return names;
    }

    @Test
    public void startLoadsTheBundledList() throws Exception {
        AppHost.start();
        assertEquals(6, MainActivity.getAllRestaurants.size());
        for (int i = 0; i < 6; i++) {
            // (i + 1) * 1000 expects ids 1000, 2000, up to 6000 for the six bundled entries.
            assertEquals((i + 1) * 1000, MainActivity.getAllRestaurants.get(i).restaurantId);
        }
        assertEquals("Fish House", MainActivity.getAllRestaurants.get(0).restaurantName);
        assertEquals(5, MainActivity.getAllRestaurants.get(5).restaurantType);
    }

    @Test
    public void savedListGoesIntoBothLists() throws Exception {
        settings.edit().putString("customRestaurants", list("Mine A", "Mine B")).commit();
        AppHost.start();
        // Six bundled plus two saved make 8, and the saved two alone also form getMyRestaurants,
        // in saved order.
        assertEquals(8, MainActivity.getAllRestaurants.size());
        assertEquals(2, MainActivity.getMyRestaurants.size());
        assertEquals("Mine B", MainActivity.getMyRestaurants.get(1).restaurantName);
        // The second saved entry sits at index 7, after the six bundled ones, and carries id 7,
        // far below the bundled thousands.
        assertEquals(7, MainActivity.getAllRestaurants.get(7).restaurantId);
    }

    @Test
    public void personalIdIsDrawnOnceAndKept() throws Exception {
        MainActivity.MY_ID = 0; // a new process
        AppHost.start();
        int id = MainActivity.MY_ID;
        // The drawn id must lie in 10..500009 and be stored under MY_ID; after a second reset to
        // 0, start must bring back that stored value rather than draw a new one.
        assertTrue(id >= 10 && id <= 500009);
        assertEquals(id, settings.getInt("MY_ID", 0));
        MainActivity.MY_ID = 0;
        AppHost.start();
        assertEquals(id, MainActivity.MY_ID);
    }

    @Test
    public void downloadIsCachedAndAddedThenEnterRouteOpens() throws Exception {
        putInCloud(list("New A", "New B"));
        MainActivity main = AppHost.start();
        // The cache holds the downloaded text plus a trailing newline; the two new entries follow
        // the six bundled, so New B lands at index 7.
        assertEquals(list("New A", "New B") + "\n", settings.getString("NewRestaurants", ""));
        assertEquals(8, MainActivity.getAllRestaurants.size());
        assertEquals("New B", MainActivity.getAllRestaurants.get(7).restaurantName);
        assertTrue(AppHost.next(main) instanceof EnterRoute);
        // After the download the launcher opens EnterRoute and finishes itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedDownloadAppliesTheCacheOnceAndOpensEnterRoute() throws Exception {
        settings.edit().putString("NewRestaurants", list("Cached")).commit();
        // Both passes count as a failed download. The cached entry is then added once, at index 6,
        // and the repeated start in the second pass must not add it twice.
        for (String text : new String[] {null, ""}) { // no file, an empty file
            if (text != null) {
                putInCloud(text);
            }
            MainActivity main = AppHost.start();
            assertEquals(7, MainActivity.getAllRestaurants.size());
            assertEquals("Cached", MainActivity.getAllRestaurants.get(6).restaurantName);
            assertTrue(AppHost.next(main) instanceof EnterRoute);
        }
    }

    @Test
    public void idsDifferAndEachRestaurantStandsOnceOnEveryStart() throws Exception {
        settings.edit().putString("customRestaurants", list("Mine A", "Mine B"))
                .putString("NewRestaurants", list("Cached")).commit();
        putInCloud(list("New A", "New B"));
        for (int start = 0; start < 2; start++) {
            AppHost.start();
            Set<Integer> ids = new HashSet<Integer>();
            for (GetAllRestaurants restaurant : MainActivity.getAllRestaurants) {
                ids.add(restaurant.restaurantId);
            }
            // Six bundled, two saved and two downloaded give 10; the cached entry would make 11,
            // so a successful download must replace the cache rather than sit beside it.
            assertEquals(10, MainActivity.getAllRestaurants.size());
            assertEquals(10, ids.size());
            assertEquals(10, names().size());
            assertEquals(2, MainActivity.getMyRestaurants.size());
        }
    }

    @Test
    public void malformedEntryStopsItsListAndKeepsThoseBefore() throws Exception {
        // The middle object lacks every field but the name. The list is expected to stop there, so
        // New A is kept and Bad and New C are dropped: 6 + 1 = 7.
        putInCloud("[" + entry("New A") + ",{\"restaurantName\":\"Bad\"}," + entry("New C") + "]");
        AppHost.start();
        assertEquals(7, MainActivity.getAllRestaurants.size());
        assertTrue(names().contains("New A"));
    }
}
