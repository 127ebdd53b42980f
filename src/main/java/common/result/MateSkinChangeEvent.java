package common.result;

/**
 * Posted when the mate skin is switched.
 */
public class MateSkinChangeEvent {
}
