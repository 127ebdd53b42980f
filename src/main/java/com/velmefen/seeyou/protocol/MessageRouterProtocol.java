/*
 * Lets callers ask whether to show the prompt to turn on notifications.
 */
package com.velmefen.seeyou.protocol;

public interface MessageRouterProtocol {
    /**
     * 是否需要显示开启通知的提示
     */
    public boolean needShowNotification();
}
