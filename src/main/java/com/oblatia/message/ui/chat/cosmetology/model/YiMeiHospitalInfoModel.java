package com.oblatia.message.ui.chat.cosmetology.model;

import java.io.Serializable;

/**
 * Which hospital the chat belongs to, and whether the peer is a doctor.
 */
public class YiMeiHospitalInfoModel implements Serializable {
    public int hospital_id;
    public boolean is_doctor;
}
