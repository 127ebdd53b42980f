package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;

/**
 * One option card of the chat's option bar; type is what a tap hands to the select listener.
 */
public class YiMeiOptionModel implements Serializable {
    public int type;
    public String title;
}
