package com.quavolix.account.group;

/**
 * The partner (mate) page's state: no partner, invitation pending, paired.
 */
public enum MateState {
    INITIAL,
    INVITE,
    PAIRED
}
