package matemode;

/**
 * The partner link ended and the mode changed with it.
 */
public class MateTerminatedModeChangeEvent {
}
