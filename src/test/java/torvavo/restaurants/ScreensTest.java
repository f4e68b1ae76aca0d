/*
 * Checks behaviour the screens share. Each start-screen button must open its screen full-screen on
 * the main layout, and on every screen back must warn with a toast first and close only on a
 * second press. The enter_route view is used as the sign of the main layout, since that id belongs
 * to it.
 */
package torvavo.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void buttonsOpenFullScreenScreensOnTheMainLayout() throws Exception {
        int[] buttons = {R.id.all_restaurants, R.id.nearest_restaurants, R.id.enter_route};
        Class<?>[] screens = {AllRestaurants.class, NearestRestaurants.class, EnterRoute.class};
        for (int i = 0; i < buttons.length; i++) {
            // Launched without runBackground, so the download never opens EnterRoute and the only
            // recorded start is the click's.
            MainActivity main = AppHost.launch();
            main.findViewById(buttons[i]).performClick();
            Activity screen = AppHost.next(main);
            assertEquals(screens[i], screen.getClass());
            assertNotNull(screen.findViewById(R.id.enter_route));
            assertTrue((screen.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    @Test
    public void backShowsTheToastThenASecondPressCloses() throws Exception {
        // MainActivity goes through launch so its download stays queued; the other screens are
        // built directly with Robolectric's default intent.
        Activity[] screens = {AppHost.launch(),
                Robolectric.buildActivity(AllRestaurants.class).setup().get(),
                Robolectric.buildActivity(NearestRestaurants.class).setup().get(),
                Robolectric.buildActivity(EnterRoute.class).setup().get()};
        for (Activity screen : screens) {
            // Without this reset, a toast from the previous screen would still be the latest and
            // could mask a screen that shows none.
            ShadowToast.reset();
            screen.onBackPressed();
            assertEquals(screen.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // Pressed right after the first press, well inside the three-second window.
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }
}
