package com.oblatia.period.base.event;

/**
 * A share of one's own post finished.
 */
public class MyTalkShareCallBackEvent {
}
