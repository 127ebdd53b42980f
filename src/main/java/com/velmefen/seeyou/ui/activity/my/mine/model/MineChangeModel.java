package com.velmefen.seeyou.ui.activity.my.mine.model;

import java.io.Serializable;

/**
 * An identity the user can switch to on the "me" page; mode is the identity value.
 */
public class MineChangeModel implements Serializable {

    public int mode;
}
