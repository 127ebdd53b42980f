package com.velmefen.seeyou.ui.event;

/**
 * Posted when a follow request for a user ends; the personal page refreshes its header.
 */
public class PersonalAddAttentionEvent {
}
