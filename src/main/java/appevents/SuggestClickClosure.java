package appevents;

/**
 * Posted when the device's date, time or time zone changed, so running timers recompute their
 * values from stored records.
 */
public class SuggestClickClosure {
}
