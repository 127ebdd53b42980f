package newsevent;

/**
 * Posted on the default EventBus when a review is posted on a news item.
 */
public class PostNewsReviewEvent {

    public boolean needAdd;
    public int newsId;
    public int postType;
    public int postCount;

    public PostNewsReviewEvent(boolean needAdd, int newsId, int postType, int postCount) {
        this.needAdd = needAdd;
        this.newsId = newsId;
        this.postType = postType;
        this.postCount = postCount;
    }
}
