package newsevent;

/**
 * Posted on the default EventBus when a news item or video is collected or uncollected.
 */
public class CollectNewsEvent {

    public boolean needAdd;
    public boolean isCollectVideo;
    public int postId;

    public CollectNewsEvent(boolean needAdd, boolean isCollectVideo, int postId) {
        this.needAdd = needAdd;
        this.isCollectVideo = isCollectVideo;
        this.postId = postId;
    }
}
