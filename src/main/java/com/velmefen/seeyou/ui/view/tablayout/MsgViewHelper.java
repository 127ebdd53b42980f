/*
 * Sizes and fills a MsgView badge from a message count, choosing among a small dot, a fixed circle
 * and a wider pill.
 */
package com.velmefen.seeyou.ui.view.tablayout;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MsgViewHelper {

    /**
     * Makes the badge a square of the given side. The view must carry RelativeLayout.LayoutParams.
     */
    public static void setSize(final MsgView msgView, int height) {
        if (null == msgView) {
            return;
        }
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        lp.width = height;
        lp.height = height;
        msgView.setLayoutParams(lp);
    }

    /**
     * A count of zero or less shows an empty 5dp dot with no stroke. Counts 1–9 show an 18dp
     * circle; 10–99 show a wrap-width pill with 6dp side padding. Larger counts show "99+" in the
     * same pill. At density 2 the dot is 10px and the circle is 36px.
     */
    public static void setMessageCount(final MsgView msgView, int msg) {
        if (null == msgView) {
            return;
        }
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        final DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (msg <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if (msg > 0 && msg < 10) {
                lp.width = (int) (18 * dm.density);
                msgView.setText(msg + "");
            } else if (msg > 9 && msg < 100) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(msg + "");
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }
}
