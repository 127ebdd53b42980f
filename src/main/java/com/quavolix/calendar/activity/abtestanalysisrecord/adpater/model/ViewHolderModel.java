/*
 * Base for list row models: each subclass returns its own type code, and type() turns it into an
 * adapter view type through the given ViewTypeHelper.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model;

import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.helper.ViewTypeHelper;

import java.io.Serializable;

public abstract class ViewHolderModel implements Serializable{

    /***
     *   根据getType计算条目类型
     */
    public int type( ViewTypeHelper computTypes ){
        return computTypes.getViewType( getType() );
    }

    public abstract int getType();
}
