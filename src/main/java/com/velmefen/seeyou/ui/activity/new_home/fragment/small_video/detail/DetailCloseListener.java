/*
 * Callback with a single no-argument method, onClose, that returns nothing.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail;

public interface DetailCloseListener {
    void onClose();

}
