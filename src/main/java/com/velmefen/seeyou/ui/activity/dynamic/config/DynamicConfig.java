package com.velmefen.seeyou.ui.activity.dynamic.config;

/**
 * State of the personal pages shared with other screens.
 */
public class DynamicConfig {
    /** Whether the last loaded personal page belongs to a talent user. */
    public static boolean isTalentUser;
}
