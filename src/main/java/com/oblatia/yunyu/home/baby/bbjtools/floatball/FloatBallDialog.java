/*
 * Full-screen transparent dialog that lists float-ball entries as rows beside a vertical point,
 * each row showing an icon, a baby name and a running timer. show(List, int, int) copies and sorts
 * the entries and shows the dialog, which runs onCreate and binds the views. addView then inflates
 * one row per entry, places the content block after layout and animates each row. timeTaskTick is
 * called once by addView and then by the caller; it recomputes each row's time by index, so the
 * order of data must match the order of addViews' children. Tapping a row logs an analytics event,
 * then either posts a delete event or opens the row's URL, and closes the dialog.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.ball.FloatBallBean;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.home.baby.bbjtools.event.FloatBallDeleteBabyIdEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

/**
 * 悬浮球弹出框，可以控制左对齐或者右对齐，
 * <p>
 * 支持动画功能，默认务必调用{@link #show(List, int, int)}方法，需要实现{@link SecondTimerTask.OnTimerTaskListener}
 * 用于显示更新时刻
 */
public class FloatBallDialog extends Dialog implements View.OnClickListener, SecondTimerTask.OnTimerTaskListener {

    /**
     * Formats elapsed milliseconds as if they were a clock time. Because onCreate sets it to GMT,
     * 3,725,000 ms reads "01:02:05" with no local offset added.
     */
    private SimpleDateFormat     formatter = new SimpleDateFormat("HH:mm:ss");
    private LinearLayout         layout;
    private LinearLayout         content;
    private LinearLayout         addViews;
    /**
     * Sorted copy of the entries set only by show(List, int, int); index i matches child i of
     * addViews.
     */
    private List<FloatBallBean>  data;
    /**
     * Pixel margins that keep the content block inside layout; onCreate converts them from 46 sp
     * and 50 sp.
     */
    private int                  paddingTop;
    private int                  paddingBottom;

    public FloatBallDialog(Context context) {
        this(context, 0);
    }

    /**
     * A theme id of 0 makes Dialog fall back to its default theme.
     */
    private FloatBallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.bbj_dialog_floatball, null));
        // Zero dim and a transparent background leave the screen behind visible, and the
        // match-parent size lets layout catch taps anywhere to close the dialog.
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        layout = findViewById(R.id.layout);
        content = findViewById(R.id.content);
        addViews = findViewById(R.id.add_views);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        layout.setOnClickListener(this);
        paddingTop = DeviceUtils.spToPx(getContext(), 46);
        paddingBottom = DeviceUtils.spToPx(getContext(), 50);
        // Fades the whole backdrop in over 300 ms.
        ObjectAnimator set = ObjectAnimator.ofFloat(layout, "alpha", 0, 1);
        set.setDuration(300);
        set.start();
    }

    /**
     * @param data     要展示的悬浮球数据
     * @param y        中心点位置Y坐标
     * @param gravity: 左右对齐 {@link Gravity#START} 或者 {@link Gravity#RIGHT}
     */
    public void show(List<FloatBallBean> data, int y, int gravity) {
        // Copies the list so sorting does not reorder the caller's list; the comparator puts
        // larger first-record times first, e.g. 5000 before 3000.
        this.data = new ArrayList(data.size());
        this.data.addAll(data);
        Collections.sort(this.data, (floatBallBean, t1) -> (int) (t1.getFirstRecordTime() - floatBallBean.getFirstRecordTime()));
        // show() must come first because it runs onCreate, which binds addViews, content and
        // layout before addView uses them.
        show();
        addView(y, gravity);
    }

    @Override
    public void cancel() {
        // Clears the rows before closing so the next show rebuilds them from fresh data.
        addViews.removeAllViews();
        super.cancel();
    }

    private void addView(int y, int gravity) {
        // Removes old rows so a repeated show does not stack duplicates.
        addViews.removeAllViews();
        for (FloatBallBean child : data) {
            // Inflated without attaching; the row is added at the end of each loop pass.
            View childView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.bbj_dialog_floatball_item, addViews, false);
            LinearLayout linearLayout = childView.findViewById(R.id.layout);
            LoaderImageView image = childView.findViewById(R.id.image);
            TextView name = childView.findViewById(R.id.name);
            TextView time = childView.findViewById(R.id.time);
            //设置ui
            if (gravity == Gravity.START) {
                linearLayout.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.bbj_floatball_left_bg));
            } else {
                linearLayout.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.bbj_floatball_right_bg));
            }
            ImageOptions options = new ImageOptions();
            options.placeholder = R.drawable.bbj_floatball_defalut_icon;
            ImageLoader.getInstance().loadImageWithUrl(
                    getContext(),
                    image,
                    child.getEventIconUrl(),
                    options,
                    null);
            name.setText(child.getBabyName());
            time.setText("00:00:00");
            linearLayout.setOnClickListener(v -> {
                // Logs action 2 with the mapped info id before the existence check, so the tap is
                // counted in both branches.
                onEvent(child.getBabyId(), 2, getInfoId(child.getEventId()));
                if (!isBabyIdExist(child.getBabyId())) {//需要判断宝宝是否已经被删除
                    ToastUtils.showToastSafe(AppContextHolder.getContext(), "你已不在" + child.getBabyName() + "的亲友列表中");
                    // Listeners receive the id parsed to a long with LOCAL_DELETE so they can drop
                    // this baby's ball.
                    EventBus.getDefault().post(new FloatBallDeleteBabyIdEvent(FloatBallDeleteBabyIdEvent.LOCAL_DELETE, Long.parseLong(child.getBabyId())));
                } else {
                    try {
                        //按宝宝生日替换URL中的birthday参数
                        String url = child.getEventUrl();
                        List<BabyModel> babyModels = BabyInfoController.getInstance().getBabyList();
                        for (BabyModel babyModel : babyModels) {
                            if (String.valueOf(babyModel.getBabyId()).equals(child.getBabyId())) {
                                url = buildUrl(url, babyModel.getBirthday());
                                break;
                            }
                        }
                        floatBallJumpUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during the lookup or the rewrite falls back to the row's
                        // original URL.
                        floatBallJumpUrl(child.getEventUrl());
                    }
                }
                // Closes the dialog after either branch.
                cancel();
            });
            addViews.addView(childView);
        }
        // Aligns the rows horizontally toward the ball's side.
        content.setGravity(gravity);
        // Posted so that content and layout have measured heights before the position is computed.
        content.post(() -> {
            int statusHeght = FloatBallWindowManager.getStatusHeight(getContext());
            // The top margin starts as y plus the status bar height and is then clamped. If y <=
            // paddingTop it becomes paddingTop. If y plus the content height reaches layout height
            // minus paddingBottom, the block is pinned above the bottom padding, and this check
            // overrides the first. Example: layout 2000, paddingBottom 150, content 600, y 1500:
            // 2100 >= 1850, so top = 1250.
            int top = y + statusHeght;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
            top = y <= paddingTop ? paddingTop : top;
            top = (y + content.getHeight()) >= (layout.getHeight() - paddingBottom) ? layout.getHeight() - paddingBottom - content.getHeight() : top;
            params.topMargin = top;
            content.setLayoutParams(params);
            for (int i = 0; i < addViews.getChildCount(); i++) {
                View view = addViews.getChildAt(i);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1);
                // Each row starts at half scale, shifted half its width toward the ball's side and
                // half its height up, then returns to place over 150 ms, so the rows seem to grow
                // out of the ball.
                float toX = gravity == Gravity.RIGHT ? view.getWidth() * 0.5f : -view.getWidth() * 0.5f;
                ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", toX, 0);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight() * 0.5f, 0);
                set.setDuration(150);
                set.setInterpolator(new LinearInterpolator());
                set.playTogether(scaleX, scaleY, translationX, translationY);
                set.start();
            }
        });
        // Ticks at once so the rows show current times instead of the 00:00:00 placeholder.
        timeTaskTick(formatter);
    }

    /**
     * Maps event ids to analytics info ids; ids not listed, such as 3 or 4, keep the default 301.
     */
    private int getInfoId(int eventId) {
        int infoId = 301;
        switch (eventId) {
            case 1:
                infoId = 301;
                break;
            case 2:
                infoId = 302;
                break;
            case 7:
                infoId = 313;
                break;
            case 5:
                infoId = 314;
                break;
            case 6:
                infoId = 315;
                break;
            case 8:
                infoId = 316;
                break;
        }
        return infoId;
    }

    /**
     * 根据宝宝Id判断该宝宝是否还存在，
     */
    private boolean isBabyIdExist(String eventBabyId) {
        List<BabyModel> babyModels = BabyInfoController.getInstance().getBabyList();
        for (BabyModel babyModel : babyModels) {
            if (String.valueOf(babyModel.getBabyId()).equals(eventBabyId)) {
                Logger2.i("FloatBallWebViewImp", "babyId 存在:" + babyModel);
                return true;
            }
        }
        return false;
    }

    /**
     * 修改URL中的birthday参数
     */
    private String buildUrl(String url, long birthday) {
        StringBuilder builder = new StringBuilder();
        try {
            String[] urlParts = url.split("\\?");
            builder.append(urlParts[0]).append("?");
            String[] queryParams = urlParts[1].split("&");
            for (String s : queryParams) {
                if (s.contains("birthday")) {
                    builder.append(s.split("=")[0]).append("=").append(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date(birthday)));
                } else {
                    builder.append(s);
                }
                builder.append("&");
            }
            String result = builder.toString();
            // Drops the trailing '&' added after the last parameter.
            result = result.substring(0, result.length() - 1);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 悬浮球URL跳转
     */
    private void floatBallJumpUrl(String url) {
        // Opens the router's web/pure page with the URL, simple set to 1 and a status bar style of
        // 1.
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        paramsHashMap.put("url", url);
        paramsHashMap.put("simple", 1);
        HashMap<String, Object> statusBarInfo = new HashMap<>();
        statusBarInfo.put("style", 1);
        paramsHashMap.put("statusBarInfo", statusBarInfo);
        Router.getInstance().navigate("oblatia", "web/pure", paramsHashMap);
    }

    @Override
    public void onClick(View v) {
        // Only layout is registered, so a tap on the backdrop closes the dialog.
        cancel();
    }

    @Override
    public void timeTaskTick(SimpleDateFormat formatter) {
        // Skips the tick once the dialog is closed, so ticks that arrive after it closes leave the
        // views alone.
        if (!isShowing()) return;
        for (int i = 0; i < data.size(); i++) {
            FloatBallBean child = data.get(i);
            long counting;
            //如果是暂停状态，
            if (child.getCounting() == 2) {
                counting = child.getCountingNumber();
            } else {//否则按开始时间累加
                counting = (System.currentTimeMillis() - child.getStartTime()) / 1000L + child.getCountingNumber();
            }
            //事件1需要根据当前计时侧，以最大时长加上另一侧时长作为上限
            if (child.getEventId() == 1) {
                if (child.getCountingPos() == 1) {
                    counting = Math.min(counting, child.getEventMaxTime() + child.getCountingRight());
                } else {
                    counting = Math.min(counting, child.getEventMaxTime() + child.getCountingLeft());
                }
            } else {//否则使用最大值
                counting = Math.min(counting, child.getEventMaxTime());
            }
            // Seconds become milliseconds for the formatter.
            counting *= 1000L;
            // The row is looked up by the same index; the null checks skip an index that has no
            // row.
            View childView = addViews.getChildAt(i);
            if (childView != null) {
                TextView time = childView.findViewById(R.id.time);
                if (time != null) {
                    final long finalCounting = counting;

                    //计时超过一天显示24:00:00
                    time.post(() -> {
                        if (86400000L <= finalCounting) {
                            time.setText("24:00:00");
                        } else {
                            time.setText(formatter.format(new Date(finalCounting)));
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends one "/event" analytics record with a fixed info_type of 46 and the given baby, action
     * and info id.
     */
    private void onEvent(String babyId, int action, int event) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("baby_id", babyId);
        eventParams.put("info_type", 46);
        eventParams.put("info_id", event);
        eventParams.put("action", action);
        eventParams.put("event", "home_wygjxfc_icon");
        GaIntlController.INSTANCE.onEvent("/event", eventParams);
    }
}
