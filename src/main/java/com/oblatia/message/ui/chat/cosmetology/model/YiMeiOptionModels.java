package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;
import java.util.List;

/**
 * The option cards of a hospital's chat, with the hospital they belong to.
 */
public class YiMeiOptionModels implements Serializable {
    public int hospital_id;
    public List<YiMeiOptionModel> list;
}
