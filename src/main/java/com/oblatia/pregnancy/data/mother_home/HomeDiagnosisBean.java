/*
 * Bean for the home-page diagnosis module: the shared header plus a list of DiagnosisItemModel
 * entries. It reports data type 55 through IHomeData and can be turned into a
 * DiagnosisHomeCardModel for display.
 */
package com.oblatia.pregnancy.data.mother_home;

import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisHomeCardModel;
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisItemModel;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.ArrayList;
import java.util.List;

public class HomeDiagnosisBean extends BaseHomeBean implements IHomeData {


    /**
     * Starts as an empty list rather than null, so getDiagnosisHomeCardModel always has a list to
     * pass on unless the field is reassigned.
     */
    public List<DiagnosisItemModel> list = new ArrayList<>();

    public HomeDiagnosisBean() {
    }

    @Override
    public int getDataType() {
        // Fixed type code that identifies this bean among IHomeData implementations.
        return 55;
    }


    /**
     * Builds a new card model on each call, copying nine header fields; subtitle, uri, is_title
     * and is_row are not carried over. The card receives the same list reference via setList.
     */
    public DiagnosisHomeCardModel getDiagnosisHomeCardModel() {
        DiagnosisHomeCardModel cardModel = new DiagnosisHomeCardModel();
        cardModel.more_uri = more_uri;
        cardModel.more_text = more_text;
        cardModel.is_lock = is_lock;
        cardModel.is_show = is_show;
        cardModel.sort = sort;
        cardModel.module = module;
        cardModel.name = name;
        cardModel.icon = icon;
        cardModel.id = id;
        cardModel.setList(list);
        return cardModel;
    }

}
