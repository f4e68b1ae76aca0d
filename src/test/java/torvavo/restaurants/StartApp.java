package torvavo.restaurants;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs MainActivity as Android runs the launcher, lets the download finish,
 * then prints the screen that opened and the restaurants loaded. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.next(AppHost.start());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (GetAllRestaurants restaurant : MainActivity.getAllRestaurants) {
            System.out.println(restaurant.restaurantId + " " + restaurant.restaurantName);
        }
    }
}
