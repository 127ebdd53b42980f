package refresh;

/**
 * Asks the owner of a list to load its next page; run() is called when the last row shows.
 */
public interface RefreshCallback {
    void run();
}
