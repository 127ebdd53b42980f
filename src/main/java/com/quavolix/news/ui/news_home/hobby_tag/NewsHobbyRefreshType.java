package com.quavolix.news.ui.news_home.hobby_tag;

/**
 * Why the second-level tags of a hobby are listed anew: a tap on a first-level tag, or the
 * "change batch" action that rotates to the next unselected tags.
 */
public enum NewsHobbyRefreshType {
    Refresh_OnItemClick,
    Refresh_OnChangeBatch
}
