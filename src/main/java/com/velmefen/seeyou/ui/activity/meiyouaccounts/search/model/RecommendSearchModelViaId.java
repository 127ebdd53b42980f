package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * The users recommended in one category of the recommended-accounts page.
 */
public class RecommendSearchModelViaId implements Serializable {
    public List<SearchUserModel> user_list;
}
