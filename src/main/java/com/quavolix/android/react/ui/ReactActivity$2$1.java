/*
 * Handles a pick in the mini-tool more dialog. An index equal to the number of more entries,
 * accepted only when hasUri is true, adds a home-screen shortcut to the launch URI. Every other
 * index goes to the React view as an onMiniToolMoreDidSelected event.
 */
package com.quavolix.android.react.ui;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableNativeMap;
import com.oblatia.framework.ui.utils.MiniToolMoreDialog;

class ReactActivity$2$1 implements MiniToolMoreDialog.OnBottomActionListener {
    final ReactActivity$2 parent;

    ReactActivity$2$1(ReactActivity$2 parent) {
        this.parent = parent;
    }

    @Override
    public void doBottomActionByIndex(int index) {
        // && binds before ||. With hasUri true and three more entries, index 3 makes a shortcut
        // and index 1 goes to React. With no entries, only index 0 makes one. With hasUri false,
        // every index goes to React.
        if (parent.hasUri && (parent.activity.miniToolBean.more != null && parent.activity.miniToolBean.more.size() == index || (parent.activity.miniToolBean.more == null || parent.activity.miniToolBean.more.size() == 0) && index == 0)) {
            // Stays -1 when no tools_id was given; otherwise the Integer becomes its text, so 42
            // gives "42".
            String smallToolId = "-1";
            try {
                if (parent.activity.mToolsId != null) {
                    smallToolId = parent.activity.mToolsId + "";
                }
            } catch (Exception e) {
            }
            MiniToolMoreDialog.saveToolsId(smallToolId);
            String title = parent.activity.mUiTitle;
            if (!TextUtils.isEmpty(parent.activity.miniToolBean.topBar.toolTitle)) {
                title = parent.activity.miniToolBean.topBar.toolTitle;
            }
            if (!TextUtils.isEmpty(title)) {

                // The shortcut id is built from mUiTitle, even when the label came from the top
                // bar's toolTitle.
                MiniToolMoreDialog.addShortcut(parent.activity, parent.uri, "tools_id_" + parent.activity.mUiTitle, parent.activity.miniToolBean.topBar.shortcutIcon, title);
            } else {
                // With no title at all, the current time keeps this id apart from earlier
                // shortcuts, and a fixed default label is used.
                MiniToolMoreDialog.addShortcut(parent.activity, parent.uri, "tools_id_" + System.currentTimeMillis(), parent.activity.miniToolBean.topBar.shortcutIcon, "小工具");
            }

        } else {
            // If no React view has been rendered yet, the pick is dropped without notice.
            if (parent.activity.reactFragment != null && parent.activity.reactFragment.mReactView != null) {
                WritableNativeMap mp = new WritableNativeMap();
                mp.putInt("index", index);
                parent.activity.reactFragment.mReactView.emitEvent("onMiniToolMoreDidSelected", mp);
            }
        }
    }
}
