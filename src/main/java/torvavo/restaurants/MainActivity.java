/*
 * Start screen that builds the shared static restaurant lists, then fetches extra entries from
 * Dropbox before handing over to EnterRoute. onCreate loads the bundled and saved custom entries,
 * makes sure a persistent random user id exists, sets up the Dropbox session and starts
 * GetNewRestaurants. Its callbacks append the downloaded entries, or the copy kept from an earlier
 * download when this one fails, and then open EnterRoute and finish. currentId is the counter from
 * which each appended batch numbers its ids.
 */
package torvavo.restaurants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements GetNewRestaurants.OnGetNewRestaurantsListener {

    Context con;

    long lastBackPressTime = 0;

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public static String PREFS_NAME = "TorvaVoRestaurantsPrefs";

    /**
     * Static Dropbox client. GetNewRestaurants and GetDBFiles read it on their background threads,
     * so onCreate must set it before either task runs.
     */
    public static DropboxAPI<AndroidAuthSession> mDBApi;

    Random r;
    /**
     * Static lists shared with the other screens. loadRestaurants builds them afresh on each start,
     * addNewRestaurants appends to them.
     */
    public static ArrayList<GetAllRestaurants> getAllRestaurants = new ArrayList<GetAllRestaurants>();
    public static ArrayList<GetAllRestaurants> getMyRestaurants = new ArrayList<GetAllRestaurants>();
    public static int RESTAURANT_TYPE_RESTAURANT = 0; // All restaurants type, ex: fish shop
    public static int RESTAURANT_TYPE_PIZZA = 1;
    public static int RESTAURANT_TYPE_MEXICO = 2;
    public static int RESTAURANT_TYPE_BURGER = 3;
    public static int RESTAURANT_TYPE_CHINESE = 4;
    public static int RESTAURANT_TYPE_DESSERT = 5;
    /**
     * Base for the ids of appended entries. loadRestaurants sets it, and each successful
     * addNewRestaurants call advances it.
     */
    public static int currentId = 0;
    /**
     * Zero marks that no id has been stored yet, which makes onCreate draw a new one.
     */
    public static int MY_ID = 0;
    int customRestaurantsCount = 0;
    int newRestaurantsCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        con = getBaseContext();
        settings = con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Runs before the download starts, so the lists and currentId are in place when the
        // callbacks append to them.
        loadRestaurants();


        // Get your personal ID
        MY_ID = settings.getInt("MY_ID", MY_ID);
        if (MY_ID == 0) {
            r = new Random();
            // nextInt(500000) yields 0 to 499999, so the id lies between 10 and 500009 and can
            // never be the 0 that means unset.
            MY_ID = r.nextInt(500000) + 10;

            editor.putInt("MY_ID", MY_ID);
            // Committing right away means every later start reads this same id instead of drawing
            // a new one.
            editor.commit();
        }


        final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
        final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeys, "YOUR_DROPBOX_ACCESS_TOKEN");
        mDBApi = new DropboxAPI<AndroidAuthSession>(session);
        mDBApi.getSession().setOAuth2AccessToken("YOUR_DROPBOX_ACCESS_TOKEN");

        // The session above is complete at this point, because the download task uses mDBApi
        // immediately.
        downloadRestaurants();

    }

    private void loadRestaurants() {
        String json="";
        // Clearing first keeps a restart of this activity from duplicating entries in the static
        // lists.
        getAllRestaurants.clear();
        getMyRestaurants.clear();
        try {
            Resources res = getResources();
            InputStream ins = res.openRawResource(R.raw.all_restaurants_list);

            // available() sets the buffer size. If reading fails, json stays empty, the JSONArray
            // parse below throws, and both lists stay empty.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();

            json = new String(buffer);


        } catch (Exception e) {

        }

        try {
            JSONArray m_jArry = new JSONArray(json);
            JSONObject json_data = null;
            for (int i = 0; i < m_jArry.length(); i++) {
                json_data = m_jArry.getJSONObject(i);
                // Bundled entries take ids from their position: 1000, 2000, 3000 and so on.
                getAllRestaurants.add(
                        new GetAllRestaurants(
                                json_data.getString("restaurantName"), // 0
                                json_data.getDouble("restaurantLat"), // 1
                                json_data.getDouble("restaurantLon"), // 2
                                json_data.getString("restaurantLink"), // 3
                                (i + 1) * 1000, json_data.getInt("restaurantType") // 5
                        )
                );

                // After the loop this holds the last bundled index, for example 2 when there are
                // three entries.
                currentId = i;

            } // for i

            json = settings.getString("customRestaurants", "");
            // An empty string means no custom entries were saved, and this block is skipped.
            if(json.length()>0){

              m_jArry = new JSONArray(json);
              json_data = null;

                for (int i = 0; i < m_jArry.length(); i++) {
                    json_data = m_jArry.getJSONObject(i);
                    getAllRestaurants.add(
                            new GetAllRestaurants(
                                    json_data.getString("restaurantName"), // 0
                                    json_data.getDouble("restaurantLat"), // 1
                                    json_data.getDouble("restaurantLon"), // 2
                                    json_data.getString("restaurantLink"), // 3
                                    i + 1 + currentId,
                                            json_data.getInt("restaurantType") // 5
                            )
                    );

                    // Each custom entry goes into both lists with the same id. With currentId 2,
                    // the first custom entry gets 3 and the second gets 4.
                    getMyRestaurants.add(
                            new GetAllRestaurants(
                                    json_data.getString("restaurantName"), // 0
                                    json_data.getDouble("restaurantLat"), // 1
                                    json_data.getDouble("restaurantLon"), // 2
                                    json_data.getString("restaurantLink"), // 3
                                    i + 1 + currentId,
                                    json_data.getInt("restaurantType") // 5
                            )
                    );

                    customRestaurantsCount = i + 1;

                }



            }

            // Advances currentId by the number of custom entries. With currentId 2 and two custom
            // entries it becomes 4.
            currentId = currentId + customRestaurantsCount;

            // The NewRestaurants cached from the last download are applied only when the new
            // download fails (onDownloadingError).


        } catch(JSONException e){e.printStackTrace();}
    }

    public void openAllRestaurants(View V){
        Intent i = new Intent(con, AllRestaurants.class);
        startActivity(i);
    }

    /**
     * CLEAR_TOP together with finish() removes this start screen, so going back from EnterRoute
     * does not return here.
     */
    public void openEnterRoute(View V){
        Intent i = new Intent(con, EnterRoute.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void openNearestRestaurants(View V){
        Intent i = new Intent(con, NearestRestaurants.class);
        startActivity(i);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        // A second press within three seconds of the stored time closes the app screen. The first
        // press only arms the timer and shows the toast.
        if (lastBackPressTime + 3000 > t) {
            finish();
        } else {
            lastBackPressTime = t;
            Toast.makeText(con, con.getResources().getString(R.string.confirm_exit),
                    Toast.LENGTH_LONG).show();
        }
    }
    // Download restaurants from the internet (dropbox)
    private void downloadRestaurants(){

        String CloudPathName = "NewRestaurants.txt";

        // getCacheDir is app-private storage; the mkdirs call only runs if the directory is
        // missing.
        File cacheDir = con.getCacheDir();
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }

        File cacheFile = new File(con.getCacheDir(), CloudPathName);
        try {
            // createNewFile does nothing when the file already exists, so the stream opened by the
            // task then overwrites it.
            cacheFile.createNewFile();
        } catch (IOException e) {e.printStackTrace();}

        String pathName = cacheFile.toString();
        GetNewRestaurants downloadTask = new GetNewRestaurants(this);
        // The arguments arrive as arg0[0] and arg0[1] in doInBackground. The listener callbacks
        // then run on the main thread.
        downloadTask.execute(CloudPathName, pathName);
    }

    @Override
    public void onFinishedDownloading(String json) {

        // Cached before parsing, so onDownloadingError of a later start can fall back on this copy.
        editor.putString("NewRestaurants", json);
        editor.commit();

        // Appends to the lists that loadRestaurants built earlier in onCreate.
        addNewRestaurants(json);

        openEnterRoute(null);

    }

    @Override
    public void onDownloadingError() {
        String NewRestaurants = settings.getString("NewRestaurants", "");

        // Empty means no download has ever succeeded, so EnterRoute opens with only the bundled
        // and custom entries.
        if (NewRestaurants.length() > 0) {
            addNewRestaurants(NewRestaurants);

        }
        openEnterRoute(null);


    }

    /**
     * Appends entries from a JSON array with IDs continuing after currentId, then advances
     * currentId by the number of entries added. A parse error stops at the failing entry and keeps
     * the entries added before it.
     */
    private void addNewRestaurants(String NewRestaurants){

        try {
            JSONArray m_jArry = new JSONArray(NewRestaurants);
            JSONObject json_data = null;

            for (int i = 0; i < m_jArry.length(); i++) {
                json_data = m_jArry.getJSONObject(i);

                getAllRestaurants.add(
                        new GetAllRestaurants(
                                json_data.getString("restaurantName"), // 0
                                json_data.getDouble("restaurantLat"), // 1
                                json_data.getDouble("restaurantLon"), // 2
                                json_data.getString("restaurantLink"), // 3
                                i + 1 + currentId,
                                json_data.getInt("restaurantType") // 5

                        )
                );

                newRestaurantsCount = i + 1;

            } // for i

            // With the example above, currentId becomes 7. A parse error skips this line, so
            // currentId keeps its old value even when some entries were added.
            currentId = currentId + newRestaurantsCount;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
