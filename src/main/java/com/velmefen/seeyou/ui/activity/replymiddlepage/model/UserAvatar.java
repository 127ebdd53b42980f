package com.velmefen.seeyou.ui.activity.replymiddlepage.model;

import java.io.Serializable;

/**
 * A reply author's avatar URL, medium size.
 */
public class UserAvatar implements Serializable {
    public String medium;
}
