package com.velmefen.seeyou.ui.event;

/**
 * Posted when an unfollow request for a user ends; the personal page refreshes its header.
 */
public class PersonalCancelAttentionEvent {
}
