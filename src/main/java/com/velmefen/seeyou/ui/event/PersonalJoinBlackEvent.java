package com.velmefen.seeyou.ui.event;

/**
 * Posted when a request to put a user on the blocklist ends; the personal page refreshes its header.
 */
public class PersonalJoinBlackEvent {
}
