package com.velmefen.seeyou.ui.event;

/**
 * Posted when the follow state between the current user and another one has been fetched; the personal page refreshes its header.
 */
public class PersonalGetAttentionStatusEvent {
}
