/*
 * Share task whose share screen contains an editable text box. setupView calls onPrepareViews,
 * then bindEditView, then onViewsBound. bindEditView fills the title bar, pre-fills and trims the
 * text, and keeps the remaining-count view up to date. The title bar's send button is a
 * SendClickListener that checks the length again and then calls prepareShareTask.
 * startEditActivity opens ShareActivity, keyed by share type and info, to show this screen.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareControllerFactory;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareActivity;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;

public abstract class ShareWithEditViewController extends ShareTask {




    public ShareWithEditViewController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    /**
     * Limit in counted units. The counter below shows half of the remaining units.
     */
    abstract int getMaxCount();

    protected abstract String getEditTitle();

    /**
     * Strict check: with maxCount 280, a length of 279 passes and 280 fails.
     */
    final boolean isWithinLimit(int length, int maxCount) {
        return (maxCount - length > 0);
    }

    @Override
    protected boolean isEditEnabled() {
        return false;
    }

    /**
     * Hook that runs after bindEditView. It does nothing by default.
     */
    public void onViewsBound(View[] views) {

    }

    /**
     * Hook that runs before bindEditView. It does nothing by default.
     */
    public void onPrepareViews() {

    }

    /**
     * Expects views[0] to be a TitleBarCommon, views[1] an EditText and views[2] a TextView. Other
     * types cause a ClassCastException.
     */
    protected void bindEditView(final Context context, final BaseShareInfo info, final View[] views) {
        TitleBarCommon titleBar = (TitleBarCommon) views[0];
        final EditText editText = (EditText) views[1];
        final TextView countView = (TextView) views[2];

        titleBar.setTitle(getEditTitle());
        final int maxCount = getMaxCount();

        String defaultContent = info.getContent();
        // The check uses the char length (a Chinese char counts 2), but truncation keeps the first maxCount / 2 - 1 characters.
        // Example: maxCount 280 keeps 139 characters plus "...".
        if (!isWithinLimit(StringUtil.getCharLength(info.getContent()), maxCount)) {
            defaultContent = info.getContent().substring(0, (maxCount / 2) - 1) + "...";
            ToastUtils2.showToastSafe(context,
                    context.getString(R.string.share_count_limit, maxCount));
        }
        // The listener is added before setText so the pre-filled text also updates the counter.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isWithinLimit(ShareTask.countTextLength(s.toString()), maxCount)) {
                    countView.setTextColor(Color.BLACK);
                } else {
                    countView.setTextColor(Color.RED);
                }
                // Shows half of the remaining units. With maxCount 280 and a counted length of
                // 100, it shows 90.
                countView.setText("  " + ((maxCount - ShareTask.countTextLength(s.toString())) / 2));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setText(defaultContent);
        if (StringUtils.isNotEmpty(defaultContent)) {
            // Puts the cursor after the pre-filled text.
            editText.setSelection(defaultContent.length());
        }
        countView.setTextColor(Color.BLACK);
        // Sets the starting count directly, using the same formula as the watcher but without its
        // leading spaces.
        countView.setText("" + ((maxCount - ShareTask.countTextLength(defaultContent)) / 2));
        titleBar
                .setRightIconRes(R.drawable.selector_publish_send)
                .setRightClickListener(new SendClickListener(this, editText, maxCount, context));
    }

    public void setupView(Context context, View[] views) {
        onPrepareViews();

        bindEditView(context, info, views);

        onViewsBound(views);
    }

    @Override
    public TaggedValueHolder<String> startEditActivity() {
        ShareActivity.start(activity, ShareControllerFactory.buildCacheKey(getShareType(),
                getShareInfo()));
        TaggedValueHolder<String> result = new TaggedValueHolder<>();
        result.setSelected(true);
        return result;
    }
}
