package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;

/**
 * A hospital's detail, shown as the address card (media_type 1004).
 */
public class YiMeiHospitalModel implements Serializable {
    public String name;
    public String address;
}
