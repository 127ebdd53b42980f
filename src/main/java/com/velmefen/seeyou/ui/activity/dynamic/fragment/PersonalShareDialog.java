/*
 * Share dialog that extends the framework's share list with a row of profile actions. The
 * constructor stores the action list and listener, then builds the row. With no actions, the panel
 * and its divider are hidden; otherwise one icon-and-title view per action is added in list order.
 * Tapping an item goes through ShareItemClickListener, which dismisses the dialog and then reports
 * the chosen action to OnShareActionListener. getShareTypes fixes the six share targets offered.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class PersonalShareDialog extends ShareListDialog {

    private List<PersonalTopicAction> topicActions;
    OnShareActionListener listener;

    public PersonalShareDialog(Activity mActivity, List<PersonalTopicAction> topicActions, BaseShareInfo mShareInfo,
                               ShareChooser mChooser, OnShareActionListener listener) {
        super(mActivity, mShareInfo, mChooser);
        this.topicActions = topicActions;
        this.listener = listener;

        // Runs after both fields are stored, because the row is built from topicActions and item
        // clicks read listener; the row is built once, so later changes to the list are not shown.
        refreshActionViews();
    }

    private void refreshActionViews() {
        if (topicActions == null || topicActions.size() == 0) {
            actionPanel.setVisibility(View.GONE);
            actionDivider.setVisibility(View.GONE);
            return;
        } else {
            actionPanel.setVisibility(View.VISIBLE);
            actionDivider.setVisibility(View.VISIBLE);
        }

        if (topicActions != null) {
            for (int i = 0; i < topicActions.size(); i++) {
                final PersonalTopicAction topicAction = topicActions.get(i);

                View view = ViewFactory.getInstance(activity).getInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.ivShare);
                SkinManager2.getInstance().setSkinImageRes(imageView, topicAction.getIconId());
                TextView textView = (TextView) view.findViewById(R.id.tvShare);
                textView.setText(topicAction.getTitleId());
                // Titles are capped at 52dp wide and items are spaced 12dp apart, both converted
                // to pixels for the screen density.
                textView.setMaxWidth(DeviceUtils2.dpToPx(activity, 52.0F));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DeviceUtils2.dpToPx(activity, 12.0F);
                actionContainer.addView(view, layoutParams);
                view.setOnClickListener(new ShareItemClickListener(this, topicAction));
            }
        }
    }

    @Override
    protected ShareType[] getShareTypes() {
        // A fresh array is built on each call, so a caller that modifies it does not affect later
        // calls.
        ShareType[] defaultTypes = new ShareType[]{
                ShareType.WX_CIRCLES,
                ShareType.WX_FRIENDS,
                ShareType.QQ_FRIENDS,
                ShareType.QQ_ZONE,
                ShareType.SINA,
                ShareType.SHARE_TALK,
        };
        return defaultTypes;
    }

    /**
     * Called with the tapped item's action after the dialog has already been dismissed.
     */
    public interface OnShareActionListener {
        void onActionSelected(PersonalTopicAction topicAction);
    }
}
