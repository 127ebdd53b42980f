/*
 * A share list dialog offering WeChat, QQ and Sina targets, plus a row of extra account actions.
 * The constructor stores the actions and the listener, then adds one icon-and-label view per
 * action to actionContainer. Each view gets an ActionClickListener, which closes the dialog and
 * passes the chosen action to the listener.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.share;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class OblatiaAccountsShareDialog extends ShareListDialog {

    private List<OblatiaAccountsAction> actions;

    /**
     * Package-private because ActionClickListener reads it directly when a row is clicked; it may
     * be null, in which case a click only closes the dialog.
     */
    OnActionSelectedListener listener;

    public OblatiaAccountsShareDialog(Activity context, List<OblatiaAccountsAction> actions, BaseShareInfo data, ShareChooser shareChooser, OnActionSelectedListener listener, ShareCallback shareCallback) {
        super(context, data, shareChooser, shareCallback);
        this.actions = actions;
        this.listener = listener;
        // Must run after both fields are assigned, because it iterates actions and each row's
        // click handler reaches back to this dialog's listener.
        addActionViews();
    }

    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_ZONE, ShareType.QQ_FRIENDS, ShareType.SINA};
    }

    /**
     * Root and header are made visible even when the action list is null or empty; a null list
     * just adds no rows.
     */
    private void addActionViews() {
        rootView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                final OblatiaAccountsAction action = actions.get(i);
                View actionView = ViewFactory.from(context)
                        .getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView icon = (ImageView) actionView.findViewById(R.id.ivShare);
                SkinManager2.getInstance().applyImageSkin(icon,action.getIconId());
                TextView text = (TextView) actionView.findViewById(R.id.tvShare);
                // Labels are capped at 52 dp wide and each row gets a 12 dp right margin, both
                // converted to pixels for the device density.
                text.setMaxWidth(DeviceUtils2.dpToPx(context,52.0f));
                text.setText(action.getTitleId());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin=DeviceUtils2.dpToPx(context,12.0f);
                actionContainer.addView(actionView, params);

                // Each row gets its own listener bound to its own action, so the clicked row
                // decides which action is reported.
                actionView.setOnClickListener(new ActionClickListener(this, action));
            }
        }
    }

    public interface OnActionSelectedListener {
        void onActionSelected(OblatiaAccountsAction action);
    }
}
