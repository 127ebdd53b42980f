package dates;

/**
 * Common base of the date helpers; each subclass keeps its own static date arithmetic.
 */
public class BaseDateHelper {
}
