package feeds;

/**
 * A feed item whose read state FeedsReadStatusManager keeps: known by its id and type.
 */
public interface FeedsItem {
    long getFeedsId();

    int getFeedsType();

    void setReadStatus(boolean read);
}
