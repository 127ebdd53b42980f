package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cards of a merchant's recommendation message (media_type 1006).
 */
public class YiMeiPushCardListModel implements Serializable {
    public List<YiMeiPushCardModel> links;
}
