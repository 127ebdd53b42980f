package com.velmefen.seeyou.ui.event;

/**
 * Posted when a post is praised, so open lists can update its praise count.
 */
public class DynamicDetailClickPraiseEvent {
    public int dynamicId;

    public DynamicDetailClickPraiseEvent(int dynamicId) {
        this.dynamicId = dynamicId;
    }
}
