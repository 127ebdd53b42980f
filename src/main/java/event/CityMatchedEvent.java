package event;

/**
 * Posted when a located place name was matched to a city of the city list. Both values are empty
 * when no city matched.
 */
public class CityMatchedEvent {
    public final String cityId;
    public final String cityName;

    public CityMatchedEvent(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }
}
