/*
 * Empty abstract parent that groups the article cards as sortable home-tool models.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.velmefen.seeyou.model.SortableModel;

public abstract class BaseArticleModel extends BaseHomeToolsModel implements SortableModel {

}
