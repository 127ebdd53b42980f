package com.oblatia.home.sybero.skill.model;

import java.io.Serializable;

/**
 * One skill card of a category; tip_id names the tip the card opens.
 */
public class SkillCategoryItemModel implements Serializable {
    public int id;
    public int tip_id;
    public String title;
    public String subtitle;
}
