/*
 * Drives the app's activities under Robolectric: launch routes AsyncTask work to a paused executor
 * and then builds the activity named by the package's launch intent, so nothing in the background
 * runs until runBackground drains that executor and idles the main looper. start is launch
 * followed by runBackground, and next builds whichever activity the given one asked to start, so a
 * test can follow the app from screen to screen. Every launch replaces the executor, and
 * runBackground needs a launch first.
 */
package torvavo.restaurants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the phone's part for the start and the tests: starts the launcher activity and the screens
 * that activities open, and runs the app's background work when asked.
 */
final class AppHost {

    /**
     * Null until the first launch, so calling runBackground before any launch throws
     * NullPointerException.
     */
    private static PausedExecutorService background;

    /** Starts the launcher activity as Android does; its download waits for runBackground. */
    static MainActivity launch() throws Exception {
        background = new PausedExecutorService();
        // Must come before the activity is built, so that a task it starts during setup waits on
        // this executor instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context app = RuntimeEnvironment.getApplication();
        return (MainActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the launcher activity and lets its download finish. */
    static MainActivity start() throws Exception {
        MainActivity main = launch();
        runBackground();
        return main;
    }

    /** Runs the background work started so far, then what it posted to the main thread. */
    static void runBackground() {
        // Order matters: a task's onPostExecute reaches the main looper only after the task has
        // run, so idling first would leave those results unposted.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the activity opened last. */
    static Activity next(Activity from) throws Exception {
        // Robolectric consumes the recorded intent here, so each started screen can be followed
        // only once.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The intent is passed on so the screen sees its extras; setup runs create, start, resume and
     * visible, so the returned screen is fully shown; a component that is not an Activity fails
     * with ClassCastException.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
