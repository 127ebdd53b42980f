package com.oblatia.home.sybero.skill.model;

import java.io.Serializable;
import java.util.List;

/**
 * A category of skill cards; data may be null when the category has no cards.
 */
public class SkillCategoryModel implements Serializable {
    public String title;
    public List<SkillCategoryItemModel> data;
}
