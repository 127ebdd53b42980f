package com.quavolix.news.ui.constants;

/**
 * Content kinds of a news feed item, as carried in the item's news_type field.
 * The numeric codes are this project's own choice: nothing in the tree fixes them.
 */
public enum NewsType {
    NEWS_IMAGE(2),
    NEWS_VIDEO(3),
    NEWS_TYPE_H5_ACTIVITIES(5),
    NEWS_TYPE_SHORT_VIDEO(7);

    private final int newsType;

    NewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getNewsType() {
        return newsType;
    }
}
