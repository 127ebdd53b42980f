package getDefaultCountdown;

/**
 * Posted on the event bus when the shop tab's sale red dot is to be shown or hidden.
 */
public class ToastUtils2 {
    public boolean show;

    public ToastUtils2 setShow(boolean show) {
        this.show = show;
        return this;
    }
}
