/*
 * Puts a small icon over a target view at one of five spots. The badge starts hidden, and show
 * must run once the target has a parent. Until then attach returns without doing anything, and the
 * next show tries again. After the first successful attach, show and hide only switch visibility.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 头像、图片上的角标。
 */
public class SearchStickHeader {

    /**
     * 贴在目标视图上的小图标。第一次 show 时把目标换成一个 FrameLayout（沿用目标的位置与布局参数），
     * 目标与角标都放进去；位置 1 左上、2 右上、3 左下、4 右下、5 居中。
     */
    public static class BadgeImageView extends AppCompatImageView {
        private final View target;
        /**
         * Any value other than 1, 2, 3 or 5 falls back to bottom-end, so the default 4 puts the
         * badge at the bottom right.
         */
        private int position = 4;

        public BadgeImageView(Context context, View target) {
            super(context);
            this.target = target;
            setVisibility(View.GONE);
        }

        public void setBadgePosition(int position) {
            this.position = position;
            // Before the first successful show the badge has no FrameLayout params, so the
            // position is only stored here; gravity() applies it when attach adds the badge.
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity();
                requestLayout();
            }
        }

        private int gravity() {
            switch (position) {
                case 1:
                    return Gravity.TOP | Gravity.START;
                case 2:
                    return Gravity.TOP | Gravity.END;
                case 3:
                    return Gravity.BOTTOM | Gravity.START;
                case 5:
                    return Gravity.CENTER;
                default:
                    return Gravity.BOTTOM | Gravity.END;
            }
        }

        public void show() {
            // A null parent means attach has not yet succeeded; once the badge sits in its
            // container, this check stops a second wrap.
            if (getParent() == null) {
                attach();
            }
            setVisibility(View.VISIBLE);
        }

        public void hide() {
            setVisibility(View.GONE);
        }

        private void attach() {
            ViewParent parent = target == null ? null : target.getParent();
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) parent;
            // The index and layout params are read before the target is removed, so the container
            // takes exactly the target's slot and size in the old parent.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, params);
            // The target fills the container and the badge is added after it, so the badge is
            // drawn on top.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
        }
    }
}
