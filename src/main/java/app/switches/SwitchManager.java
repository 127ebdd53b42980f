/*
 * Lazily created singleton holding an enabled flag that starts true; reset has an empty body.
 */
package app.switches;

public class SwitchManager {
    public static SwitchManager instance;
    public static synchronized SwitchManager getInstance(){
        if (instance == null){
            instance = new SwitchManager();
        }
        return instance;
    }

    private boolean paused = false;
    private boolean enabled = true;

    public void reset(){}

    public boolean isEnabled(){return enabled;}
}
