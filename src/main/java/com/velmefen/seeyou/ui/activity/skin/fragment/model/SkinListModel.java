package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import com.oblatia.period.base.model.SkinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of the skins of a category or activity. */
public class SkinListModel implements Serializable {
    public List<SkinModel> models = new ArrayList<>();
}
