/*
 * Decides whether the system notification text color is light by building a throwaway
 * notification, turning its content view into real views, reading a text color from them, and
 * measuring how far that color lies from black. An AppCompatActivity context inflates the view's
 * layout resource, while any other context applies the RemoteViews into a FrameLayout and looks
 * for a placeholder text. Both paths fall back to the static defaultTextColor, which starts at 0
 * and is overwritten whenever the placeholder search finds its match.
 */
package com.velmefen.seeyou.notify;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationColorHelper {
    private static final String TAG = "a";
    /**
     * Shared fallback color: 0 until resolveDummyTextColor records a match, and returned by both
     * resolvers on any failure.
     */
    static int defaultTextColor;
    private static final double COLOR_DISTANCE_THRESHOLD = 180.0; // 相似颜色阈值
    private static final String CHANNEL_ID = "MEET_YOU_STATIC_NOTIFICATION_CHANNEL_ID_COLOR";

    private interface ViewVisitor {
        void visit(View view);
    }

    /**
     * 获取通知栏文字颜色
     */
    private static int getNotificationTextColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return resolveAppCompatTextColor(context);
        } else {
            return resolveDummyTextColor(context);
        }
    }

    private static int resolveAppCompatTextColor(Context context) {
        try {
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID).build();
            final RemoteViews remoteViews = notification.contentView;
            // A null contentView throws here, and the catch then returns defaultTextColor.
            final int layoutId = remoteViews.getLayoutId();
            final ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            TextView title = (TextView) layout.findViewById(android.R.id.title);
            if (title == null) {
                final List<TextView> textViews = new ArrayList<>();

                traverseViews(layout, new ViewVisitor() {
                    @Override
                    public void visit(View view) {
                        if (view instanceof TextView) {
                            textViews.add((TextView) view);
                        }
                    }
                });
                int size = textViews.size();
                int textViewIndex = 0;
                // Starting below any real size makes the first view win, and the strict comparison
                // keeps the earlier of equal sizes: sizes 14, 18, 18 pick index 1.
                float maxTextSize = Integer.MIN_VALUE;
                for (int i = 0; i < size; i++) {
                    float textSize = textViews.get(i).getTextSize();
                    if (textSize > maxTextSize) { // 字号最大的优先
                        maxTextSize = textSize;
                        textViewIndex = i;
                    }
                }
                // With no text views at all, get(0) throws and the catch returns defaultTextColor.
                return textViews.get(textViewIndex).getCurrentTextColor();
            }
            return title.getCurrentTextColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultTextColor;
    }

    private static int resolveDummyTextColor(Context context) {
        try {
            final String DUMMY_TITLE = "DUMMY_TITLE";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setContentText(DUMMY_TITLE);
            Notification notification = builder.build();
            final RemoteViews remoteViews = notification.contentView;
            if (remoteViews == null) {
                return defaultTextColor;
            }
            // Realizes the RemoteViews as actual views so their text colors can be read.
            final ViewGroup layout = (ViewGroup) remoteViews.apply(context, new FrameLayout(context));
            TextView title = (TextView) layout.findViewById(android.R.id.title);
            if (title == null) { // 遍历查找 dummy text
                traverseViews(layout, new ViewVisitor() {
                    @Override
                    public void visit(View view) {
                        if (view instanceof TextView) {
                            TextView tv = (TextView) view;
                            // Matching on the placeholder text finds the view that shows the
                            // content text; its color goes into the shared field, so later
                            // fallbacks reuse it, and if nothing matches the previous value is
                            // returned.
                            if (DUMMY_TITLE.equals(tv.getText().toString())) {
                                defaultTextColor = tv.getCurrentTextColor();
                            }
                        }
                    }
                });
                return defaultTextColor;
            }
            return title.getCurrentTextColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultTextColor;
    }

    /**
     * 判断两个颜色是否相似
     *
     * @param rgb1
     * @param rgb2
     * @return true表示相似，false表示不相似
     */
    private static boolean isColorSimilar(int rgb1, int rgb2) {
        // OR-ing in 0xff000000 fixes alpha at opaque before the channels are extracted.
        int r1 = Color.red(rgb1 | 0xff000000);
        int g1 = Color.green(rgb1 | 0xff000000);
        int b1 = Color.blue(rgb1 | 0xff000000);
        int r2 = Color.red(rgb2 | 0xff000000);
        int g2 = Color.green(rgb2 | 0xff000000);
        int b2 = Color.blue(rgb2 | 0xff000000);
        int r = r1 - r2;
        int g = g1 - g2;
        int b = b1 - b2;
        // Euclidean RGB distance: black against 0x666666 gives sqrt(3*102*102), about 176.7, below
        // 180 so similar; against 0x808080 it gives about 221.7, so not similar.
        double distance = Math.sqrt(r * r + g * g + b * b);
        return distance < COLOR_DISTANCE_THRESHOLD; // 0 表示完全相同
    }

    /**
     * 通知栏文字颜色是否为浅色
     */
    public static boolean isTextColorLight(Context context) {
        // Light means not close to black; a fallback color of 0 lies at distance 0 from black, so
        // it reports dark.
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    private static void traverseViews(View view, ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        // Visits a view before its children, depth first, so the visitor sees a parent before
        // anything inside it; a null view ends that branch.
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                traverseViews(childView, visitor);
            }
        }
    }

}
