package com.quavolix.account.group.event;

import com.quavolix.account.group.MateState;

/**
 * The partner state changed; params carries the invitation code as JSON when there is one.
 */
public class MateStateChangeEvent {
    public MateState state;
    public String params;
}
