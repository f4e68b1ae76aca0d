/*
 * Full-screen, untitled AppCompat screen that shows the activity_main layout and opens the
 * preferences file named by MainActivity.PREFS_NAME. Leaving takes two back presses within three
 * seconds, and the first press shows the confirm_exit toast.
 */
package torvavo.restaurants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class NearestRestaurants extends AppCompatActivity {

    Context con;

    long lastBackPressTime = 0;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar. It is set, together with the no-title request,
        // before setContentView adds content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        con = getBaseContext();
        // Reading the same preferences file as MainActivity gives this screen access to keys such
        // as MY_ID and customRestaurants.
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
        // lastBackPressTime holds the time of the last press. The first press only shows the
        // confirm toast.
        if (lastBackPressTime + 3000 > t) {
            finish();
        } else {
            // Saving this press time means only a second press within 3000 ms finishes; a later
            // press restarts the window.
            lastBackPressTime = t;
            Toast.makeText(con, con.getResources().getString(R.string.confirm_exit),
                    Toast.LENGTH_LONG).show();
        }
    }


}
