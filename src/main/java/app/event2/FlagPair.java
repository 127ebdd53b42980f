/*
 * Holds two flags, and visible always starts false; the Object constructor ignores its argument
 * and sets enabled.
 */
package app.event2;

public class FlagPair {

    public boolean enabled;
    public boolean visible;

    public FlagPair(Object o){
        enabled = true;
    }

    public FlagPair(boolean enabledValue){
        enabled = enabledValue;
    }
}
