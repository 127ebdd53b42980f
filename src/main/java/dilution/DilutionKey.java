package dilution;

/**
 * Names the value that a DilutionData carries.
 */
public interface DilutionKey<T> {
}
