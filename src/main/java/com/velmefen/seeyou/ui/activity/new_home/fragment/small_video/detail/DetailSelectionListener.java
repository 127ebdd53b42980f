/*
 * Callback that reports a change in selection state as one boolean.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail;

public interface DetailSelectionListener {
    /**
     * 是否被选中
     */
    void onSelectedChanged(boolean selected);

}
