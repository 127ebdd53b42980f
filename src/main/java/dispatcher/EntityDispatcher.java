package dispatcher;

import com.quavolix.wukong.analytics.entity.BiEntity;

/**
 * Takes tracked entities from the exposure managers and passes them on (see
 * BIManagerHub.getDispatcher); entities without one wait in the hub.
 */
public interface EntityDispatcher {

    /**
     * Whether an entity with this view key is already held and not yet passed on.
     */
    boolean isWaiting(String viewKey);

    void dispatch(BiEntity entity);
}
