/*
 * Contract between the profile screen and its loader: it starts a load, then gets the raw result
 * back.
 */
package com.oblatia.message.ui.msg.youma;

public interface YoumaDetailView {

    /**
     * 加载柚子消息
     */
    void loadYouziInfo();


    void onLoadResult(Object result);

}
