/*
 * Custom vertical card that renders one chat message as a list. bindData picks a branch by
 * media_type: 1001 to 1003 and 1005 set a title, and 1006 shows a time and a promotion hint
 * instead. It parses the JSON content with Gson into a list model, copies the entries into the
 * shared items list and hands that list to one of two adapters. Hot-question cards (1005) get a
 * fresh SeeMoreAdapter on each bind, while the other types reuse a single YiMeiOptionCardAdapter.
 * Empty content, a null or empty list, or any exception hides the whole card.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicListModel;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Card with a titled list of diaries, products, topics, hot questions or push links.
 */
public class YiMeiOptionCardView extends LinearLayout {

    private TextView titleText;

    private TextView hintText;

    private TextView timeText;

    private RecyclerView recyclerView;

    private LinearLayout titleLayout;

    private View divider;

    /**
     * This list is shared with whichever adapter is set, so clearing and refilling it in bindData
     * changes what that adapter shows.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private YiMeiOptionCardAdapter adapter;

    /**
     * Rebuilt on every hot-question bind; only the latest instance is kept.
     */
    private SeeMoreAdapter listAdapter;

    /**
     * Expanded state of the hot-question list. It survives across binds because each new
     * SeeMoreAdapter starts from it and reports changes back through the callback.
     */
    private boolean expanded = false;

    public YiMeiOptionCardView(Context context) {
        super(context);
        initView();
    }

    public YiMeiOptionCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YiMeiOptionCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_yimei_option_parent_view, this);

        setOrientation(LinearLayout.VERTICAL);

        divider = findViewById(R.id.line);
        titleText = findViewById(R.id.layout_yimei_card_title);

        recyclerView = findViewById(R.id.layout_yimei_card_list);
        titleLayout = findViewById(R.id.layout_yimei_card_title_view);
        hintText = findViewById(R.id.layout_yimei_card_msg_hint);
        timeText = findViewById(R.id.layout_yimei_card_msg_time);

        // Vertical scrolling is turned off, so the list never scrolls on its own and, with
        // auto-measure, is sized to show all of its rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The view ends up GONE for null or empty content, a null or empty list, or any exception
     * while parsing or binding. Otherwise it is set VISIBLE, which undoes a GONE left by an
     * earlier bind.
     */
    public void bindData(ChatModel model, int hospitalId, YiMeiQuestionViewHolder.QuestionSelectListener listener) {
        if (model == null || TextUtils.isEmpty(model.content)) {
            setVisibility(View.GONE);
            return;
        }

        try {
            // diary list
            if (model.media_type == 1001) {
                titleLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // The 8dp left margin is set again on each bind because the hot-question branch
                // changes the same layout params to 16dp.
                LinearLayout.LayoutParams params = (LayoutParams) titleText.getLayoutParams();
                params.leftMargin = DeviceUtils2.dpToPx(getContext(), 8.0F);
                titleText.setLayoutParams(params);
                titleText.setText("日记");
                YiMeiNotebookListModel notebookModel = new Gson().fromJson(model.content, YiMeiNotebookListModel.class);
                if (notebookModel == null) {
                    setVisibility(View.GONE);
                    return;
                }

                // A list that parses but is null or empty hides the card rather than showing a
                // title with no rows.
                if (notebookModel.list == null || notebookModel.list.size() <= 0) {
                    setVisibility(View.GONE);
                    return;
                }

                // The list is cleared only after validation succeeds, so an early return leaves
                // the previous entries in place.
                items.clear();
                items.addAll(notebookModel.list);
            }

            // product list
            if (model.media_type == 1002) {
                titleLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LayoutParams) titleText.getLayoutParams();
                params.leftMargin = DeviceUtils2.dpToPx(getContext(), 8.0F);
                titleText.setLayoutParams(params);

                titleText.setText("项目");
                YiMeiProductListModel productListModel = new Gson().fromJson(model.content, YiMeiProductListModel.class);
                if (productListModel == null) {
                    setVisibility(View.GONE);
                    return;
                }

                if (productListModel.list == null || productListModel.list.size() <= 0) {
                    setVisibility(View.GONE);
                    return;
                }

                items.clear();
                items.addAll(productListModel.list);
            }

            // topic list
            if (model.media_type == 1003) {
                titleLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LayoutParams) titleText.getLayoutParams();
                params.leftMargin = DeviceUtils2.dpToPx(getContext(), 8.0F);
                titleText.setLayoutParams(params);

                titleText.setText("帖子");
                YiMeiTopicListModel topicListModel = new Gson().fromJson(model.content, YiMeiTopicListModel.class);
                if (topicListModel == null) {
                    setVisibility(View.GONE);
                    return;
                }

                if (topicListModel.list == null || topicListModel.list.size() <= 0) {
                    setVisibility(View.GONE);
                    return;
                }

                items.clear();
                items.addAll(topicListModel.list);
            }

            // hot question list
            if (model.media_type == 1005) {
                // Hot questions use a 16dp title indent and no divider.
                divider.setVisibility(GONE);
                LinearLayout.LayoutParams params = (LayoutParams) titleText.getLayoutParams();
                params.leftMargin = DeviceUtils2.dpToPx(getContext(), 16.0F);
                titleText.setLayoutParams(params);
                titleText.setText("大家都在问");
                YiMeiHotQuestionListModel topicListModel = new Gson().fromJson(model.content, YiMeiHotQuestionListModel.class);
                if (topicListModel == null) {
                    setVisibility(View.GONE);
                    return;
                }

                if (topicListModel.list == null || topicListModel.list.size() <= 0) {
                    setVisibility(View.GONE);
                    return;
                }

                items.clear();
                items.addAll(topicListModel.list);
            }

            // push card with links
            if (model.media_type == 1006) {
                // Push cards hide the title row and show the message time instead, plus the
                // promotion hint when one is present.
                titleLayout.setVisibility(GONE);

                YiMeiPushCardListModel cardList = new Gson().fromJson(model.content, YiMeiPushCardListModel.class);
                if (cardList == null || cardList.links.isEmpty()) {
                    setVisibility(View.GONE);
                    return;
                }

                // msg_time arrives as a string and is converted with StringUtils.parseLong before
                // it is formatted for display.
                timeText.setText(TimeFormatUtil.formatSmartTime(StringUtils.parseLong(model.msg_time)));
                timeText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(model.promotion)) {
                    hintText.setText(model.promotion);
                    hintText.setVisibility(VISIBLE);
                } else {
                    hintText.setVisibility(GONE);
                }
                items.clear();
                items.addAll(cardList.links);
            } else {
                timeText.setVisibility(GONE);
                hintText.setVisibility(GONE);
            }
            setVisibility(View.VISIBLE);

            // A new SeeMoreAdapter is built on each bind with the current expanded flag, so a
            // hot-question card keeps its expanded or collapsed state when this view is bound
            // again.
            if (model.media_type == 1005) {
                listAdapter = new SeeMoreAdapter(getContext(), items, listener, expanded, new OnExpandedChangeListener() {
                    @Override
                    public void onExpandedChanged(boolean expand) {
                        expanded = expand;
                    }
                });
                listAdapter.setHospitalId(hospitalId);
                recyclerView.setAdapter(listAdapter);
                recyclerView.setNestedScrollingEnabled(false);
            } else {
                // The adapter is created once around items. Later binds only update its mode with
                // the hospital id and call notifyDataSetChanged, because the list it holds is the
                // same instance that was just refilled.
                if (adapter == null) {
                    adapter = new YiMeiOptionCardAdapter(getContext(), items);
                    adapter.setMode(hospitalId);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setMode(hospitalId);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception exception) {
            // Any parse or cast error, including malformed JSON, hides the card instead of
            // propagating.
            exception.printStackTrace();
            setVisibility(View.GONE);
        }
    }

    /**
     * Passed to SeeMoreAdapter; its calls update the expanded field.
     */
    public interface OnExpandedChangeListener {
        void onExpandedChanged(boolean current);
    }

}
