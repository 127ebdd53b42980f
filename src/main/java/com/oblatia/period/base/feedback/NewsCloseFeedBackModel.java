package com.oblatia.period.base.feedback;

import java.io.Serializable;

/**
 * One reason offered when the user closes or dislikes a feed item: id and type go to the server,
 * val is the text shown, isSelect whether the user ticked it.
 */
public class NewsCloseFeedBackModel implements Serializable {
    public int id;
    public int type;
    public String val;
    public boolean isSelect;
}
