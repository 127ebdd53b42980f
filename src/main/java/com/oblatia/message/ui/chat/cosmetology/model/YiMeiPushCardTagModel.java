package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;

/**
 * A coloured tag chip in front of a push card's title. span_position is not sent by the server:
 * it is the chip's start offset in the built text.
 */
public class YiMeiPushCardTagModel implements Serializable {
    public String content;
    public String color;
    public String background_color;
    public int span_position;
}
