package mineevent;

/**
 * Asks the "mine" tab to refresh its items; state tells which change caused it.
 */
public class BackClickClosure {

    public int state;

    public BackClickClosure(int state) {
        this.state = state;
    }
}
