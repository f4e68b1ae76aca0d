package torvavo.restaurants;

/**
 * Screen opened after the download and from the start screen's button. Like its sibling screens
 * it is full-screen on the main layout and closes on a second back press within three seconds.
 */
public class EnterRoute extends AllRestaurants {
}
