package com.velmefen.seeyou.reactivex.life;

/**
 * Thrown when a lifecycle event is asked for outside the lifecycle, e.g. before the owner was
 * created or after it was destroyed; LifecycleFunctions maps it to TRUE.
 */
public class OutsideLifecycleException extends IllegalStateException {

    public OutsideLifecycleException(String detailMessage) {
        super(detailMessage);
    }
}
