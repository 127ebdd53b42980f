package com.quavolix.crsdk.listener;

/**
 * Implemented by a topic detail list adapter: it tells how its rows are laid out (main text rows,
 * filter/sort rows, comments) so that inserted items can be placed around them, and hears when the
 * header insert offset changes.
 */
public interface CommunityTopicDetailInfo {
    int getOrigTextCount();

    int getFilterSortCount();

    int getCommentCount();

    void notifyFloorChange(int headerPositionOffset);
}
