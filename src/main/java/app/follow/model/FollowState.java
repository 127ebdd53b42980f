/*
 * Mutable holder of six independent boolean flags describing a feed item's social state. Each flag
 * has a plain getter and setter with no checks and no coupling between flags, so setting one never
 * changes another. A new instance starts with all flags false, the Java default for boolean
 * fields, and the class does no synchronization of its own.
 */
package app.follow.model;

/**
 * Describle Feeds的状态:关注 点赞 分享 品论 静音
 */
public class FollowState {
    private boolean followed;
    private boolean praised;
    private boolean shared;
    private boolean commented;
    private boolean muted;
    private boolean collected;

    public boolean isPraised() {
        return praised;
    }

    public boolean isCommented() {
        return commented;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setPraised(boolean isPraised) {
        this.praised = isPraised;
    }

    public void setCommented(boolean isCommented) {
        this.commented = isCommented;
    }

    public void setCollected(boolean isCollected) {
        this.collected = isCollected;
    }

    public void setMuted(boolean isMuted) {
        this.muted = isMuted;
    }

    public void setShared(boolean isShared) {
        this.shared = isShared;
    }

    public void setFollowed(boolean isFollowed) {
        this.followed = isFollowed;
    }
}
