package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * The data of the dynamic detail API: the dynamic itself and its comments.
 */
public class NewDynamicDetailModel implements Serializable {
    public DynamicDetailInfo dy_info;
    public NewDynamicCommentModel[] comment;
}
