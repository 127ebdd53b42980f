/*
 * Horizontal strip of option cards in a RecyclerView. bindOptions hides the strip for null or
 * empty models; otherwise it shows it, creates the YiMeiOptionsAdapter on first use over this
 * view's own options list, passes the hospital id, and refills that list from the models before
 * notifying the adapter.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModels;

import java.util.ArrayList;
import java.util.List;

public class YiMeiChatOptionsView extends LinearLayout {

    private RecyclerView optionsView;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<YiMeiOptionModel> options = new ArrayList<>();
    private YiMeiOptionsAdapter adapter;
    private OptionSelectListener listener;

    public YiMeiChatOptionsView(Context context) {
        super(context);

        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.layout_yimei_chat_options, this);

        optionsView = (RecyclerView) this.findViewById(R.id.yimei_chat_options_view);

        optionsView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false));

    }

    public void bindOptions(YiMeiOptionModels models, Activity activity) {
        if (models == null || models.list == null || models.list.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        if (adapter == null) {
            // The adapter and the activity it receives are fixed by the first non-empty bind;
            // activities passed later are ignored.
            adapter = new YiMeiOptionsAdapter(activity, options);
            // The listener is copied into the adapter only here, so setOnOptionCardListener must
            // be called before the first non-empty bindOptions to take effect.
            adapter.setSelectListener(listener);
            optionsView.setAdapter(adapter);
        }
        adapter.setHospitalId(models.hospital_id);
        options.clear();
        options.addAll(models.list);
        adapter.notifyDataSetChanged();

    }

    public void setOnOptionCardListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public YiMeiChatOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YiMeiChatOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
