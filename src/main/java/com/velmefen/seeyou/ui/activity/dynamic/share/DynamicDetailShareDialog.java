/*
 * Extends the framework share list dialog with a row of extra action buttons beneath the share
 * targets. The constructor stores the collected state and the listener, builds the actions from
 * that state, and then inflates one button per action into the inherited action container. A click
 * goes through ItemClickListener, which notifies the listener and dismisses the dialog. The share
 * targets are the five types from getShareTypes.
 */
package com.velmefen.seeyou.ui.activity.dynamic.share;

import android.app.Activity;
import android.view.View;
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

/**============================
 * 说说分享面板
 * ============================
 */
public class DynamicDetailShareDialog extends ShareListDialog {

    private boolean isCollected;
    /**
     * Package-private so ItemClickListener can read it; when null, a click only dismisses the
     * dialog.
     */
    ActionListener2 listener;
    private DynamicDetailAction[] actions;

    public DynamicDetailShareDialog(Activity activity, boolean isCollected, BaseShareInfo info, ShareChooser chooser,ActionListener2 listener) {
        super(activity, info, chooser);
        this.isCollected = isCollected;
        this.listener = listener;
        // Must run after isCollected is set and before initActionViews, which reads actions.
        this.actions = buildActions();

        initActionViews();
    }

    private DynamicDetailAction[] buildActions(){
        DynamicDetailAction action0;
        // An item already collected offers NOT_COLLECT, otherwise COLLECT; DELETE always comes
        // first.
        action0 = isCollected ? DynamicDetailAction.NOT_COLLECT : DynamicDetailAction.COLLECT;

        return new DynamicDetailAction[]{DynamicDetailAction.DELETE, action0};
    }

    private void initActionViews() {
        actionDivider.setVisibility(View.VISIBLE);
        actionPanel.setVisibility(View.VISIBLE);

        // 初始化功能点
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                final DynamicDetailAction action = actions[i];
                View v = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView iv = (ImageView) v.findViewById(R.id.ivShare);
                SkinManager2.getInstance().setImageDrawable(iv, action.getIconId());
                TextView tv = ((TextView) v.findViewById(R.id.tvShare));
                // The title width is capped at 52 dp and each button gets a 12 dp right margin,
                // both converted to pixels for the device.
                tv.setMaxWidth(DeviceUtils2.dpToPx(activity, 52f));
                tv.setText(action.getTitleId());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DeviceUtils2.dpToPx(activity, 12f);
                actionContainer.addView(v, layoutParams);
                v.setOnClickListener(new ItemClickListener(this,action));
            }
        }
    }

    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    public interface ActionListener2 {
        void onActionClick(DynamicDetailAction action);
    }
}
