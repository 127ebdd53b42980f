/*
 * Drives the record panel under a calendar view. Each bindModel call picks a list of PanelBean
 * descriptors from the pregnancy window or the identity mode. It builds panel views by reflection
 * from their class names, caches them, and fills three containers: the main panels, one item per
 * baby, and the bottom baby-record area. Subscribers on the default EventBus react to baby-list,
 * visibility, explain, identity, mate and payment events; these drive ad display, exposure
 * statistics and the pay-tip banner. Ads from requestRecordAd sit in two maps that showNextAd uses
 * up entry by entry. The constructor registers on the bus, so destroy must run to unregister and
 * recycle the cached panels.
 */
package com.quavolix.calendar.util.panel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.activity.identity.new_activity.CalendarIdentifyChangeActivity;
import com.quavolix.calendar.activity.tool.PregnancyCalendarActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.crsdk.CalendarAdManager;
import com.quavolix.calendar.http.CalendarHttpManager;
import com.quavolix.calendar.http.HttpCallback;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.PregnancyBaseManager;
import com.quavolix.calendar.model.BbjBabyModel;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.ExplainEventModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController;
import com.quavolix.calendar.periodreport.controller.PeriodReportController;
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarAdJumper;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.panel.event.CalendarNeedRefreshBabyListEvent;
import com.quavolix.calendar.util.panel.model.PanelBean;
import com.quavolix.calendar.util.panel.model.PanelExtras;
import com.quavolix.calendar.view.calendar.CalendarScrollView;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CalendarCRView;
import com.oblatia.app.common.support.CommonSupport;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;
import app.event2.BooleanHolder;
import app.event2.ExplainEvent;
import app.event2.ToggleValue;
import app.locale.PayResultEvent;
import calendar.holder.CalendarPanelScrollerViewInitOkEvent;
import mate.MateSelectChangeEvent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PanelHelper implements View.OnClickListener {
    /**
     * Key passed to IoHandleCache to get the MmkvStore returned by getPrefs, which holds the
     * "is_first_periodbegin" flag used by checkPeriodBegin.
     */
    private static final String prefsNameKey = "PanelHelper_name";
    /**
     * Static, so once refreshExposure has sent the pregnancy panel exposure statistic, no
     * PanelHelper instance in this process sends it again; prepareExposed below works the same way
     * for the prepare panel.
     */
    private static boolean pregnancyExposed = false;
    private static boolean prepareExposed = false;
    /**
     * One dialog shared by every showDialog call across instances; it is rebuilt only when the
     * calling activity and the dialog's context differ in being a PregnancyCalendarActivity, and
     * destroy drops it.
     */
    private static ConfirmDialog sharedDialog;
    /**
     * Localized names resolved once in the static block; ensureMoreItem and ensureToolGridItem
     * compare PanelBean.name against these to find the items they add.
     */
    private static final String moreItemName;
    private static final String toolGridItemName;
    private static final String extraItemName;
    /**
     * Public static switch read by refreshPanels and ensureMoreItem: when true, the three-item
     * trimming is skipped and an existing more item is removed instead of added.
     */
    public static boolean hideMoreView = false;

    static {
        moreItemName = DynamicLangController.getPluginString(R.string.calendar_PanelHelper_string_2);
        toolGridItemName = DynamicLangController.getPluginString(R.string.calendar_PanelHelper_string_3);
        extraItemName = DynamicLangController.getPluginString(R.string.calendar_PanelHelper_string_4);
    }

    /**
     * Set to the application context, not the activity; it is used for statistics, ad views and
     * screen-size lookups, while views that need the activity get the activity field.
     */
    Context context;
    public View rootView;
    public TextView emptyPredictionText;
    private Activity activity;

    // 基础元素
    private LinearLayout recordContainer;
    private TextView todayButton;
    /**
     * 拖动按钮
     */
    private ImageView dragButton;

    /**
     * Created in initViews before findBaseViews, because findBaseViews hands it the prediction
     * text view and applySkin calls into it; it also receives each bound model and shows the ad
     * views built by showNextAd.
     */
    private ExplainHelper baseHelper;
    private PopPanelView tabTitleHelper;
    private HabitPromoteHelper habitPromoteHelper;
    private PanelActionListener callback;

    /**
     * pay_to_see部分布局
     */
    private ConstraintLayout payTipLayout;
    private LoaderImageView payTipImage;
    private TextView payTipTitle;
    private TextView payTipButton;
    private BaobaojiEntryView babyEntryView;

    private View bottomSpaceView;

    // 第一个Card的调整
    private CardView calendarCard;
    private CalendarScrollView scrollView;

    private FrameLayout bannerParent;
    private FrameLayout bannerPanel;

    private LinearLayout panelLayout;
    private LinearLayout mainPanelLayout;
    private LinearLayout babyPanelLayout;
    private View babyRecordView;

    private LinearLayout yunyuPanelLayout;

    // 模型数据
    private CalendarModel calendarModel;

    /**
     * Descriptors for the pregnancy case only; refreshPanels clears and refills it on every
     * pregnancy bind and may replace it with a trimmed copy, so no other code should keep a
     * reference to the old list.
     */
    private List<PanelBean> panelBeans = new ArrayList<>();
    /**
     * Captured once at construction, so a later change of the controller's current period manager
     * is not seen here; checkPeriodBegin reads the period list through it.
     */
    private final PeriodManager dataManager = CalendarController2.getInstance().getCurrentPeriodManager();
    private String tag = "PanelHelper";
    private Handler handler;

    /**
     * Cache of panel views keyed by simple class name, so each panel class is created once and
     * reused on later renders; clearPanelViews recycles and empties it.
     */
    private Map<String, BasePanelView> panelViews = new HashMap();

    /**
     * Per-baby cache for YunyuBabyItemView keyed by baby id, because one class shows several
     * babies; each of these views is also stored in panelViews under the class name, where the one
     * created last replaces the others.
     */
    private Map<String, BasePanelView> yunyuBabyViews = new HashMap<>();

    /**
     * When true, onExplainEvent returns at once, so neither drawer ads nor insert ads are shown.
     */
    private boolean explainBlocked;

    /**
     * Guard that makes refreshExposure return early while a check is already running.
     */
    private boolean exposureChecking = false;

    /**
     * Banner URIs that contain this path select the ovulation-analysis statistics events and the
     * report-guide rules in refreshPayTip and onPayTipClick.
     */
    private String ovulateAnalyzeUri = "record/vip/analyze/ovulate";// 排卵期分析页跳转URI

    // 核心广告
    private HashMap<Integer, List<CRModel>> adDataMap;
    /**
     * Together with adDataMap above (ads from requestRecordAd keyed by position id), this holds
     * the subtypes per record type that may still get an ad. PERIOD starts with an empty list,
     * which hasAdFor treats as present, and LOVE starts with every RecordLoveType. showNextAd
     * shrinks both maps, and a failed request sets both to null.
     */
    private Map<RecordCRType, List<RecordLoveType>> recordLoveMap;
    /**
     * Selects the card style: it sets the margins and radius in the constructor, is copied into
     * every panel view on render, and gates loading the baby list and rendering baby items.
     */
    private boolean inCardLayout = true;

    /**
     * Set by the first scroller-ready event; checkExposure does nothing until then.
     */
    private boolean scrollInitialized2 = false;
    private boolean recordToolsEnabled;
    /**
     * Panel views whose exposure has already been recorded, so recordExposure reports each one
     * only once; onIdentifyEvent clears it so panels are reported again after an identity change.
     */
    private List<BasePanelView> exposedViews = new ArrayList<>();

    private final CalendarFragment calendarFragment;


    public PanelHelper(Activity act, CalendarFragment fragment, View rootView) {
        // Registers on the bus before any view is bound, then binds views, reads the record-tools
        // preference and starts the asynchronous baby list load; the card block is wrapped so a
        // failing layout-params cast cannot abort construction.
        this.calendarFragment = fragment;
        this.activity = act;
        this.context = act.getApplicationContext();
        this.rootView = rootView;
        // Registration here is why destroy must be called; until then the default bus keeps this
        // helper and its views reachable.
        EventBus.getDefault().register(this);
        initViews();
        // Read once here, after initViews and before any bindModel, so every later refreshPanels
        // sees the same value for this helper.
        recordToolsEnabled = PreferenceHelper.getInstance().getPreference("pref_tips").getBoolean("pregnancy_record_tools_status");
        // The baby list request completes later; its callbacks render panels only once bindModel
        // has set calendarModel.
        refreshBabyData();

        // 调整卡片的边距和圆角
        try {
            // With the card layout the card gets 12dp side margins, an 8dp top margin and 8dp
            // corners; without it, no side margins, a 4dp top margin and square corners.
            int cardMarginTop = DeviceUtils2.dp2px(AppContextHolder.getContext(), 8);
            int cardRadius = DeviceUtils2.dp2px(AppContextHolder.getContext(), 8);
            int cardMarginHorizontal = DeviceUtils2.dp2px(AppContextHolder.getContext(), 12);

            SkinManager2.getInstance().setBackground(panelLayout, R.color.black_f);
            // The cast requires the card's parent to be a LinearLayout; any exception here is
            // printed and construction continues.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) calendarCard.getLayoutParams();
            lp.leftMargin = inCardLayout ? cardMarginHorizontal : 0;
            lp.rightMargin = inCardLayout ? cardMarginHorizontal : 0;
            lp.topMargin = inCardLayout ? cardMarginTop : DeviceUtils2.dp2px(AppContextHolder.getContext(), 4);

            calendarCard.setRadius(inCardLayout ? cardRadius : 0);
            refreshRecordVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBanner(PanelExtras result) {
        // Fills and shows the pay-tip banner from a PanelExtras built by getBannerModel, whose
        // fields are reused: subtitle holds the target URI, tag the banner text and title the
        // button label. The URI is stored as a view tag for onPayTipClick and also picks which
        // exposure statistic is sent.
        if (result.getSubtitle() != null) {
            String uri = result.getSubtitle();
            if (uri != null) {
                payTipLayout.setTag(R.id.canlendar_panel_uri, uri);
                // 曝光埋点
                if (uri.contains(ovulateAnalyzeUri)){
                    PeriodReportBiController.Companion.getInstance().sendEventBi(PeriodReportBiController.Companion.getActionExpose(), "hwyy_hjsyq_banner", "", -1);
                }else {
                    PeriodReportBiController.Companion.getInstance().sendEventBi(PeriodReportBiController.Companion.getActionExpose(), "hwjq_jkfxyd_banner", "", -1);
                }
            }
        }

        if (result.getTag() != null) {
            String tip = result.getTag();
            payTipTitle.setText(tip);
        }
        if (result.getTitle() != null) {
            payTipButton.setText(result.getTitle());
        }
        payTipLayout.setVisibility(View.VISIBLE);

    }

    private List<RecordLoveType> convertLoveTypes(List<String> actions) {
        // Maps action strings to RecordLoveType and drops any string that converts to null; a null
        // input gives an empty list, so callers can loop over the result without a null check.
        List<RecordLoveType> loveTypes = new ArrayList<RecordLoveType>();
        if (actions != null) {
            for (String str : actions) {
                RecordLoveType type = RecordLoveType.convert(str);
                if (type != null) {
                    loveTypes.add(type);
                }
            }
        }
        return loveTypes;
    }

    /**
     * 提示对话框新版
     */
    public static void showDialog(Activity activity,
                                  String title, String content, boolean textSpace,
                                  final DialogInterface.OnCancelListener listener) {
        // Returns early while the shared dialog is showing, so a second call does not change its
        // text. The existing dialog is reused unless exactly one of its context and the new
        // activity is a PregnancyCalendarActivity; then it is rebuilt on the new activity. Both
        // buttons call listener.onCancel with a null dialog, so listener must not be null or a
        // click throws.
        try {
            if (sharedDialog != null && sharedDialog.isShowing()) {
                return;
            }
            if (sharedDialog == null) {
                sharedDialog = new ConfirmDialog(activity, title, content);
            } else {
                Context context = sharedDialog.getContext();
                // Both flags need a non-null context; when the dialog's context is null, neither
                // is set and the old dialog is reused.
                boolean isDayToCalendar = context != null && !(context instanceof PregnancyCalendarActivity) && activity instanceof PregnancyCalendarActivity;
                boolean isCalendarToDay = context != null && (context instanceof PregnancyCalendarActivity) && !(activity instanceof PregnancyCalendarActivity);
                if (isDayToCalendar || isCalendarToDay) {
                    sharedDialog = new ConfirmDialog(activity, title, content);
                }
            }
            if (textSpace) {
                sharedDialog.setTextSpace(10, 1);
            }
            sharedDialog.setTitle(title);
            if (sharedDialog.getContentTextView() != null) {
                sharedDialog.getContentTextView().setText(content);
            }
            // Switches to single-button mode; the click listener set next replaces any listener
            // from an earlier call.
            sharedDialog.showOneButton();
            sharedDialog.setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onOk() {
                    listener.onCancel(null);
                }

                @Override
                public void onCancle() {
                    listener.onCancel(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderPanels(ViewGroup layout, List<PanelBean> panels, CalendarModel calendarModel) {
        // Clears the container, then for each descriptor with a class name reuses the cached view
        // or builds one and appends its rootView. Views are built by reflection from the simple
        // class name inside this package, through a constructor that takes a Context and is given
        // the activity. An exception for one descriptor is printed and only that panel is skipped;
        // descriptors with an empty class name are skipped silently.
        layout.removeAllViews();
        for (int i = 0; i < panels.size(); i++) {
            final PanelBean pb = panels.get(i);
            final String panelClass = pb.className;

            if (!TextUtils.isEmpty(panelClass)) {
                try {
                    BasePanelView panelView = panelViews.get(panelClass);
                    // Baby items are looked up by baby id instead. For ids 5 then 9, id 9 first
                    // finds the id-5 view under the class name, but this lookup replaces it with
                    // null, so a second view is built; panelViews then holds the id-9 view.
                    if ("YunyuBabyItemView".equals(panelClass) && !TextUtils.isEmpty(pb.name)) {
                        panelView = yunyuBabyViews.get(pb.name);
                    }
                    if (panelView == null) {
                        Class clazz = Class.forName("com.quavolix.calendar.util.panel." + panelClass);
                        Constructor constructor = clazz.getConstructor(Context.class);
                        panelView = (BasePanelView) constructor.newInstance(activity);
                        // Activity and descriptor are set only when the view is created, so a
                        // cached view keeps the descriptor it was built with even if a later
                        // descriptor with the same class name differs.
                        panelView.setActivity(activity);
                        panelView.setPanelBean(pb);

                        // 将界面View缓存起来
                        panelViews.put(panelClass, panelView);
                        if ("YunyuBabyItemView".equals(panelClass) && !TextUtils.isEmpty(pb.name)) {
                            yunyuBabyViews.put(pb.name, panelView);
                        }
                    }
                    // Set on every render, before the model, so cached views also pick up the
                    // current layout flag.
                    panelView.abInCardLikeSwitch = inCardLayout;
                    // Because views are cached, one view can only sit in one container; adding a
                    // view that still has a parent throws, and the catch below skips it.
                    layout.addView(panelView.rootView);
                    panelView.setCalendarModel(calendarModel);
                    panelView.setPanelHelper(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 底部插屏广告
     */
    private void showInsertAd2(RecordCRType type, RecordLoveType model, final int value, long modifyDate) {
        // Hands the record type, subtype, value and modify date to the record ad manager. On click
        // it posts click statistics, marks the ad clicked and opens it unless ViewUtil intercepts
        // the jump; close and cancel do nothing here.
        CRController.getInstance().getRecordAdManager().showInsertAd(activity, type, model, modifyDate, value, new OnInsertCRListener() {

            @Override
            public void onClick(CRModel cr) {
                if (cr == null)
                    return;
                CRController.getInstance().postStatics(cr, ACTION.CLICK);
                cr.isClicked = true;
                if (!ViewUtil.interceptJump(context, cr)) {
                    CalendarAdJumper.getInstance().openAd(context.getApplicationContext(), cr);
                }
            }

            @Override
            public void onClose(CRModel cr) {
            }

            @Override
            public void onCancle(CRModel cr) {
            }
        });
    }

    private void recordExposure(BasePanelView panelView, int displayHeight, int bottomTabHeight) {
        // Reports a panel's exposure at most once. Null views, views without a root, invisible
        // views and already recorded views are skipped. The view is kept in exposedViews only when
        // biRecordExposure returns true, so a report that fails is tried again on the next check.
        if (panelView == null)
            return;
        if (panelView.rootView == null)
            return;
        if (panelView.rootView.getVisibility() != View.VISIBLE)
            return;
        if (exposedViews.contains(panelView))
            return;

        int[] locations = new int[2];
        panelView.rootView.getLocationOnScreen(locations);
        // The top-left corner must be strictly inside the screen above the bottom tab: with
        // display height 2000 and tab height 150, y 1849 counts and y 1850 does not; an x or y of
        // 0 or less also does not count.
        boolean isExposed = locations[0] > 0 && locations[1] > 0 && locations[1] < displayHeight - bottomTabHeight;
        if (!isExposed)
            return;
        boolean recordSuccess = panelView.biRecordExposure();
        if (recordSuccess) {
            exposedViews.add(panelView);
        }
    }


    private void showNextAd(boolean eventShow, RecordCRType type, final RecordLoveType subtype) {
        // Shows one drawer ad for the record type and removes it from the bookkeeping. The
        // position's ads are sorted by planid, larger first; for non-PERIOD types the first ad
        // whose dialog actions include subtype is chosen, otherwise the last one, which has the
        // smallest planid.
        if (!hasAdFor(eventShow, type, subtype)) {
            return;
        }
        final int positionID = type.getPostionID();
        List<CRModel> drawerAds = adDataMap.get(positionID);
        // 重新排序，planid大的排在前面
        int defaultPos;
        // Sorts in place, so the order inside adDataMap changes too; identical planid references
        // compare as 0, otherwise planid.compareTo decides with its sign reversed.
        Collections.sort(drawerAds, new Comparator<CRModel>() {
            @Override
            public int compare(CRModel lhs, CRModel rhs) {
                if (lhs.planid == rhs.planid) {
                    return 0;
                } else if (lhs.planid.compareTo(rhs.planid) > 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        int size = drawerAds.size();
        // defaultPos remembers the last index so the outer loop can tell whether a match was
        // found; a match at the last index looks like no match, but that is the final pass anyway,
        // so the chosen index is the same.
        int posi = size - 1;
        defaultPos = posi;
        CRModel dynamics = null;
        if (type != RecordCRType.PERIOD) {
            for (int i = 0; i < size; i++) {
                dynamics = drawerAds.get(i);
                List<RecordLoveType> types = convertLoveTypes(dynamics.dialog_action);
                for (RecordLoveType t : types) {
                    if (t == subtype) {
                        posi = i;
                        break;
                    }
                }
                if (posi != defaultPos) {
                    break;
                }
            }
        }
        // 默认显示最后一条，有匹配时显示对应条
        int selectAction = -1;
        // Only LOVE passes a select action: the subtype's type string is parsed as an integer; a
        // null subtype or a non-numeric string leaves -1.
        if (type == RecordCRType.LOVE) {
            try {
                selectAction = Integer.valueOf(subtype.getType());
            } catch (Exception e) {
                selectAction = -1;
            }
        }

        CRModel model1 = drawerAds.get(posi);
        View adView = createAdView(model1, selectAction);
        // showAdView drops ads whose stay_seconds is below 1, yet the ad is still removed from the
        // list below as if it had been shown.
        showAdView(adView, model1.stay_seconds);

        //显示完成后然后在列表内移除它
        drawerAds.remove(posi);
        //移除这种类型的那条数据后，看看列表内还有没有标有这种类型的数据，
        //如果没有，则去掉map里的key,以方便之后获取不到id对应的数据，提前return掉。
        if (drawerAds.isEmpty()) {
            adDataMap.remove(positionID);
        }
        if (type == RecordCRType.PERIOD) {
            recordLoveMap.remove(type); // 针对经期类型的,只显示一条
        } else {
            // For other types, every subtype named in the shown ad's dialog actions is removed
            // from the remaining list, so one ad that covers several subtypes uses them all up;
            // remaining [A, B, C] and ad actions [B, C] leave [A]. The copy is needed because the
            // initial LOVE list comes from Arrays.asList, which cannot shrink.
            List<RecordLoveType> loveTypes = new ArrayList<RecordLoveType>(recordLoveMap.get(type));
            List<RecordLoveType> loveTypes2 = convertLoveTypes(model1.dialog_action);
            Iterator<RecordLoveType> iterator = loveTypes.iterator();

            while (iterator.hasNext()) {
                RecordLoveType t = iterator.next();
                for (RecordLoveType t2 : loveTypes2) {
                    if (t == t2) {
                        iterator.remove();
                    }
                }
            }
            // Dropping the key makes hasAdFor return false for this type until the next
            // requestRecordAd.
            if (loveTypes.isEmpty()) {
                recordLoveMap.remove(type);
            } else {
                recordLoveMap.put(type, loveTypes);
            }
        }
    }

    /**
     * 根据数据刷新界面
     */
    private void refreshPanels(CalendarModel model) {
        // Picks the main panel list, then fills the baby item container and starts the bottom
        // panel load. In pregnancy the list depends on whether the date is in the early window,
        // the mid window or later; otherwise identity modes 2 and 3 get their own lists and any
        // other mode gets the type-0 list.
        final IdentifyModeManager modeManager = CalendarController2.getInstance().getCycleManager();
        PanelManager panelManager = PanelManager.getInstance();
        int idMode = modeManager.getMode();
        List<PanelBean> panels;

        if (model.isPregnancy()) {
            PregnancyBaseManager manager = CalendarController2.getInstance().getCurrentPregnancyManager();
            // panelBeans is cleared and refilled on every pregnancy bind so repeated binds do not
            // stack items.
            if (!panelBeans.isEmpty())
                panelBeans.clear();
            if (manager.isWithinEarlyWindow(model.calendar)) {
                panelBeans.addAll(panelManager.getPanelsType11());
            } else if (manager.isInMidWindow(model.calendar)) {
                panelBeans.addAll(panelManager.getPanelsType12());
            } else {
                panelBeans.addAll(panelManager.getPanelsType13());
            }
            // With record tools on, hideMoreView off and more than three candidates, only the
            // first three accepted items are kept. PregnancyView is kept only on the pregnancy
            // start date, and outside status 2 the three period panels named by isExcludedPanel
            // are dropped. Example: [PregnancyView, YimaView, A, B, C] on another day with status
            // 1 gives [A, B, C].
            if (recordToolsEnabled && !hideMoreView && panelBeans != null && panelBeans.size() > 3) {
                List<PanelBean> temp = new ArrayList<>();

                if (isSpecialStatus(model)) {
                    for (int i = 0; i < panelBeans.size(); i++) {
                        if ("PregnancyView".equals(panelBeans.get(i).className)) {
                            if (isPregnancyToolDay(model)) {
                                temp.add(panelBeans.get(i));
                            }
                        } else {
                            temp.add(panelBeans.get(i));
                        }
                        if (temp.size() >= 3) {
                            break;
                        }
                    }
                    panelBeans = temp;
                } else {
                    for (int i = 0; i < panelBeans.size(); i++) {
                        if ("PregnancyView".equals(panelBeans.get(i).className)) {
                            if (isPregnancyToolDay(model)) {
                                temp.add(panelBeans.get(i));
                            }
                        } else if (!isExcludedPanel(panelBeans.get(i).className)) {
                            temp.add(panelBeans.get(i));
                        }
                        if (temp.size() >= 3) {
                            break;
                        }
                    }
                    panelBeans = temp;
                }
            }

            if (!inCardLayout) {
                filterPanels(panelBeans, false);
            }
            // 添加更多按钮
            if (recordToolsEnabled) {
                // Added after trimming, so these items are never cut away: with record tools on, a
                // trimmed list ends with at most three panels plus the more item and the tool grid
                // item.
                ensureMoreItem(panelBeans);
                ensureToolGridItem(panelBeans);
            }
            panels = panelBeans;
        } else if (idMode == 2) {
            panels = panelManager.getPanelsType2();
        } else if (idMode == 3) {
            panels = panelManager.getPanelsType3();
        } else {
            panels = panelManager.getPanelsType0();
        }
        // Baby items are appended only outside mode 0 and only in the card layout; in pregnancy
        // this also uses the mode read from the cycle manager.
        boolean needAppendBabyItem = idMode != 0 && panels != null && inCardLayout; // 增加宝宝项
        if (needAppendBabyItem) {
            if (idMode == 2) {
                if (!CalendarHttpManager.getInstance().isBabyListEmpty()) {
                    filterPanels(panels, true);
                }
            } else {
                filterPanels(panels, true);
            }
        }

        // Main panels render with the model passed in, while the baby item container renders with
        // the stored calendarModel.
        renderPanels(mainPanelLayout, panels, model);

        if (needAppendBabyItem) {
            renderBabyPanels();
        } else {
            // Rendering an empty list just clears the baby item container.
            renderPanels(yunyuPanelLayout, new ArrayList<>(), calendarModel);
        }

        // Starts on every bind; the bottom area is updated later, in the task's onFinish.
        loadBottomPanel(idMode, model, panelManager);
    }

    private void ensureToolGridItem(List<PanelBean> panels) {
        // Appends a PregnancyToolGridView descriptor unless an item with the tool grid name is
        // already present; a null or empty list is left unchanged.
        if (panels != null && !panels.isEmpty()) {
            int index = -1;
            for (int i = 0, size = panels.size(); i < size; i++) {
                PanelBean pb = panels.get(i);
                if (toolGridItemName.equals(pb.name)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {// 添加工具按钮
                PanelBean pb = new PanelBean();
                pb.name = toolGridItemName;
                pb.className = "PregnancyToolGridView";
                panels.add(pb);
            }
        }
    }

    private void filterPanels(List<PanelBean> panels, boolean isLike) {
    }

    private void ensureMoreItem(List<PanelBean> panels) {
        // Looks for the more item by name; when hideMoreView is set an existing one is removed and
        // nothing is added, otherwise a PregnancyMoreView descriptor is appended if missing. A
        // null or empty list is left unchanged.
        if (panels != null && !panels.isEmpty()) {
            int index = -1;
            for (int i = 0, size = panels.size(); i < size; i++) {
                PanelBean pb = panels.get(i);
                if (moreItemName.equals(pb.name)) {
                    index = i;
                    break;
                }
            }
            if (hideMoreView) {
                if (index != -1) {
                    panels.remove(index);
                }
                return;
            }
            if (index == -1) {// 添加更多按钮
                PanelBean pb = new PanelBean();
                pb.name = moreItemName;
                pb.className = "PregnancyMoreView";
                panels.add(pb);
            }
        }
    }

    private void renderBabyPanels() {
        // Builds one YunyuBabyItemView descriptor per baby in the shared list, named by the baby
        // id, which renderPanels uses as cache key. With no babies an empty list is rendered,
        // which clears the container; before bindModel has set calendarModel nothing is rendered.
        List<BbjBabyModel> babies = CalendarHttpManager.getInstance().babyList;
        List<PanelBean> panels = new ArrayList<>();
        if (babies != null && !babies.isEmpty()) {
            for (BbjBabyModel model : babies) {
                PanelBean pb = new PanelBean();
                pb.name = String.valueOf(model.getId());
                pb.className = "YunyuBabyItemView";
                panels.add(pb);
            }
        }
        if (calendarModel != null) {
            renderPanels(yunyuPanelLayout, panels, calendarModel);
        }
    }

    /**
     * 广告型的view
     */
    private View createAdView(final CRModel model, final int val) {
        // Writes the select action into the ad model, then wraps the model in a CalendarCRView; a
        // click posts click statistics, marks the ad clicked and opens it unless ViewUtil
        // intercepts the jump.
        model.select_action = val;
        CalendarCRView view = new CalendarCRView(context, model);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null)
                    return;
                CRController.getInstance().postStatics(model, ACTION.CLICK);
                model.isClicked = true;
                if (!ViewUtil.interceptJump(context, model)) {
                    CalendarAdJumper.getInstance().openAd(context.getApplicationContext(), model);
                }
            }
        });
        return view;
    }

    private Handler getHandler() {
        // Created lazily with the no-argument Handler constructor, so it binds to the looper of
        // the first calling thread; the only caller here is a main-thread subscriber.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(prefsNameKey);
    }

    private void loadBottomPanel(final int idMode, final CalendarModel model, final PanelManager manager) {
        // Runs loadInBackground on a task thread and updates the bottom baby-record area in
        // onFinish. The bottom panels render and the record view is shown only when the load
        // reports success and at least one type-4 descriptor has a type other than 31; otherwise
        // the record view is hidden. The entry view is updated in every case.
        TaskGroupHelper.submit(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return loadInBackground(idMode, model);
            }

            @Override
            public void onFinish(Object data) {

                // The unboxing relies on loadInBackground returning a Boolean.
                boolean loadSuccessed = (Boolean) data;
                if (loadSuccessed) {
                    List<PanelBean> panels = manager.getPanelsType4();
                    boolean hasVisible = hasVisiblePanel(panels);
                    if (hasVisible) {
                        renderPanels(babyPanelLayout, panels, model);
                        babyRecordView.setVisibility(View.VISIBLE);
                    } else {
                        babyRecordView.setVisibility(View.GONE);
                    }
                } else {
                    babyRecordView.setVisibility(View.GONE);
                }

                // 显示底部宝宝记录
                List<PanelBean> panels = manager.getPanelsType4();
                babyEntryView.updateVisibility(panels);

            }

        });

    }

    private boolean hasVisiblePanel(List<PanelBean> panels) {
        // Returns true as soon as one descriptor's type is not 31; null or all-31 lists give
        // false. Types [31, 31, 5] give true.
        if (panels == null) {
            return false;
        }
        for (PanelBean bean : panels) {
            if (bean.type != 31) {
                // 认为有可见模块
                return true;
            }
        }
        return false;
    }

    private boolean loadInBackground(final int idMode, final CalendarModel model) {
        // Its result decides in loadBottomPanel whether the bottom panels may render.
        return false;
    }

    private void onScrollChanged() {
        // Called on every scroll change of the scroll view: the one-shot pregnancy exposure
        // statistics, the per-panel exposure reports, then the tool grid refresh.
        refreshExposure();
        checkExposure();
        refreshToolGrid();
    }

    private void onPayTipClick(View v) {
        // Opens the banner's URI and sends the matching click statistic. For the
        // ovulation-analysis URI it also clears the report-guide showing flag. The banner is
        // hidden whether or not a URI was set, and in mode two the report entrance's content
        // selection is reset.
        String uri = (String) v.getTag(R.id.canlendar_panel_uri);
        if (uri != null) {
            Router.getInstance().open(uri);
            if (uri.contains(ovulateAnalyzeUri)){
                PeriodReportBiController.Companion.getInstance().sendEventBi(PeriodReportBiController.Companion.getActionClick(), "hwyy_hjsyq_banner", "", -1);
                //手动点击避免重复自动弹出，设置完成标识
                CalendarPrefs.getInstance().setReportGuideShowing(false);
            }else {
                PeriodReportBiController.Companion.getInstance().sendEventBi(PeriodReportBiController.Companion.getActionClick(), "hwjq_jkfxyd_banner", "", -1);
            }
        }
        payTipLayout.setVisibility(View.GONE);
        if (CalendarController2.getInstance().getCycleManager().isModeTwo()){
            PeriodReportEntranceManager.INSTANCE.resetContentSelection();
        }
    }

    private boolean hasAdFor(boolean eventShow, RecordCRType type, RecordLoveType subType) {
        // Gate for showNextAd. It needs eventShow, both maps, a non-empty ad list for the type's
        // position and a subtype list for the type. PERIOD passes at that point; other types also
        // need the subtype to be still listed and at least one ad whose dialog actions include it.
        if (!eventShow) {
            return false;
        }
        if (adDataMap == null || recordLoveMap == null) {
            return false;
        }

        List<CRModel> mayShows = adDataMap.get(type.getPostionID());
        if (mayShows == null || mayShows.isEmpty()) {
            return false;
        }
        List<RecordLoveType> subTypes = recordLoveMap.get(type);
        if (subTypes == null) {
            return false;
        }
        if (type == RecordCRType.PERIOD) { // 如果是例假就不判断副类型
            return true;
        }
        if (!subTypes.contains(subType)) {
            return false;
        }
        for (CRModel model : mayShows) {
            List<RecordLoveType> list = convertLoveTypes(model.dialog_action);
            for (RecordLoveType type2 : list) {
                if (type2 == subType) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showAdView(View view, int durationSecond) {
        // Ads with a null view or a stay time under one second are not shown.
        if (view != null && durationSecond >= 1) {
            baseHelper.showAdView(view, durationSecond);
        }
    }

    private void checkExposure() {
        // Runs only after the scroller-ready event and only when the router stub reports the
        // record tab. Screen height and bottom tab height come from the device and the stub. Both
        // caches are scanned, so every baby item view is checked even though panelViews holds only
        // one of them under the class name. Any exception is printed.
        try {
            if (!scrollInitialized2) {
                return;
            }
            if (panelViews == null || panelViews.size() <= 0 || scrollView == null) {
                return;
            }
            boolean isRecordTabFromSeeyou = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isRecordTabFromSeeyou();
            if (isRecordTabFromSeeyou) {
                int bottomBarHeight = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getBottomTabHeight(context);
                int deviceHeight = DeviceUtils2.getScreenHeight(context);
                for (BasePanelView panelView : panelViews.values()) {
                    recordExposure(panelView, deviceHeight, bottomBarHeight);
                }
                for (BasePanelView panelView : yunyuBabyViews.values()) {
                    recordExposure(panelView, deviceHeight, bottomBarHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshToolGrid() {
        // Calls refreshOnScroll on each cached PregnancyToolGridView; with the class-name cache
        // there is at most one.
        if (panelViews != null && !panelViews.isEmpty()) {
            for (BasePanelView panelView : panelViews.values()) {
                if (panelView != null && panelView instanceof PregnancyToolGridView) {
                    PregnancyToolGridView gridView = (PregnancyToolGridView) panelView;
                    gridView.refreshOnScroll();
                }
            }
        }
    }


    /**
     * 根据模式进行显示
     */
    public void updateTodayButtonByMode() {
        // Mode 3 counts as pregnancy here, and the button visibility is set from that.
        int idMode = CalendarController2.getInstance().getCycleManager().getMode();
        boolean isPregnancy = idMode == 3;
        setTodayButtonVisible(!isPregnancy);
    }

    /**
     * 隐藏回到今日情况按钮
     */
    public void hideTodayButton() {
        setTodayButtonVisible(true);
    }

    /**
     * 父容器tab点击事件
     */
    public void onTabTitleClick() {
        tabTitleHelper.onTabClick();
    }

    public void setTodayButtonVisible(boolean visible) {
        // Looks the button up inside recordContainer instead of using the todayButton field; if it
        // is not found, nothing happens.
        TextView todayButton = (TextView) recordContainer.findViewById(R.id.calendar_tv_2today);
        if (todayButton != null) {
            int visibility = visible ? View.GONE : View.GONE;
            todayButton.setVisibility(visibility);
        }
    }

    /**
     * 根据模式显示或隐藏记录面板
     */
    public void refreshRecordVisibility() {
        try {
            // When the cycle manager reports logged-in, the card, the no-record text and the
            // scroll view become INVISIBLE, keeping their space in the layout; otherwise all three
            // are shown. Exceptions are printed.
            boolean hasRecord = CalendarController2.getInstance().getCycleManager().isLoggedIn();
            if (hasRecord) {
                calendarCard.setVisibility(View.INVISIBLE);
                recordContainer.findViewById(R.id.tv_no_way).setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);
            } else {
                calendarCard.setVisibility(View.VISIBLE);
                recordContainer.findViewById(R.id.tv_no_way).setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTemperatureDialog() {
        try {
            // The cast holds because the "TempView" key is only written by renderPanels for a view
            // built from the TempView class name; an absent panel is ignored.
            TempView panelView = (TempView) panelViews.get("TempView");
            if (panelView != null) {
                panelView.showTemperatureDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reloads the temperature panel, if it is shown. */
    public void refreshTempView() {
        TempView panelView = (TempView) panelViews.get("TempView");
        if (panelView != null) {
            panelView.refreshData(true);
        }
    }

    /** Sets the temperature panel's title text again (the only panel with its own title refresh). */
    public void refreshTabTitle() {
        TempView panelView = (TempView) panelViews.get("TempView");
        if (panelView != null) {
            panelView.updateTitle();
        }
    }

    public void updateNoWayText() {
        // Mode 0 shows the cannot-record-future text and every other mode the record alert; a
        // missing text view is ignored.
        int idMode = CalendarController2.getInstance().getCycleManager().getMode();
        TextView tvNoWay = (TextView) recordContainer.findViewById(R.id.tv_no_way);
        if (idMode == 0) {
            if (tvNoWay != null) {
                tvNoWay.setText(DynamicLangController.getPluginString(R.string.cannot_record_infuture));
            }
        } else {
            if (tvNoWay != null) {
                tvNoWay.setText(DynamicLangController.getPluginString(R.string.panel_record_alert));
            }
        }
    }

    /**
     * 核心广告（日历tab页）
     */
    public void requestRecordAd() {
        // Skipped when ads are disabled, which leaves the earlier maps as they were. On success
        // both maps are rebuilt and the data is handed to the record ad manager; on failure both
        // become null, so hasAdFor refuses every ad until a later success. This helper's hashCode
        // is the local stock key of the request.
        if (!CRController.getInstance().isDisableAD()) {
            CRRequestConfig crlRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.RECORD)
                    .withMode(CommonSupport.getInstance().getUserIdentify(context.getApplicationContext())).withLocalKucunKey(hashCode())
                    .build());
            CRController.getInstance().requestQuavolixAD(crlRequestConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> data) {
                    // A fresh map on each success restores every subtype that earlier showNextAd
                    // calls had used up.
                    recordLoveMap = new HashMap<RecordCRType, List<RecordLoveType>>();
                    List<RecordLoveType> periodTypes = Collections.emptyList();
                    recordLoveMap.put(RecordCRType.PERIOD, periodTypes);
                    // Arrays.asList gives a fixed-size list, which is why showNextAd copies it
                    // before removing subtypes.
                    List<RecordLoveType> loveTypes = Arrays.asList(RecordLoveType.values());
                    recordLoveMap.put(RecordCRType.LOVE, loveTypes);

                    adDataMap = data;
                    CRController.getInstance().getRecordAdManager().initData(data);

                }

                @Override
                public void onFail(String msg) {
                    adDataMap = null;
                    recordLoveMap = null;
                }
            });
        }
    }

    // 对数据进行绑定
    public void bindModel(CalendarModel model) {
        // 根据模式和日期显示不同的界面
        if (model == null)
            return;
        // Stores the model and passes it to the explain helper; the rest runs only when the cycle
        // manager reports not logged-in. For a future date the record container is shown, the
        // scroll view hidden and the banner children moved between the two banner containers; for
        // other dates the move goes the other way, the panels render and the pay tip is refreshed.
        // A null model is ignored and exceptions are printed.
        try {
            calendarModel = model;
            baseHelper.setCalendarModel(model);

            IdentifyModeManager cycleManager = CalendarController2.getInstance().getCycleManager();
            boolean hasRecord = cycleManager.isLoggedIn();
            if (!hasRecord) {
                // isFutureDate reads the calendarModel field set just above, so the order of these
                // steps matters.
                if (isFutureDate()) {// 未来日期
                    if (recordContainer != null)
                        recordContainer.setVisibility(View.VISIBLE);
                    StatisticsManager.onEvent(context, "jl-ljrsjdcx");

                    scrollView.setVisibility(View.INVISIBLE);
                    CalendarAdManager.moveChildViews(bannerPanel, bannerParent, scrollView);

                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    if (recordContainer != null)
                        recordContainer.setVisibility(View.INVISIBLE);
                    CalendarAdManager.moveChildViews(bannerParent, bannerPanel, scrollView);


                    refreshPanels(model);

                    refreshPayTip();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySkin() {
        // Called from findBaseViews while views are being bound, so baseHelper must exist first; a
        // missing tvBabyJilu view throws and is printed.
        try {
            if (todayButton != null) {
                SkinManager2.getInstance().setBackground(todayButton, R.drawable.btn_red_stroke_selector);
                todayButton.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.btn_red_stroke_color_selector));
            }
            baseHelper.applySkin();
            TextView tvBabyJilu = (TextView) this.rootView.findViewById(R.id.tvBabyJilu);
            SkinManager2.getInstance().setTextColor(tvBabyJilu, R.color.black_at);
            SkinManager2.getInstance().setBackground(tvBabyJilu, R.color.white_an);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PanelExtras getBannerModel() {
        // Reads the banner config group and packs it into PanelExtras: title becomes tag, button
        // becomes title (the localized view-now text when absent), button_url becomes subtitle and
        // frequency becomes content. Missing config or a missing title yields null, which makes
        // refreshPayTip hide the banner. Exceptions are printed and also yield null.
        try {
            JSONObject json = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "subscription_plan", "mens_health_tab_banner");
            if (json == null) {
                return null;
            }
            String tag = getJsonString("title", json);
            // getString turns a JSON null into the string "null", so that string counts as missing
            // too.
            if (tag == null || tag.equals("null")) {
                return null;
            }
            String button = getJsonString("button", json);
            if (button == null || button.equals("null")) {
                button = DynamicLangController.getPluginString(R.string.view_now);
            }
            String url = getJsonString("button_url", json);
            String frequency = getJsonString("frequency", json);

            PanelExtras model = new PanelExtras();
            model.setTag(tag);
            model.setTitle(button);
            model.setSubtitle(url);
            model.setContent(frequency);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getJsonString(String key, JSONObject json) {
        // Returns null for an absent key and for any failure in getString; a present JSON null
        // comes back as the string "null", which callers check for.
        try {
            if (json.has(key)) {
                String value = json.getString(key);
                return value;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void checkPeriodBegin(final CalendarModel selected, final boolean lessThanOrEqualToday, boolean afterBabyBirthEnable, final CallBackListener callback) {
        // Answers through the callback whether a tap on a date counts as handled. Dates in the
        // birth window answer true at once; future dates post ExplainEvent 1 and answer true. Past
        // dates and today load the period list on a task thread and decide in onFinish; a date not
        // inside any period answers false.
        if (afterBabyBirthEnable) {
            callback.OnCallBack(true);
            return;
        }

        // 大于当前天时进行返回
        if (!lessThanOrEqualToday) {
            // Posted before the callback, so subscribers handle the event before the caller
            // continues.
            EventBus.getDefault().post(new ExplainEvent(1));
            callback.OnCallBack(true);
            return;
        }

        // 添加小于当前天的情况
        TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Runs on the task thread; the decision below runs in onFinish with the loaded
                // list.
                return dataManager.getPeriodList();
            }

            @Override
            public void onFinish(Object data) {
                List<PeriodModel> pmList = (List<PeriodModel>) data;
                // A clone is passed, so findPeriodIn never gets the selected model's own calendar
                // object.
                PeriodModel pm = dataManager.findPeriodIn((Calendar) selected.calendar.clone(), pmList);
                if (pm == null) {
                    // The end day of a period, other than today, posts ExplainEvent 3 and answers
                    // true.
                    callback.OnCallBack(false);
                } else if (pm.getEndCalendar() != null && CalendarHelper.isSameDay(pm.getEndCalendar(), selected.calendar) && !CalendarHelper.isSameDay(Calendar.getInstance(), selected.calendar)) {
                    // 点击的是经期结束日，刷新数据。注意排除和今天相等的情况。
                    EventBus.getDefault().post(new ExplainEvent(3));
                    callback.OnCallBack(true);
                } else {
                    // With exactly one recorded period, the first qualifying tap only clears the
                    // stored flag and sends a statistic; later taps post ExplainEvent 2. With more
                    // periods every qualifying tap posts it. A tap qualifies when start and end
                    // are known and the date is neither today nor the end day; other taps answer
                    // false.
                    boolean isFirstRecord = pmList != null && pmList.size() == 1;

                    if (isFirstRecord) {
                        if (pm.getStartCalendar() != null && pm.getEndCalendar() != null && !CalendarHelper.isSameDay(Calendar.getInstance(), selected.calendar) && !CalendarHelper.isSameDay(pm.getEndCalendar(), selected.calendar)) {
                            // The flag defaults to true, so the first read after install takes the
                            // statistic branch and stores false.
                            boolean isFirstPeriodbegin = IoHandleCache.getBoolean(getPrefs(), "is_first_periodbegin", true);
                            if (!isFirstPeriodbegin) {
                                EventBus.getDefault().post(new ExplainEvent(2));
                            } else {
                                getPrefs().putBoolean("is_first_periodbegin", false);
                                StatisticsManager.onEvent(context, "tc-jlxgyd");
                            }
                            callback.OnCallBack(true);
                        } else {
                            callback.OnCallBack(false);
                        }
                    } else {
                        if (pm.getStartCalendar() != null && pm.getEndCalendar() != null && !CalendarHelper.isSameDay(Calendar.getInstance(), selected.calendar) && !CalendarHelper.isSameDay(pm.getEndCalendar(), selected.calendar)) {
                            EventBus.getDefault().post(new ExplainEvent(2));
                            callback.OnCallBack(true);
                        } else {
                            callback.OnCallBack(false);
                        }
                    }
                }
            }
        });
    }

    public boolean isFutureDate() {
        // A positive signed day count from today to the selected date means future, so today
        // itself is not future; bindModel must have set calendarModel first or this throws.
        return CalendarHelper.daysBetweenSigned(Calendar.getInstance(), calendarModel.calendar) > 0;
    }

    public boolean isRecordToolsEnabled() {
        return recordToolsEnabled;
    }


    private boolean isTodayDisplayed() {
        // Finds the hosting CalendarFragment by a tag chosen from the activity type and compares
        // its selected date with today. The activity must be a FragmentActivity and the fragment
        // must exist, or this throws; onExplainEvent does not catch it.
        FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        Fragment fragment = activity instanceof PregnancyCalendarActivity ? fragmentManager.findFragmentByTag("Pregnancy_CalendarFragment") : fragmentManager.findFragmentByTag("/record");
        Calendar selected = ((CalendarFragment) fragment).getCalendarState().getSelectedDate();
        boolean isSameDay = DateUtils.isSameDay(selected, Calendar.getInstance());
        return isSameDay;
    }

    private boolean isSpecialStatus(CalendarModel tempModel) {
        // Status 2 switches refreshPanels to the trimming path that keeps the period panels.
        return tempModel.status == 2;
    }

    private boolean isExcludedPanel(String panelClass) {
        // The three panel class names dropped by refreshPanels outside status 2.
        return "YimaView".equals(panelClass) || "TongjingView".equals(panelClass) || "FlowView".equals(panelClass);
    }

    private boolean isPregnancyToolDay(CalendarModel tempModel) {
        // PregnancyView is kept in trimmed lists only when the pregnancy manager reports the
        // selected date as its start date.
        PregnancyBaseManager currentPregnancyManager = CalendarController2.getInstance().getCurrentPregnancyManager();
        Calendar selectedDate = tempModel.calendar;
        return currentPregnancyManager.isStartDate(selectedDate);
    }

    public void clearPanelViews() {
        // Recycles every cached view and empties the class-name cache; yunyuBabyViews is not
        // emptied here.
        if (panelViews != null && !panelViews.isEmpty()) {
            Set<String> names = panelViews.keySet();
            for (String name : names) {
                BasePanelView view = panelViews.get(name);
                if (view != null)
                    view.doRecycle();
            }
            panelViews.clear();
        }
    }

    public void destroy() {
        // Releases in this order: cached panels, explain helper, habit helper, tab title helper,
        // bus registration, the static shared dialog, the love dialog, and all pending messages on
        // the PanelManager main handler.
        clearPanelViews();
        if (baseHelper != null) {
            baseHelper.doRecycle();
            baseHelper.clearCallbacks();
            baseHelper.unregisterEvents();
        }
        if (habitPromoteHelper != null) {
            habitPromoteHelper.unregisterEvents();
        }

        if (tabTitleHelper != null) {
            tabTitleHelper.release();
        }

        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        sharedDialog = null;

        LoveView.dismissLoveDialog();

        Handler handler = PanelManager.getInstance().getMainHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setExplainBlocked(boolean explainBlocked) {
        this.explainBlocked = explainBlocked;
    }

    public void adjustBottomSpace() {
        try {
            // The bottom space is the display height divided by 3.5, truncated: 2100 px gives 600
            // px. The cast requires a RelativeLayout parent; exceptions are printed.
            int spaceHeight = (int) (DeviceUtils2.getDisplayHeight(context) / 3.5);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomSpaceView.getLayoutParams();
            lp.height = spaceHeight;
            bottomSpaceView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRecoveryText() {
        // All three views must be found or nothing changes; the texts are fixed strings, not
        // localized resources.
        if (recordContainer == null)
            return;
        TextView emptyPredictionText = (TextView) recordContainer.findViewById(R.id.tv_empty_prediction);
        TextView tvNoWay = (TextView) recordContainer.findViewById(R.id.tv_no_way);
        TextView btnToday = (TextView) recordContainer.findViewById(R.id.calendar_tv_2today);
        if (emptyPredictionText != null && tvNoWay != null && btnToday != null) {
            emptyPredictionText.setText("当日可能处于产后恢复阶段");
            tvNoWay.setText("产后首次记录经期，日历会恢复预测功能哦");
            btnToday.setVisibility(View.GONE); // 把跳回今日按钮隐藏
        }
    }

    public void showNormalText() {
        // Restores the empty prediction text and the localized record alert; all three views must
        // be found or nothing changes.
        if (recordContainer == null)
            return;
        TextView emptyPredictionText = (TextView) recordContainer.findViewById(R.id.tv_empty_prediction);
        TextView tvNoWay = (TextView) recordContainer.findViewById(R.id.tv_no_way);
        TextView btnToday = (TextView) recordContainer.findViewById(R.id.calendar_tv_2today);
        if (emptyPredictionText != null && tvNoWay != null && btnToday != null) {
            emptyPredictionText.setText("");
            tvNoWay.setText(DynamicLangController.getPluginString(R.string.panel_record_alert));
            btnToday.setVisibility(View.GONE); // 把跳回今日按钮隐藏
        }
    }

    public void setCallback(PanelActionListener callback) {
        this.callback = callback;
    }

    public void refreshExposure() {
        // Sends at most one statistic per process each for PregnancyView and PregnancyPrepareView,
        // once the tracked layout's top is above the bottom edge of the screen; a negative y,
        // scrolled past the top, also counts. It returns early when nothing is cached, when a
        // check is running, or once both statistics have been sent.
        if (panelViews.size() == 0)
            return;
        if (exposureChecking)
            return;
        if (pregnancyExposed && prepareExposed)
            return;
        exposureChecking = true;
        int heightPixels = DeviceUtils2.getScreenHeight(context);
        if (!pregnancyExposed) {
            BasePanelView basePanelView = panelViews.get("PregnancyView");
            if (basePanelView != null) {
                PregnancyView view = (PregnancyView) basePanelView;
                final View mview = view.pregnancyLayout;
                if (mview != null) {
                    final int[] locations = new int[2];
                    mview.getLocationOnScreen(locations);
                    // Only the vertical position is tested, so a layout still off screen to the
                    // side counts as exposed.
                    if (locations[1] < heightPixels) {
                        StatisticsManager.onEvent(context, "jl-whylbg");
                        pregnancyExposed = true;
                    }
                }
            }
        }
        if (!prepareExposed) {
            BasePanelView basePanelView = panelViews.get("PregnancyPrepareView");
            if (basePanelView != null) {
                PregnancyPrepareView view = (PregnancyPrepareView) basePanelView;
                final View layoutView = view.layoutPrepare;
                if (layoutView != null) {
                    final int[] locations = new int[2];
                    layoutView.getLocationOnScreen(locations);
                    if (locations[1] < heightPixels) {
                        StatisticsManager.onEvent(context, "jl-wzbybg");
                        prepareExposed = true;
                    }
                }
            }
        }
        exposureChecking = false;
    }

    public void setDragButtonDown() {
        SkinManager2.getInstance().setImageDrawable(dragButton, R.drawable.apk_rili_dragbuttondown);
    }

    public void setDragButtonUp() {
        SkinManager2.getInstance().setImageDrawable(dragButton, R.drawable.apk_rili_dragbuttonup);
    }

    private void findBaseViews() {
        // Must run after baseHelper is created and bound, since it hands the prediction text view
        // to it and calls applySkin, which uses baseHelper.
        recordContainer = (LinearLayout) rootView.findViewById(R.id.calendar_record_container2);

        emptyPredictionText = (TextView) rootView.findViewById(R.id.tv_empty_prediction);

        todayButton = (TextView) rootView.findViewById(R.id.calendar_tv_2today);
        todayButton.setOnClickListener(this);

        baseHelper.setStatusView(emptyPredictionText);
        applySkin();
    }

    private void refreshPayTip() {
        // Ovulation-analysis banners are hidden first and shown again only when the report guide
        // is enabled or report content is selected, which also marks the guide as showing. Other
        // banners are left alone while visible, otherwise shown once shouldShowBanner allows.
        // Without config the layout is hidden.
        PanelExtras model = getBannerModel();
        if (model != null) {
            if (model.getSubtitle() != null && model.getSubtitle().contains(ovulateAnalyzeUri)) {
                payTipLayout.setVisibility(View.GONE);
                if (CalendarPrefs.getInstance().isReportGuideEnabled() || PeriodReportEntranceManager.INSTANCE.hasSelectedContent()) {
                    CalendarPrefs.getInstance().setReportGuideShowing(true);
                    showBanner(model);
                }
            } else {
                if (payTipLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                boolean showToday = shouldShowBanner(CalendarPrefs.getInstance().getRecordDefaultBannerShowTime(), model.getContent());
                if (showToday) {
                    showBanner(model);
                }
            }

        } else {
            payTipLayout.setVisibility(View.GONE);
        }
    }

    private void loadBabyList() {
        // Both success and error re-render the panels, so they come up whether or not the list
        // loads; before bindModel neither callback renders anything.
        CalendarHttpManager.getInstance().loadBabyList(new HttpCallback.ErrorCallback<List<BbjBabyModel>>() {
            @Override
            public void onError(String error) {
                if (calendarModel != null) {
                    refreshPanels(calendarModel);
                }
            }

            @Override
            public void onSuccess(List<BbjBabyModel> list) {
                if (calendarModel != null) {
                    refreshPanels(calendarModel);
                }
            }
        });
    }

    private void initViews() {
        // Order matters: baseHelper is created and bound before findBaseViews, the scroll listener
        // is registered after the scroll view is found, and the banner containers are looked up
        // after that.
        calendarCard = (CardView) rootView.findViewById(R.id.cv_calendar);
        scrollView = rootView.findViewById(R.id.scrollView);

        payTipLayout = rootView.findViewById(R.id.pay_dy_tip_rl);
        payTipImage = rootView.findViewById(R.id.pay_dy_tip_fresco_view);
        payTipTitle = rootView.findViewById(R.id.tv_pay_dy_tip_title);
        payTipButton = rootView.findViewById(R.id.btn_banner);
        panelLayout = rootView.findViewById(R.id.ll_panel_layout);
        mainPanelLayout = rootView.findViewById(R.id.ll_panel_layout_main);

        babyPanelLayout = rootView.findViewById(R.id.ll_panel_layout_baby);
        babyRecordView = rootView.findViewById(R.id.ll_calenderpanelnew_baby_recode);
        babyEntryView = rootView.findViewById(R.id.baobaojiEntryView);
        bottomSpaceView = rootView.findViewById(R.id.vBottomSpace);

        yunyuPanelLayout = rootView.findViewById(R.id.ll_panel_layout_yunyu);

        TextView mTabView = rootView.findViewById(R.id.tab_title_right_tv);
        tabTitleHelper = new PopPanelView(activity, mTabView);

        baseHelper = new ExplainHelper(this, activity);
        habitPromoteHelper = new HabitPromoteHelper((ViewStub) rootView.findViewById(R.id.layout_calendar_panel_rl_habit_promote), activity);
        baseHelper.bindViews();
        findBaseViews();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> onScrollChanged());
        adjustBottomSpace();

        bannerParent = rootView.findViewById(R.id.f_banner_parent_layout);
        bannerPanel = rootView.findViewById(R.id.f_banner_panel_layout);
        payTipLayout.setOnClickListener(v -> onPayTipClick(v));
    }

    /**
     * 所选日期是否在宝宝出生日之后的2431天内
     */
    private boolean isAfterBabyBirth(CalendarModel calendarModel) {
        // A date counts when it is strictly after the birthday and no later than birthday plus
        // 2431 days, compared in whole seconds; the birth instant itself gives false, exactly 2431
        // days later gives true.
        boolean isInPlanDays = false;
        Calendar babyBirthDay = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
        Date babyBirthDayPlus2431Days = DateUtil.addDays(babyBirthDay, 2431);
        long plan2431Time = babyBirthDayPlus2431Days.getTime() / 1000;
        long currentTime = calendarModel.calendar.getTimeInMillis() / 1000;
        isInPlanDays = currentTime <= plan2431Time;
        boolean isAfterBabyBirth = calendarModel.calendar.after(babyBirthDay)
                && isInPlanDays;
        return isAfterBabyBirth;
    }

    public boolean shouldShowBanner(long lastShowBannerTime, String cycleDay) {
        // Throttles the default banner. The first call ever, with stored time 0, shows it; any day
        // that is the same calendar day as the last show never shows it. Every true result stores
        // the current time as the new last show.
        if (lastShowBannerTime == 0) {
            CalendarPrefs.getInstance().setRecordDefaultBannerShowTime();
            return true;
        }
        Calendar lastOpenTime = Calendar.getInstance();
        lastOpenTime.setTimeInMillis(lastShowBannerTime);
        Calendar current = Calendar.getInstance();
        boolean theSameDay = CalendarHelper.isSameDay(lastOpenTime, current);
        if (theSameDay) {
            return false;
        } else {
            //配置中没有间隔天数时直接显示
            if (cycleDay == null || cycleDay.equals("null")) {
                // No frequency, null or the string "null", means any later day shows the banner.
                CalendarPrefs.getInstance().setRecordDefaultBannerShowTime();
                return true;
            }
            // With frequency "3", a daysBetween result of 2 hides the banner and 3 shows it. A
            // non-numeric frequency makes parseInt throw to the caller.
            int isRecycle = CalendarHelper.daysBetween(lastOpenTime, current);
            //间隔天数不满足
            if (isRecycle < Integer.parseInt(cycleDay)) {
                return false;
            } else {
                //间隔天数满足
                CalendarPrefs.getInstance().setRecordDefaultBannerShowTime();
                return true;
            }
        }
    }

    /**
     * 宝宝列表发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBbkBabyListChanged(CalendarNeedRefreshBabyListEvent event) {
        // Reloads only in the card layout; the reload re-renders panels in both outcomes.
        refreshBabyData();
    }

    /**
     * 其它页面从隐藏到显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarFragmentHiddenEvent(BooleanHolder booleanHolder) {
        // 曝光
        if (!booleanHolder.enabled) {
            // Only when the flag is false, meaning the calendar page is shown again, is exposure
            // checked, after a 1000 ms delay on the lazily created handler.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkExposure();
                }
            }, 1000L);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarPanelScrollerViewInitOkEvent(CalendarPanelScrollerViewInitOkEvent event) {
        // The first event turns on checkExposure and runs one check at once; later events only
        // keep the flag set.
        if (!scrollInitialized2) {
            scrollInitialized2 = true;
            checkExposure();
        }
        scrollInitialized2 = true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the today button is handled: it sends a statistic and starts the identity
            // change screen with the current mode passed as both mode arguments; modes 1 and 2
            // also send a GA event map. Exceptions are printed.
            if (v.getId() == R.id.calendar_tv_2today) {
                StatisticsManager.onEvent(context, "jl-ljrsjddj");
                IdentifyModeManager cycleManager = CalendarController2.getInstance().getCycleManager();
                int idMode = cycleManager.getMode();

                CalendarIdentifyChangeActivity.Companion.start(idMode, idMode, 5);
                if (idMode == 2 || idMode == 1) {
                    HashMap hashMap = new HashMap<>();
                    hashMap.put("event", "yy_jltab_ljrsjd");
                    hashMap.put("action", "2");
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshBabyData() {
        if (inCardLayout) {
            loadBabyList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExplainEvent(ExplainEvent event) {
        // Only type 13 events matter here. PERIOD and LOVE records show a drawer ad when today is
        // the selected date; a fixed set of detailed record types requests an insert ad whatever
        // the date. The payload must be an ExplainEventModel or the cast throws; a null payload is
        // skipped.
        if (explainBlocked)
            return;

        //如果选中的不是今日，就不显示插屏广告
        if (event != null && event.type == 13 && isTodayDisplayed()) {
            ExplainEventModel model = (ExplainEventModel) event.data;
            if (model != null
                    && (model.getType() == RecordCRType.PERIOD || model.getType() == RecordCRType.LOVE)) {
                showNextAd(true, model.getType(), model.getSubType());
            }
        }
        // Checked apart from the drawer ad branch above, so one event can take both paths if its
        // type matches both.
        if (event != null && event.type == 13) {
            ExplainEventModel model = (ExplainEventModel) event.data;
            if (model != null) {
                if (model.getType() == RecordCRType.PERIOD_COME_Y
                        || model.getType() == RecordCRType.PERIOD_COME_N
                        || model.getType() == RecordCRType.PERIOD_GO_Y
                        || model.getType() == RecordCRType.PERIOD_GO_N
                        || model.getType() == RecordCRType.LOVE_Y
                        || model.getType() == RecordCRType.LOVE_N
                        || model.getType() == RecordCRType.PERIOD_FLOW
                        || model.getType() == RecordCRType.ALGOMENORRHEA) {
                    showInsertAd2(model.getType(), model.getSubType(), model.getValue(), model.getModifyDate());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue toggle) {
        // Switches the wallet mode, checks the banner again and clears the exposure record so
        // panels are reported again under the new identity.
        CalendarAdManager.INSTANCE.setWalletMode(calendarFragment, toggle.getValue());
        refreshPayTip();
        exposedViews.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        refreshRecordVisibility();
    }

    /**
     * 支付成功后隐藏付费提示条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        // The banner is hidden only when the payment succeeded and the report controller reports a
        // subscription.
        if (event.isSuccess) {
            if (PeriodReportController.Companion.getInstance().isSubscribed()) {
                payTipLayout.setVisibility(View.GONE);
            }
        }
    }

}
