package dilution;

import com.oblatia.dilutions.data.DilutionEntry;

/**
 * Sees a route before the router opens it; returning true takes the route over.
 */
public interface DilutionSource<T> {
    boolean handle(DilutionEntry<T> entry);
}
