package tabevent;

/**
 * Posted on the default EventBus to show or hide one red dot of the shop tab. type selects the dot:
 * 1 first_time, 2 coupon, 3 cart, 4 order, 5 count.
 */
public class ItemClickClosure {

    public int type;

    public boolean show;

    public ItemClickClosure(int type, boolean show) {
        this.type = type;
        this.show = show;
    }
}
