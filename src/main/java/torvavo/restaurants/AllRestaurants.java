/*
 * Full-screen, untitled screen that shows the activity_main layout and opens the preferences file
 * shared with MainActivity. Back closes it only when pressed twice within three seconds; the first
 * press shows the confirm_exit toast.
 */
package torvavo.restaurants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class AllRestaurants extends Activity {

    Context con;

    long lastBackPressTime = 0;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window requests come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        con = getBaseContext();
        settings = con.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        // A second press within 3000 ms of the stored time finishes. Since lastBackPressTime starts
        // at 0, the first press only shows the toast.
        if (lastBackPressTime + 3000 > t) {
            finish();
        } else {
            // Storing the press time restarts the window. A press at 10000 ms followed by one at
            // 12500 ms finishes the screen, while a second press at 14000 ms only shows the toast
            // again.
            lastBackPressTime = t;
            Toast.makeText(con, con.getResources().getString(R.string.confirm_exit),
                    Toast.LENGTH_LONG).show();
        }
    }
}
