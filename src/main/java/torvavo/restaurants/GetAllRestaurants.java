/*
 * Plain record for one restaurant, holding its name, coordinates, link, numeric id and type code;
 * MainActivity fills it from JSON objects with matching keys.
 */
package torvavo.restaurants;

public class GetAllRestaurants {
    public String restaurantName;
    public double restaurantLat;
    public double restaurantLon;
    public String restaurantLink;
    public int restaurantId;
    public int restaurantType;

    /**
     * Package-private, so only classes in this package create entries; the fields stay public and
     * writable afterwards.
     */
    GetAllRestaurants(String restaurantName, double restaurantLat, double restaurantLon, String restaurantLink, int restaurantId, int restaurantType) {
        this.restaurantName = restaurantName;
        this.restaurantLat = restaurantLat;
        this.restaurantLon = restaurantLon;
        this.restaurantLink = restaurantLink;
        this.restaurantId = restaurantId;
        this.restaurantType = restaurantType;
    }
}
