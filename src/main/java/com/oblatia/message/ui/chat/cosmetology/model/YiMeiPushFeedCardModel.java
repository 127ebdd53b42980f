package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;

/**
 * A recommendation pushed by a merchant: who sent it, when, and its cards.
 */
public class YiMeiPushFeedCardModel implements Serializable {
    public String from_id;
    public String from_name;
    public long send_time;
    public YiMeiPushCardListModel feed_card;
}
