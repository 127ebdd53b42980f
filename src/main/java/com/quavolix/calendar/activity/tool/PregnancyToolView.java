/*
 * Contract between the tool grid's adapter and PregnancyToolActivity for loading, rendering,
 * exposure and clicks.
 */
package com.quavolix.calendar.activity.tool;

import com.quavolix.calendar.model.ToolModel;

import java.util.List;

public interface PregnancyToolView {

    void doJumpByClick(int position);
    
    void doHttpRequest();

    void onHttpError();


    void initRecycleViewData(List<ToolModel> toolModels);


    void onExplosureImp(int position);
}
