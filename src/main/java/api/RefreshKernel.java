package api;

/**
 * Handed to a header or footer when the refresh layout sets it up.
 */
public interface RefreshKernel {
}
