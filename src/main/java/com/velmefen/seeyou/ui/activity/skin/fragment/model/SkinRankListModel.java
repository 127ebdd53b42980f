package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import com.oblatia.period.base.model.SkinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of the skin ranking (free or paid). */
public class SkinRankListModel implements Serializable {
    public List<SkinModel> ranklist = new ArrayList<>();
}
