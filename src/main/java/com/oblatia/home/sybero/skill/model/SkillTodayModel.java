package com.oblatia.home.sybero.skill.model;

import java.io.Serializable;

/**
 * The skill shown for today.
 */
public class SkillTodayModel implements Serializable {
    public String content;
}
