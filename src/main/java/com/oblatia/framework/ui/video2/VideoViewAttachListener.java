/*
 * Declares one callback that receives a BaseVideoView to bind.
 */
package com.oblatia.framework.ui.video2;

public interface VideoViewAttachListener {

   void bindVideoView(BaseVideoView baseVideoView);
}
