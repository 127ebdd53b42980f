package door;

/**
 * A listener that DoorStore keeps per tag, for the remote switches of that tag.
 */
public interface HomeBannerHelper {
}
