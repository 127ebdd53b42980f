/*
 * Carries a baby id to remove and whether the removal is local (1) or server-side (2).
 * FloatBallDialog posts it with LOCAL_DELETE on the default EventBus when a tapped ball's baby is
 * no longer in the baby list.
 */
package com.oblatia.yunyu.home.baby.bbjtools.event;

public class FloatBallDeleteBabyIdEvent {
    /**
     * 本地删除
     */
    public static final int LOCAL_DELETE  = 1;
    /**
     * 服务器删除
     */
    public static final int REMOTE_DELETE = 2;

    /**
     * 1, 本地删除  2 服务器删除
     */
    private int type;

    private long babyId;

    /**
     * @param type   1, 本地删除  2 服务器删除
     * @param babyId 要删除的babyId
     */
    public FloatBallDeleteBabyIdEvent(int type, long babyId) {
        this.type = type;
        this.babyId = babyId;
    }

    public long getBabyId() {
        return babyId;
    }

    public int getType() {
        return type;
    }
}
