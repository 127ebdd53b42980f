package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import com.oblatia.period.base.model.SkinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A skin topic: its header (info) and its skins. */
public class SpecialTopicDetailModel implements Serializable {

    /** The topic header: banner picture, description and the name shown over the skins. */
    public static class Info implements Serializable {
        public String picture;
        public String description;
        public String subject_skin_name;
    }

    public Info info = new Info();
    public List<SkinModel> skins = new ArrayList<>();
}
