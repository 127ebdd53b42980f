package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a personal page loads in one go: the owner's profile, a page of their feed, and whether
 * the current user is blocked by them.
 */
public class PersonDynmaicInfoModel implements Serializable {
    public List<PersonalModel> personalModels = new ArrayList<>();
    public List<HomeDynamicModel> homeDynamicModelList = new ArrayList<>();
    /** Set when the owner has blocked the current user; the lists then stay empty. */
    public boolean isPullBlack;
}
