package com.velmefen.seeyou.ui.event;

/**
 * Posted when a praise of a post is withdrawn, so open lists can update its praise count.
 */
public class DynamicDetailClickCancelPraiseEvent {
    public int dynamicId;

    public DynamicDetailClickCancelPraiseEvent(int dynamicId) {
        this.dynamicId = dynamicId;
    }
}
