/*
 * Wraps a single int so it can be posted as an event.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

/**
 * 通用 int类型 事件
 *
 */
public class AccountsIntEvent {
    public int value;
    public AccountsIntEvent(int value) {
        this.value = value;
    }
}
