package newsevent;

/**
 * Posted on the default EventBus when a review of a news item or video is added or deleted.
 */
public class DeleteNewsReviewEvent {

    public boolean isAdd;
    public int videoId;
    public int reviewId;
    public int replyId;
    public long sourceId;

    public DeleteNewsReviewEvent(boolean isAdd, int videoId, int reviewId, int replyId, long sourceId) {
        this.isAdd = isAdd;
        this.videoId = videoId;
        this.reviewId = reviewId;
        this.replyId = replyId;
        this.sourceId = sourceId;
    }
}
