package com.oblatia.home.sybero.skill.model;

import java.io.Serializable;

/**
 * The pre-pregnancy skill tool's answer for one phase day. It is fetched and cached as a whole;
 * nothing in the app reads its parts yet.
 */
public class SkillModel implements Serializable {
}
