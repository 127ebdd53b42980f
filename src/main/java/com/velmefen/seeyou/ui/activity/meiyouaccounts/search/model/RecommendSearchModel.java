package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended-accounts page: the categories, and the users of the first one.
 */
public class RecommendSearchModel implements Serializable {
    public List<SearchUserModel> user_list;
    public List<Category> category;
}
