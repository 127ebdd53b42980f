package event;

/**
 * The network changed: status is the new network type as NetworkUtils.getNetworkType gives it
 * (4 is wifi).
 */
public class NetChangeEvent {

    private final int status;

    public NetChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
