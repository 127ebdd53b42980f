package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * One picture of the rotating carousel in a circle ad item.
 */
public class CRRoateModel implements Serializable {
    public String imgUrl;
}
