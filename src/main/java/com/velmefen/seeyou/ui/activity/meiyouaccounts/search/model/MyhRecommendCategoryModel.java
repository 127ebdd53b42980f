package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended account categories of the account search page.
 */
public class MyhRecommendCategoryModel implements Serializable {
    public List<MyhRecommendModel> categories;

    /** True when there are no categories. */
    public boolean isEmpty() {
        return categories == null || categories.isEmpty();
    }
}
