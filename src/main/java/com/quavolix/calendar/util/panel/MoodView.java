/*
 * Shows a row of five mood icons for the calendar record panel and saves the mood the user picks.
 * A click goes through ClickAspect to toggleMoodTag, which flips the icon's Boolean tag and hands
 * it to handleMoodChecked; that writes the mood into mCalendarModel.record, redraws the icons,
 * reports statistics and saves the record. updateMoodSelection is the single place that draws the
 * icons, either with a one-shot animation or with a still hover background. The animating flag and
 * currentLoaderOptions are shared between the animation listener, fillData and the page-status
 * event, so a running animation can be stopped and replaced by the still image.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;
import calendar.holder.TypeHolder;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.procotol.InviteCommentImp;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoodView extends BasePanelView implements View.OnClickListener {

    private LoaderImageView normalView;//一般

    private LoaderImageView kissView;//亲亲哒

    private LoaderImageView happyView;//开心

    private LoaderImageView cryView;//哭

    private LoaderImageView angryView;//生气

    private TextView moodTitleTv;//心情item标题

    private ViewGroup moodContainer;//心情item容器

    /**
     * Set while an animation plays, so a redraw with playAnim false does not overwrite the frames;
     * onAnimationStop sets the final background itself.
     */
    private boolean animating = false; // 是否正在播放动画
    /**
     * 心情未选中时的资源Id
     */
    private int normalResIds[] = {R.drawable.record_btn_mood1, R.drawable.record_btn_mood2, R.drawable.record_btn_mood3, R.drawable.record_btn_mood4, R.drawable.record_btn_mood5};

    /**
     * 动画图片的资源Id
     */
    private int pressedResIds[] = {R.drawable.record_btn_mood1_dy, R.drawable.record_btn_mood2_dy, R.drawable.record_btn_mood3_dy, R.drawable.record_btn_mood4_dy, R.drawable.record_btn_mood5_dy};

    /**
     * Kept so onCalendarPageStatus can turn off playAnimation on the options of the animation that
     * is running.
     */
    private ImageOptions currentLoaderOptions = null;//动画loading的options

    public MoodView(Context context) {
        super(context);
        // Must run in the constructor, because the icon fields stay null until it has inflated the
        // layout.
        initViews();
    }

    /**
     * Passing false stores mood -1 and then redraws with -1, which matches none of the icon ids,
     * so all five icons go back to unselected. Any exception is logged and the rest of the steps
     * are skipped.
     */
    private void handleMoodChecked(int moodViewId, boolean isChecked) {
        try {
            Logger2.info("panelHelper", "handleClickXinqing isChecked:" + isChecked);
            EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "jl-xq", -334, null);
            if (isChecked) {
                mCalendarModel.record.setMoodByType(moodViewId);
                updateMoodSelection(moodViewId, true, true);
            } else {
                mCalendarModel.record.setMoodByType(-1);
                updateMoodSelection(-1, true, true);
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Reports the stored mood plus one, so the selected mood index is sent 1-based.
            params.put("feeling", mCalendarModel.record.getmMood() + 1);
            biRecordClick(params);
            // The record is saved first; calendar listeners are notified only from the callback,
            // after the save.
            super.updateRecord(new RecordUpdateCallback() {
                @Override
                public void run() {
                    CalendarController.getInstance().notifyListeners();
                }
            });
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMoodSelection(int moodViewId, boolean toastNeed, boolean playAnim) {
        try {
            // The order of this list fixes the index into normalResIds, pressedResIds and
            // moodHoverResIds: normal 0, kiss 1, happy 2, angry 3, cry 4.
            List<LoaderImageView> list = new ArrayList<>();
            list.add(normalView);
            list.add(kissView);
            list.add(happyView);
            list.add(angryView);
            list.add(cryView);

            for (int i = 0; i < list.size(); i++) {
                // Each icon has its own try, so a failure on one icon still lets the others be
                // redrawn.
                try {
                    final LoaderImageView moodIcon = list.get(i);
                    // Icons that are not picked get tag false, which toggleMoodTag later flips to
                    // true on the next click.
                    if (moodIcon.getId() != moodViewId) {
                        moodIcon.setTag(false);
                        moodIcon.setBackgroundResource(normalResIds[i]);
                        moodIcon.setImageResource(-1);
                    } else {
                        moodIcon.setTag(true);
                        if (playAnim) {
                            playMoodAnimation(i,moodIcon);

                        } else {
                            // If an animation is still running, this leaves the background alone;
                            // onAnimationStop applies the same hover image when it ends.
                            if (!animating) {
                                moodIcon.setBackgroundResource(moodHoverResIds[i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // fillData passes false here, so restoring the saved mood on screen shows no toast.
            if (!toastNeed)
                return;
            if (moodViewId == R.id.checkNormal) {
                // Only the normal and kiss moods also show the invite-comment prompt, with
                // argument 3, before their toast.
                ProtocolInterpreter.getDefault().create(InviteCommentImp.class).showInviteComment(mContext, 3);
                ToastUtils2.showToast(mActivity, DynamicLangController.getString(R.string.mood_normal));
            } else if (moodViewId == R.id.checkKiss) {
                ProtocolInterpreter.getDefault().create(InviteCommentImp.class).showInviteComment(mContext, 3);
                ToastUtils2.showToast(mActivity, DynamicLangController.getString(R.string.mood_kiss));
            } else if (moodViewId == R.id.checkHappy) {
                ToastUtils2.showToast(mActivity, DynamicLangController.getString(R.string.mood_happy));
            } else if (moodViewId == R.id.checkAngry) {
                ToastUtils2.showToast(mActivity, DynamicLangController.getString(R.string.mood_angry));
            } else if (moodViewId == R.id.checkCry) {
                ToastUtils2.showToast(mActivity, DynamicLangController.getString(R.string.mood_cry));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 每个心情选中后显示的资源Id
     */
    public static int[] moodHoverResIds = {R.drawable.record_btn_mood1_hover, R.drawable.record_btn_mood2_hover,
            R.drawable.record_btn_mood3_hover, R.drawable.record_btn_mood4_hover, R.drawable.record_btn_mood5_hover};

    /**
     * 切换心情tag
     */
    static final void toggleMoodTag(MoodView self, View view, JoinPoint joinPoint) {
        // The statistic is sent before the toggle, so it is counted even if the toggle later
        // fails.
        StatisticsManager.onEvent(self.mActivity, "xqrj-tjbq");
        try {
            Object tag = view.getTag();
            // A tag that is not a Boolean, such as the null tag of an icon never drawn, counts as
            // unselected, so the first click selects it.
            if (tag instanceof Boolean) {
                view.setTag(!(Boolean) tag);
            } else {
                view.setTag(true);
            }
            self.handleMoodChecked(view.getId(), view.getTag() == null ? false : (Boolean) view.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // 点击事件经切面转发，最终执行toggleMoodTag
        try {
            // The click is wrapped with its join point and passed to ClickAspect.aroundClick;
            // according to the comment above, the click ends in toggleMoodTag.
            ClickAspect.aspectOf().aroundClick(new MoodViewClickAspect(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // aroundClick can throw any Throwable, and onClick cannot declare checked exceptions,
            // so it is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so this throws the original object without
        // wrapping it.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs once when the class loads, so onClickJoinPoint is set before any onClick builds a
        // join point from it.
        initJoinPoints();
    }

    /**
     * 初始化onClick方法执行的切入点静态信息
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MoodView.java", MoodView.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.MoodView", "android.view.View", "v", "", "void"), 284);
    }

    /**
     * 播放心情的动画
     */
    private void playMoodAnimation(final int position, final LoaderImageView loaderView) {
        // A fresh options object is made for each animation, and stopping one goes through this
        // reference, so only the most recent animation can be switched off.
        currentLoaderOptions = new ImageOptions();
        currentLoaderOptions.playAnimation = true;
        animating = true;
        // The animated resource is shown in the icon's foreground; the load callbacks do nothing,
        // and the end state is set by the animation listener.
        ImageLoader.getInstance().displayResourceInDrawee(loaderView, pressedResIds[position], currentLoaderOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... payload) {

            }

            @Override
            public void onFail(String message, Object... payload) {

            }

            @Override
            public void onExtend(Object... payload) {

            }
        }, new AnimationListener() {
            @Override
            public void onAnimationStart(AnimatedDrawable2 drawable) {
                // Only the last icon, index 4 (cry), gets an extra background while its animation
                // plays.
                if(position == pressedResIds.length-1) {
                    loaderView.setBackgroundResource(R.drawable.record_btn_mood5_1);
                }
                animating = true;
            }

            @Override
            public void onAnimationStop(AnimatedDrawable2 drawable) {
                try {
                    // Leaves the picked icon on its hover image, which is the same one the
                    // non-animated path would set.
                    loaderView.setBackgroundResource(moodHoverResIds[position]);
                    animating = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationReset(AnimatedDrawable2 drawable) {

            }

            @Override
            public void onAnimationRepeat(AnimatedDrawable2 drawable) {

            }

            @Override
            public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {

            }
        });
    }

    @Override
    public void fillData() {
        super.fillData();
        // Cleared before the redraw so that updateMoodSelection applies the hover background right
        // away instead of waiting for an animation that may never stop.
        animating = false;
        // Restores the saved mood with no toast and no animation.
        updateMoodSelection(mCalendarModel.record.getMoodViewIdByType(), false, false);
        initItemTitleTv(moodTitleTv, null);
        initRightViewMargin(moodContainer);
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.tv_mood), R.color.black_a);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.dividerMood), R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.linearMoodContainer), R.drawable.apk_all_white_selector);
    }

    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_item_mood);

        moodTitleTv = (TextView) findViewById(R.id.tv_mood);
        moodContainer = (ViewGroup) findViewById(R.id.ll_mood);
        normalView = (LoaderImageView) findViewById(R.id.checkNormal);
        kissView = (LoaderImageView) findViewById(R.id.checkKiss);
        happyView = (LoaderImageView) findViewById(R.id.checkHappy);
        angryView = (LoaderImageView) findViewById(R.id.checkAngry);
        cryView = (LoaderImageView) findViewById(R.id.checkCry);
        normalView.setOnClickListener(this);
        kissView.setOnClickListener(this);
        happyView.setOnClickListener(this);
        cryView.setOnClickListener(this);
        angryView.setOnClickListener(this);
    }

    /**
     * 监听页面切换
     *
     * @param event 当前页面状态包装
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarPageStatus(TypeHolder event) {
        // Reacts only to types 1 and 3. If an animation was running, it is switched off and
        // fillData redraws the still selection so the icon does not stay on a partial frame.
        if (event.type == 1 || event.type == 3) {
            try {
                boolean before = animating;
                if (currentLoaderOptions != null) {
                    currentLoaderOptions.playAnimation = false;
                }
                animating = false;
                if(before) {
                    // 需要更新
                    fillData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
