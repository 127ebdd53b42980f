/*
 * Static helpers for Navigable fragments. tagOf returns one fixed tag, whatever fragment is
 * passed.
 */
package newshome;

public final class NewsHomeFragmentHelper {

    public static String tagOf(Navigable fragment) {
        return "NewsHomeFragment";
    }

    public static void setIndex(Navigable fragment, int index) {
    }
}
