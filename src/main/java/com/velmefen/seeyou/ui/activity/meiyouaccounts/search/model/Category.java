package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

import java.io.Serializable;

/**
 * A recommendation category as the search list returns it.
 */
public class Category implements Serializable {
    public int id;
    public String name;
    public int sort;
}
