package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * One item of the user's dynamic (activity) feed.
 */
public class HomeDynamicModel implements Serializable {
}
