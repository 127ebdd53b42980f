/*
 * Builds a bottom menu once, in its main constructor. It inflates the layout and adds one row per
 * BottomDialogItem in list order. It wires the cancel view and each row to dismiss, then places
 * and sizes the window. Rows capture their index and item at build time, so later changes to the
 * list do not reach them. The item listener is read at click time, so it can be set any time
 * before a click.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

import java.util.List;

/**
 * 底部菜单：可选标题与提示，每项一行，最后是取消。点一项先关闭再回调位置与文字。
 */
public class BottomDialog extends VelmefenDialog {
    private final List<BottomDialogItem> items;
    private BottomDialogItemListener listener;
    private TextView tvTitle;
    private TextView tvTip;
    private TextView tvCancel;

    public BottomDialog(Activity activity, List<BottomDialogItem> items) {
        // Defaults to bottom gravity at full width, since 100 maps to MATCH_PARENT.
        this(activity, items, Gravity.BOTTOM, 100);
    }

    public BottomDialog(Activity activity, List<BottomDialogItem> items, boolean cancelable) {
        this(activity, items);
        // One flag controls both back-key cancel and outside-touch cancel.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * layoutgravity places the window; percent is its width as a share of the screen width.
     */
    public BottomDialog(Activity activity, List<BottomDialogItem> items, int layoutgravity, int percent) {
        super(activity, R.style.BaseBottomDialog);
        this.items = items;
        // getLayoutId is called during construction, so an override runs before the subclass's own
        // fields are set.
        setContentView(getLayoutId());
        tvTitle = findViewById(R.id.bottom_dialog_title);
        tvTip = findViewById(R.id.bottom_dialog_tip);
        tvCancel = findViewById(R.id.bottom_dialog_cancel);
        // Cancel only dismisses; the item listener hears nothing.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogEx();
            }
        });
        LinearLayout container = findViewById(R.id.bottom_dialog_items);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // items must be non-null. An empty list leaves the title, tip and cancel views with no
        // rows.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final BottomDialogItem item = items.get(i);
            TextView view = (TextView) inflater.inflate(R.layout.layout_bottom_dialog_item, container, false);
            view.setText(item.getLabel());
            // textColor is a colour resource id resolved here; 0 keeps the row layout's own
            // colour.
            if (item.textColor != 0) {
                view.setTextColor(activity.getResources().getColor(item.textColor));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back. position is the index in items, and name is
                    // the item's title, or its text when the title is null.
                    dismissDialogEx();
                    if (listener != null) {
                        listener.onItemClick(position, item.getLabel());
                    }
                }
            });
            container.addView(view);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(layoutgravity);
            // For example, percent 80 on a 1080 px wide screen gives 864 px, and 100 or more fills
            // the width. The height always wraps its content.
            int width = percent >= 100 ? ViewGroup.LayoutParams.MATCH_PARENT
                    : activity.getResources().getDisplayMetrics().widthPixels * percent / 100;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The dialog's layout; it must hold the title, tip, items and cancel views of layout_bottom_dialog. */
    public int getLayoutId() {
        return R.layout.layout_bottom_dialog;
    }

    public BottomDialog setItemListener(BottomDialogItemListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomDialog setOnItemClickListener(BottomDialogItemListener listener) {
        return setItemListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends the platform setTitle to this dialog's own title view instead of the window title.
        setTitleText(title == null ? null : title.toString());
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
        // Null or empty text hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleVisible(boolean visible) {
        // Changes only visibility; the title text stays as it was.
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTip(String tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /** The dialog's own layout (the root of layout_bottom_dialog). */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        // Falls back to the content frame itself when it has no child, and returns null when the
        // frame is not found.
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getCancelView() {
        return tvCancel;
    }

    /**
     * Any exception from dismiss is printed and not rethrown.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BottomDialogItemListener {
        /**
         * position is the row's index in the items list given to the constructor.
         */
        void onItemClick(int position, String name);
    }
}
