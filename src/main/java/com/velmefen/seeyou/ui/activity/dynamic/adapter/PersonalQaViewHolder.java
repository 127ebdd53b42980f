/*
 * Holds the views of one Q&A list row for a RecyclerView. Each view is looked up by id once, when
 * the holder is created, so binding code reaches it directly through the public fields.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;
import com.oblatia.sdk.common.image.LoaderImageView;

public class PersonalQaViewHolder extends RecyclerView.ViewHolder {

    public TextView userNameView, titleView, contentView, praiseView;
    public TextView dateView;
    public TextView refuseView;
    public LinearLayout refuseLayout;
    public LinearLayout infoItemLayout;
    public ImageView moreView, vipView;
    public LoaderImageView expertIconView, homeIconView, userIconView;
    public TextView babyInfoView, answerView;
    public View dividerView;

    /**
     * All lookups run on itemView. A view missing from the row layout leaves its field null, and a
     * view of another type fails its cast here.
     */
    public PersonalQaViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.qa_tv_title);
        contentView = (TextView) itemView.findViewById(R.id.qa_tv_content);
        answerView = (TextView) itemView.findViewById(R.id.qa_tv_answer);
        dateView = (TextView) itemView.findViewById(R.id.qa_tv_date);
        praiseView = (TextView) itemView.findViewById(R.id.qa_tv_praise);
        refuseView = (TextView) itemView.findViewById(R.id.qa_tv_refuse);
        refuseLayout = (LinearLayout) itemView.findViewById(R.id.qa_ll_refuse);
        moreView = (ImageView) itemView.findViewById(R.id.qa_iv_more);
        userIconView = (LoaderImageView) itemView.findViewById(R.id.iv_qa_user_icon);
        vipView = (ImageView) itemView.findViewById(R.id.iv_qa_user_vip);
        homeIconView = (LoaderImageView) itemView.findViewById(R.id.qa_home_iv_icon);
        userNameView = (TextView) itemView.findViewById(R.id.tv_qa_user_name);
        expertIconView = (LoaderImageView) itemView.findViewById(R.id.iv_qa_user_expert_icon);
        babyInfoView = (TextView) itemView.findViewById(R.id.tv_qa_user_baby_info);
        infoItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_qa_user_info_item);
        dividerView = itemView.findViewById(R.id.divider);
    }
}
