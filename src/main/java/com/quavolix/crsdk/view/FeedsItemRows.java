/*
 * Builds in code the views that the feed ad row classes share. Each helper adds its view to the
 * given parent and returns it, so the row can keep it in a public field. A row calls the helpers
 * in the order its parts appear from top to bottom: gap and line, the padded body, the header line
 * inside it, then text and media, then line and gap again. The dividers start hidden, so the feed
 * decides for each position which of them to show. The array that addHeader returns has a fixed
 * order, and callers cast its elements by index.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * Builds the common parts of the feed ad rows (FeedsRectItemView, FeedsVTItemView, ...): the
 * dividers around a row and its header line of avatar, advertiser name, ad tag and close button.
 */
final class FeedsItemRows {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private FeedsItemRows() {
    }

    /** A divider line, hidden until the feed shows it. */
    static View addLine(LinearLayout parent) {
        // Math.max keeps the line at least 1 pixel high, even when half a dp converts to 0 pixels
        // on a low-density screen.
        return addDivider(parent, Math.max(1, DeviceUtils2.dpToPx(parent.getContext(), 0.5f)));
    }

    /** A gap between rows, hidden until the feed shows it. */
    static View addGap(LinearLayout parent) {
        return addDivider(parent, DeviceUtils2.dpToPx(parent.getContext(), 8));
    }

    /**
     * Shared by addLine and addGap. The divider is added at full width and set to GONE, so it
     * takes no space until the feed makes it visible.
     */
    private static View addDivider(LinearLayout parent, int height) {
        View divider = new View(parent.getContext());
        SkinManager2.getInstance().setBackgroundColor(divider, R.color.black_f);
        divider.setVisibility(View.GONE);
        parent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return divider;
    }

    /** The row's body, which takes the click: a padded vertical container. */
    static LinearLayout addContainer(LinearLayout parent) {
        Context context = parent.getContext();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The same 12 dp padding goes on all four sides of the body.
        int padding = DeviceUtils2.dpToPx(context, 12);
        container.setPadding(padding, padding, padding, padding);
        parent.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /** The header line; returns {avatar, name, tag, close}. */
    static View[] addHeader(LinearLayout container) {
        Context context = container.getContext();
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int avatarSize = DeviceUtils2.dpToPx(context, 20);
        LoaderImageView avatar = new LoaderImageView(context);
        header.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        TextView name = new TextView(context);
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        // The name has width 0 and weight 1, so it fills whatever width the avatar, tag and close
        // button leave, and it is cut with an ellipsis on one line. This keeps the tag and the
        // close button pinned at the right end of the line.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nameParams.leftMargin = DeviceUtils2.dpToPx(context, 6);
        header.addView(name, nameParams);
        TextView tag = new TextView(context);
        header.addView(tag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int closeSize = DeviceUtils2.dpToPx(context, 16);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeParams.leftMargin = DeviceUtils2.dpToPx(context, 8);
        header.addView(close, closeParams);
        container.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The order is avatar, name, tag, close. Row constructors cast element 0 to
        // LoaderImageView and elements 1 and 2 to TextView, so changing this order breaks them.
        return new View[]{avatar, name, tag, close};
    }

    /** The row's text, up to three lines. */
    static TextView addContent(LinearLayout container) {
        Context context = container.getContext();
        TextView content = new TextView(context);
        // Longer text is cut with an ellipsis at the end of the third line.
        content.setMaxLines(3);
        content.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils2.dpToPx(context, 8);
        container.addView(content, params);
        return content;
    }

    /** A picture under the text, as wide as the row. */
    static LoaderImageView addImage(ViewGroup parent) {
        Context context = parent.getContext();
        LoaderImageView image = new LoaderImageView(context);
        // Center crop fills the full width and crops any overflow instead of stretching the image.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils2.dpToPx(context, 8);
        parent.addView(image, params);
        return image;
    }
}
