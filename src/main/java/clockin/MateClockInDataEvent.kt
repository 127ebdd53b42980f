package clockin

/**
 * Posted when the mate clock-in data has changed; receivers reload what they show.
 */
class MateClockInDataEvent
