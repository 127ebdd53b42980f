/*
 * Backs a ViewPager of diary pages, one page per CalendarRecordModel in records. instantiateItem
 * inflates a page, and bindPage fills its row of mood and event icons, its photo grid and its text
 * editor, then caches the view in pageViews by position. Changes flow back into records: the
 * TextWatcher writes mExtend, while setDiaryImages and clearRecord change the model and rebind the
 * cached view. After each rebind, updateDiaryState reports through DiaryChangeListener whether the
 * record at currentPosition has a diary. setPrimaryItem keeps currentPosition and currentView in
 * step with the shown page, and button clicks pass through onClick into AspectJFix, while
 * handleViewClick holds the per-button handling.
 */
package com.quavolix.calendar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.MooddiaryActivity;
import com.quavolix.calendar.activity.diary.adapter.DiaryImageAdapter;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.summary.controller.SummaryTextFormatter;
import com.quavolix.calendar.util.EditTextLimiter;
import com.oblatia.app.common.util.LunarDateFormatter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import language.LanguageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class MoodDiaryAdatper extends PagerAdapter implements View.OnClickListener {

    private TextView pictureButton;
    private TextView addEventButton;
    private DiaryChangeListener changeListener;
    private ImageClickListener imageClickListener;
    private MoodEventListener eventListener;
    /**
     * Backing list, indexed directly by pager position; button tags, cached views and text
     * watchers all refer back to it by position.
     */
    private List<CalendarRecordModel> records;
    private Activity activity;
    /**
     * Page last reported by setPrimaryItem; it starts at 0 and selects the record that
     * updateDiaryState reports on.
     */
    private int currentPosition;
    private int itemSize;
    /**
     * Last view inflated for each position; destroyItem detaches a view but leaves its entry here,
     * so lookups by position can return a view that is no longer attached.
     */
    private HashMap<Integer, View> pageViews;
    private String logTag = "MoodDiaryAdatper";
    private boolean showMoodEvent = false;
    private View currentView;//当前显示的view

    /**
     * 图片item默认宽度
     */
    private int itemWidth = -1;

    /**
     * 图片item默认高度
     */
    private int itemHeight = -1;

    /**
     * 按钮间隔
     */
    private int imageSpacing;
    /**
     * A single flag for the whole adapter: after the first edit on any page records the statistics
     * event, later edits on every page skip it, since only this flag is ever set here.
     */
    private boolean hasRecordedEdit;//记录本页面是否编辑过（修改内容），控制此页面只记录一次

    @SuppressLint("UseSparseArrays")
    public MoodDiaryAdatper(Activity activity) {
        this.activity = activity;
        this.records = new ArrayList<>();
        pageViews = new HashMap<>();
        // Side length is the display width divided by 3.23; for a 1080 px wide display that is
        // 1080 / 3.23 = 334.37, cast down to 334 px.
        itemSize = (int) (DeviceUtils2.getDisplayWidth(this.activity) / 3.23);
        imageOptions = new ImageOptions();
        imageOptions.width = itemSize;
        imageOptions.height = itemSize;
        imageOptions.defaultHolder = R.drawable.apk_quavolix_two;
        imageOptions.failHolder = R.drawable.apk_remind_noimage;
        imageOptions.bgHolder = R.color.black_f;
    }

    private ImageOptions imageOptions;

    public boolean isPregnancyAt(int position) {
        return getRecord(position).isPregnancy();
    }

    public boolean isShowMoodEvent() {
        return showMoodEvent;
    }

    //更新本页面包含的所有编辑器的padding
    public void updateEditorPadding(int currentPosition, boolean hasFocus) {
        // Walks every cached page so that only the focused current page gets the tight layout and
        // all the others fall back to the default spacing.
        for (Map.Entry<Integer, View> entry : pageViews.entrySet()) {
            View view = entry.getValue().findViewById(R.id.scrollview);
            CustomEditText edit = entry.getValue().findViewById(R.id.edit_id);
            edit.setTextDirection(android.view.View.TEXT_DIRECTION_ANY_RTL);
            edit.setTextAlignment(android.view.View.TEXT_ALIGNMENT_VIEW_START);
            // These int fields default to 0, so the first call converts the dp values to pixels
            // and later calls reuse the cached results.
            if (normalBottomMargin <= 0) {
                normalBottomMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 21);
            }

            if (focusedBottomMargin <= 0) {
                focusedBottomMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 50);
            }

            if (bottomPadding <= 0) {
                bottomPadding = DeviceUtils2.dpToPx(activity.getApplicationContext(), 70);
            }

            // Default for every page: 70 dp of padding under the text, with the scroll view's
            // bottom margin set to 21 dp just below.
            edit.setPaddingRelative(0, 0, 0, bottomPadding);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin = normalBottomMargin;
            // 1、获取焦点 - 位置一致 的情况下才调整
            if (entry.getKey() == currentPosition && hasFocus) {
                params.bottomMargin = focusedBottomMargin;
                edit.setPaddingRelative(0, 0, 0, 0);
            }

            // 字数限制（5000字）
            EditTextLimiter.addCharLimit(edit, 5000, true);
        }
    }


    /**
     * 底部默认留白
     */
    int normalBottomMargin;
    /**
     * 底部获取焦点 的 状态
     */
    int focusedBottomMargin;
    /**
     * Edit底部的留白
     */
    int bottomPadding;

    /**
     * Stores the new image string in the model, then refreshes the photo grid and the picture
     * button of the cached view for that position.
     */
    public void setDiaryImages(int position, String allImgString) {
        CalendarRecordModel model = records.get(position);
        model.setmDiaryImgSet(allImgString);
        records.set(position, model);
        View view = pageViews.get(position);
        bindImageGrid(view, position);
        updatePictureButton(view, model);
    }

    /**
     * Clears the list and then goes through appendRecords, so a null list leaves the adapter empty
     * and still notifies the pager.
     */
    public void setRecords(List<CalendarRecordModel> records) {
        this.records.clear();
        appendRecords(records);
    }

    public void setChangeListener(DiaryChangeListener listener) {
        this.changeListener = listener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setEventListener(MoodEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position rather than using the object argument, and keeps the
        // pageViews entry in place.
        container.removeView(pageViews.get(position));
    }

    public void appendRecords(List<CalendarRecordModel> records) {
        if (records != null) {
            this.records.addAll(records);
        }
        // Notifies even when the list is null or nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so each notifyDataSetChanged makes the pager destroy and
        // re-instantiate its pages, rebinding them from records.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = ViewFactory.from(activity).getLayoutInflater();
        // Inflated with no parent, so the pager's addView below supplies the layout params.
        View view = inflater.inflate(R.layout.mooddiary_layout, null);
        bindPage(position, view);
        container.addView(view);
        pageViews.put(position, view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    /**
     * Resets the record to an empty diary: mood -1, no text, no images, no events. It then rebinds
     * the cached view; any exception, such as a bad position, is printed and otherwise ignored.
     */
    public void clearRecord(int position) {
        try {
            CalendarRecordModel calendar = records.get(position);
            calendar.setmExtend("");
            calendar.setmMood(-1);
            calendar.setmDiaryImgSet(null);
            calendar.setDiary_content("");
            calendar.clearEvent();
            records.set(position, calendar);
            View view = pageViews.get(position);
            EditText diaryContent = view.findViewById(R.id.edit_id);
            // Clearing the editor fires the watcher added in bindEditor, which writes "" back into
            // mExtend and calls onContentEdited.
            diaryContent.setText("");
            bindMoodEvents(view, position, calendar);
            bindImageGrid(view, position);
            updateDiaryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CalendarRecordModel getRecord(int position) {
        // Bounds-checked, unlike the direct records.get calls elsewhere: out-of-range positions
        // give null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return records.get(position);
    }

    public int getImageCount(int position) {
        CalendarRecordModel record = records.get(position);
        // Counts the entries parsed from the stored image string, or 0 when there is none.
        List<String> imgs = record.convertDiaryImg2Set();
        if (imgs != null) {
            return imgs.size();
        }
        return 0;
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Static join point built once when the class loads and passed into every onClick call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MoodDiaryAdatper.java", MoodDiaryAdatper.class);
        // Describes onClick as a method-execution join point: public, one View parameter named v,
        // returning void, and keyed to this class.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.MoodDiaryAdatper", "android.view.View", "v", "", "void"), 465);
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs the adapter, the clicked view and the join point into a MoodDiaryClickClosure
            // and hands it to AspectJFix.aroundOnClick rather than handling the click inline.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnClick(new MoodDiaryClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the wrapper is rethrown unchanged, checked ones included, through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static handler taking the adapter as its first argument; it dispatches on the clicked view's
     * id and swallows any exception.
     */
    static final void handleViewClick(final MoodDiaryAdatper this$0, View v, JoinPoint joinPoint) {
        try {
            int id = v.getId();
            if (id == R.id.tvAddMoodEvent) {
                Logger2.info(this$0.logTag, "----->bShowMoodEvent:" + this$0.showMoodEvent);
                // Records a statistics event before notifying the listener, so the event is logged
                // even when no MoodEventListener is set.
                StatisticsManager.recordEvent(this$0.activity, "rj-sx");
                MoodEventListener listener = this$0.eventListener;
                if (listener != null) {
                    listener.onAddEventClick();
                }
            } else if (id == R.id.tvPicture) {
                // The picture button sends a local broadcast instead of calling
                // MoodEventListener.onPictureClick, so a receiver registered for this action must
                // show the dialog.
                Intent intent = new Intent("diary_show_dialog");
                LocalBroadcastManager.getInstance(this$0.activity).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // currentView follows every call, while the diary-state refresh below runs only when the
        // page index changes.
        currentView = (View) object;
        // 仅在当前页变化时刷新状态
        if (this.currentPosition != position) {
            this.currentPosition = position;
            updateDiaryState();
        }
    }

    private void addMoodIcon(LinearLayout linearLayout, int drawableRes) {
        // Sizes are computed once, on first use, from the screen width so that 11 square icons and
        // 10 gaps of 5 dp fit between 25 dp side margins.
        if (itemWidth <= -1) {
            int screenWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
            imageSpacing = DeviceUtils2.dpToPx(activity.getApplicationContext(), 5);
            int padding = DeviceUtils2.dpToPx(activity.getApplicationContext(), 25);//单侧边距
            int itemPadding = 10;//10个间隔,视觉里面的大小
            // At 1080 px and density 3: 25 dp = 75 px and 5 dp = 15 px, so (1080 - (150 + 150)) /
            // 11 = 780 / 11 = 70 px per icon.
            itemWidth = (screenWidth - (padding * 2 + imageSpacing * itemPadding)) / 11;
            itemHeight = itemWidth;//正方形
        }
        LoaderImageView imageView = new LoaderImageView(activity);
        ImageOptions imgOptions = new ImageOptions();
        // Each icon is drawn as a circle with a 2 px white border from the skin.
        imgOptions.roundAsCircle = true;
        imgOptions.borderWidth = 2;
        imgOptions.borderColor = SkinManager2.getInstance().getColor(R.color.white);
        ImageLoader.getInstance().loadImageWithSize(linearLayout.getContext(), imageView, drawableRes, imgOptions, null);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Only icons after the first get the leading gap, so a row of n icons has n - 1 gaps.
        if (linearLayout.getChildCount() != 0) {
            params.setMarginStart(imageSpacing);
        }
        linearLayout.addView(imageView, params);
    }

    private Drawable getSkinDrawable(@DrawableRes int drawableRes) {
        return SkinManager2.getInstance().getDrawable(drawableRes);
    }

    /**
     * Rebuilds the page's icon row from the record: at most one mood icon first, then one icon per
     * set flag, in the fixed order of the checks below. It hides the row when it is empty and
     * refreshes both buttons and the diary state.
     */
    public void bindMoodEvents(View pageView, int position, CalendarRecordModel calendar) {
        try {
            LinearLayout linearLayout = pageView.findViewById(R.id.linearEventContainer);
            linearLayout.removeAllViews();
            int moodRes = -1;
            // The mood is stored as a view id; only the five known ids map to an icon, and any
            // other id leaves moodRes at -1 so no icon is added.
            if (-1 != calendar.getMoodViewIdByType()) {
                int moodId = calendar.getMoodViewIdByType();
                if (moodId == R.id.checkNormal) {
                    moodRes = R.drawable.diary_btn_mood1;
                } else if (moodId == R.id.checkKiss) {
                    moodRes = R.drawable.diary_btn_mood2;
                } else if (moodId == R.id.checkHappy) {
                    moodRes = R.drawable.diary_btn_mood3;
                } else if (moodId == R.id.checkAngry) {
                    moodRes = R.drawable.diary_btn_mood4;
                } else if (moodId == R.id.checkCry) {
                    moodRes = R.drawable.diary_btn_mood5;
                }
                if (moodRes > 0) {
                    addMoodIcon(linearLayout, moodRes);
                }
            }
            if (calendar.ismWash()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_shower);
            }
            if (calendar.ismXizao()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_bath);
            }
            if (calendar.ismStayLate()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_latenight);
            }
            if (calendar.ismContraception()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_condom);
            }
            if (calendar.ismFAT()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_suan);
            }
            if (calendar.ismCa()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_gai);
            }
            if (calendar.ismSport()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_sport);
            }
            if (calendar.ismMeifa()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_hair);
            }
            if (calendar.ismTaidong()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_move);
            }
            if (calendar.ismDating()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_sex);
            }
            if (calendar.ismPrenatalDiagnosis()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_check);
            }
            if (calendar.ismShopping()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_shopping);
            }
            if (calendar.ismSkinCare()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_skincare);
            }
            if (calendar.ismMakeup()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_makeup);
            }

            if (calendar.ismMeijia()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_nail);
            }
            if (calendar.ismTaijiao()) {
                addMoodIcon(linearLayout, R.drawable.diary_btn_educate);
            }
            Logger2.info(logTag, "位置：" + position + "  事件容器大小为：" + linearLayout.getChildCount());
            // An empty container is removed from layout (GONE) rather than left as blank space.
            if (linearLayout.getChildCount() == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            bindAddEventButton(pageView, calendar);
            updatePictureButton(pageView, calendar);
            updateDiaryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindAddEventButton(View pageView, CalendarRecordModel calendar) {
        try {
            TextView addButton = pageView
                    .findViewById(R.id.tvAddMoodEvent);
            // The add-event button takes its highlighted background when the record reports an
            // event via hasEventNew.
            if (calendar.hasEventNew()) {
                addButton.setBackgroundResource(R.drawable.diary_btn_list_hover);
            } else {
                addButton.setBackgroundResource(R.drawable.diary_btn_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }

    public interface MoodEventListener {
        void onPictureClick();

        void onAddEventClick();
    }

    public interface DiaryChangeListener {
        void onHasDiaryChanged(boolean hasDiary);

        void onContentEdited();
    }

    /**
     * 获取某一天星期几
     */
    private String getWeekName(Calendar calendar) {
        // Returns "" when the calendar is null or the lookup throws.
        String weekDays = "";
        if (calendar != null) {
            try {
                String[] mWeekDays;
                if (LanguageHelper.isFullWeekNameEnabled()) {
                    mWeekDays = DynamicLangController.getPluginStringArray(R.array.week_name_all);
                } else {
                    mWeekDays = DynamicLangController.getPluginStringArray(R.array.week_name);
                }
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives index 0
                // to 6 and the week-name arrays must start with Sunday; Wednesday (4) reads index
                // 3.
                int mYear = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                weekDays = mWeekDays[mYear];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weekDays;
    }

    private void bindPage(final int position, View pageView) {
        // These button fields are overwritten on every bind, so they end up pointing at the most
        // recently bound page; each button's tag carries its own position.
        addEventButton = pageView.findViewById(R.id.tvAddMoodEvent);
        addEventButton.setTag(position);
        addEventButton.setOnClickListener(this);

        pictureButton = pageView.findViewById(R.id.tvPicture);
        pictureButton.setTag(position);
        pictureButton.setOnClickListener(this);

        // Binding order matters only in that each step reads the same record; each bind method
        // catches its own exceptions, so one failing step does not stop the others.
        CalendarRecordModel calendar = records.get(position);
        bindMoodEvents(pageView, position, calendar);
        bindImageGrid(pageView, position);
        bindEditor(position, pageView, calendar);
    }

    private void updatePictureButton(View pageView, CalendarRecordModel model) {
        pictureButton = pageView.findViewById(R.id.tvPicture);
        List<String> imgList = model.convertDiaryImg2Set();
        // The selector background marks a page that already has photos, and the plain photo
        // background marks an empty one.
        if (imgList != null && imgList.size() > 0) {
            pictureButton.setBackgroundResource(R.drawable.btn_diary_image_selector);
        } else {
            pictureButton.setBackgroundResource(R.drawable.diary_btn_photo);
        }
    }

    private void bindEditor(final int position, View pageView, CalendarRecordModel calendar) {
        try {
            ScrollView scrollView = pageView.findViewById(R.id.scrollview);
            // Pages can be rebuilt after every notify, so the scroll view is reset to the top.
            scrollView.scrollTo(0, 0);
            CustomEditText editText = pageView.findViewById(R.id.edit_id);
            TextView textDate = pageView.findViewById(R.id.text_date_id);
            TextView tvWeek = (TextView) pageView.findViewById(R.id.week_id);
            TextView tvNl = (TextView) pageView.findViewById(R.id.nl_id);


            // The text is set before the watcher is attached further down, so filling the page
            // does not count as an edit; the cursor is then placed at the end.
            editText.setText(calendar.getmExtend() == null ? "" : calendar.getmExtend());
            editText.setSelection(editText.getText().toString().length());
            SummaryTextFormatter textFormatter = (SummaryTextFormatter) SummaryTextFormatter.Companion.getLazyInstance().getValue();
            String dateText = textFormatter.formatDate(calendar.getmCalendar().getTimeInMillis());
            textDate.setText(dateText);
            String weekDays = getWeekName(calendar.getmCalendar());
            tvWeek.setText(weekDays);
            LunarDateFormatter lunarDateFormatter = new LunarDateFormatter(calendar.getmCalendar());
            tvNl.setText(lunarDateFormatter.format());
            // Each instantiated page has a fresh EditText, so it gets exactly one watcher here.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the position captured when the page was bound, so edits always go to
                    // that page's record.
                    CalendarRecordModel calendar = records.get(position);
                    String extend = s.toString();
                    // A text that is only a single newline is stored as empty, so a stray Enter
                    // does not count as diary content.
                    if ("\n".equals(extend)) {
                        extend = "";
                    }
                    calendar.setmExtend(extend);
                    records.set(position, calendar);
                    updateDiaryState();
                    if (changeListener != null) {
                        changeListener.onContentEdited();
                    }
                    if (!hasRecordedEdit) {//本页面只记录一次有效输入
                        boolean isPreg = false;
                        if (activity != null && activity instanceof MooddiaryActivity) {
                            // The pregnancy flag comes from the activity's current position, not
                            // from the position of the edited page.
                            isPreg = isPregnancyAt(((MooddiaryActivity) activity).getCurrentPosition());
                        }
                        // Records one statistics event whose first code depends on the pregnancy
                        // flag; the other codes are fixed.
                        BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), isPreg ? 18
                                : 6, 2, 3);
                        hasRecordedEdit = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindImageGrid(View pageView, int position) {
        try {
            LinearGrid imageContainer = (LinearGrid) pageView.findViewById(R.id.mood_image_container);
            // Three images per row with 5-unit dividers both ways.
            imageContainer.setLine(3);
            imageContainer.setDividerWidth(5);
            imageContainer.setDividerHeight(5);
            CalendarRecordModel model = records.get(position);
            List<String> imgList = model.convertDiaryImg2Set();
            if (imgList != null && imgList.size() > 0) {
                imageContainer.setVisibility(View.VISIBLE);
                // A new DiaryImageAdapter is built on every rebind and wired to the current
                // imageClickListener, so a listener set later reaches only grids bound after that.
                DiaryImageAdapter adapter = new DiaryImageAdapter(activity, imageContainer, imgList, imageClickListener);
                imageContainer.setAdapter(adapter);
            } else {
                imageContainer.setVisibility(View.GONE);
            }
            updateDiaryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDiaryState() {
        if (changeListener != null) {
            // Reports the record at currentPosition, whichever page triggered the refresh.
            boolean hasDiary = getRecord(currentPosition).hasDiary();
            changeListener.onHasDiaryChanged(hasDiary);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception is thrown without being
        // declared; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)", because this method never returns.
        throw (T) thrown;
    }

}
