/*
 * Shows the pregnancy photo album as a horizontal thumbnail strip (PhotoFlowAdapter on a
 * CentreRecyclerView) kept in step with a full-size ViewPager (PregnantPhotoDetailAdapter), plus
 * play, delete and add-photo actions. onCreate runs initData, which reads the intent extras and
 * builds the image options, before findView, which creates the adapters and starts loading. Data
 * arrives only through the EventBus subscribers: the time-axis result fills both adapters, and the
 * add, update and delete events edit both adapters in parallel so their positions stay aligned.
 * Clicks go through AspectJFix.aroundOnClick into the static handleClick.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.adapter.PhotoFlowAdapter;
import com.quavolix.calendar.activity.pregnant.photo.adapter.PregnantPhotoDetailAdapter;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.util.OnRecycleViewScrollListener;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoUtil;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.view.CentreRecyclerView;
import com.quavolix.calendar.view.PregnantPhotoViewPage;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.PermissionDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.period.base.activity.TorneViaActivity;

import app.pregnant.photo.DeletePregnantPhotoEvent;
import app.pregnant.photo.PhotoAlbumListLoadEvent;
import app.pregnant.photo.PostPregnantPhotoEvent;
import app.pregnant.photo.PregnantPhotoRequestEvent;
import app.selector.SelectorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: 孕期相册详情
 */
public class PregnantPhotoDetailActivity extends TorneViaActivity implements SelectorListener, View.OnClickListener {

    /**
     * The strip adapter is the reference for selection, counts and item lookup, while
     * detailAdapter receives the same list changes in the same order.
     */
    private PhotoFlowAdapter flowAdapter;
    private LinearLayoutManager layoutManager;
    private PregnantPhotoViewPage viewPager;
    private PregnantPhotoDetailAdapter detailAdapter;
    private CentreRecyclerView flowRecyclerView;
    private ImageButton playButton;//播放按钮
    private ImageButton deleteButton;//删除按钮

    PregnantPhotoController pregnantPhotoController;
    private ImageOptions imageOptions;
    /**
     * Package-visible so the retry listener can read its status.
     */
    LoadingView loadingView;
    private View contentView;
    private BottomDialog deleteDialog, addPhotoDialog;
    /**
     * Holds -10000 when the extra is absent; it is passed to findDayIndex to choose the first
     * photo shown.
     */
    private long defaultCheckTime;//默认要显示的孕期相册时间
    private boolean isFromCalendarItem;//是否从日历入口进入
    /**
     * Set only by updateDeleteButton; handleClick opens the delete dialog only while it is true.
     */
    private boolean deleteEnabled;//删除是否开启

    private int[] photoDrawables = new int[]{
            R.drawable.dadu_photolead_img_one,
            R.drawable.dadu_photolead_img_two,
            R.drawable.dadu_photolead_img_three,
            R.drawable.dadu_photolead_img_four,
    };

    /**
     * Must run after initData: the detail adapter takes imageOptions, and startLoading uses
     * pregnantPhotoController.
     */
    private void findView() {
        initTitle();
        contentView = findViewById(R.id.content_view);
        loadingView = findViewById(R.id.pregnant_photo_loadingview);
        viewPager = findViewById(R.id.pregnat_photo_vp);
        flowRecyclerView = findViewById(R.id.pregnat_photo_flow_rv);
        playButton = findViewById(R.id.pregnant_photo_play_btn);
        deleteButton = findViewById(R.id.pregnant_photo_del_btn);
        detailAdapter = new PregnantPhotoDetailAdapter(photoDrawables, this, imageOptions);
        viewPager.setAdapter(detailAdapter);
        initRecyclerView();
        // Loading starts before the listeners are attached; the result comes back on the main
        // thread through onPregnantTimeAxisDatasEventBus.
        startLoading();
        setListener();
    }

    private void initData() {
        defaultCheckTime = getIntent().getLongExtra("defaultCheckTime", -10000L);
        isFromCalendarItem = getIntent().getBooleanExtra("isFromCalendarItem_key", false);
        pregnantPhotoController = PregnantPhotoController.getInstance(this);
        imageOptions = new ImageOptions();
        imageOptions.placeholderColor = R.color.black_c;
        // Index 0 is used as the width and index 1 as the height; every detail image uses this
        // size with FIT_CENTER.
        int[] imageSize = PregnantPhotoUtil.getImageSize43(this);
        imageOptions.width = imageSize[0];
        imageOptions.height = imageSize[1];
        imageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * 初始化相册缩略图RecyclerView
     */
    private void initRecyclerView() {
        flowAdapter = new PhotoFlowAdapter(this, photoDrawables, this);
        flowAdapter.setSidePadding(7);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        flowRecyclerView.setLayoutManager(layoutManager);

        flowRecyclerView.setAdapter(flowAdapter);
        OnRecycleViewScrollListener scrollListener = new OnRecycleViewScrollListener(this);
        flowRecyclerView.addOnScrollListener(scrollListener);

        flowRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle and dragging both call updateSelection with false and the pager's current
                // item. While the strip is settling after a fling, it is called with true and -1
                // instead.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        detailAdapter.updateSelection(false, viewPager.getCurrentItem());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        detailAdapter.updateSelection(true, -1);
                        break;
                }
            }
        });
    }

    private void initTitle() {
        titleBarCommon.setTitle(R.string.pregnant_photo);
    }

    private void loadData() {
        pregnantPhotoController.requestTimeAxis(this);
    }

    /**
     * 开始拉取数据
     */
    final void startLoading() {
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(111101);
        loadData();
    }

    private void setListener() {
        playButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        loadingView.setOnClickListener(new PregnantPhotoDetailActivity$RetryClickListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pager swipes drive the strip: the matching thumbnail is selected and scrolled
                // smoothly.
                flowAdapter.selectAndScroll(i, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 启动当前Activity
     *
     * @param starter 非null，必填
     * @param defaultCheckTime 默认要选中的孕期相册时间戳
     * @param isFromCalendarItem 是否是从日历入口进入详情
     */
    public static void start(@NonNull Context starter, long defaultCheckTime, boolean isFromCalendarItem) {
        // These extra keys must match the ones initData reads.
        Intent intent = new Intent(starter, PregnantPhotoDetailActivity.class);
        intent.putExtra("defaultCheckTime", defaultCheckTime);
        intent.putExtra("isFromCalendarItem_key", isFromCalendarItem);
        starter.startActivity(intent);
    }

    //-------------------------------- 生命周期方法 --------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.layout_pregnant_photo_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        findView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //---------------------------------------接口实现方法---------------------------------
    @Override
    public void onSelector(int position) {
        // SelectorListener callback; all syncing is done in selectPage.
        selectPage(position);
    }

    @Override
    public void onLastItemSelector(int position) {
        //选中最后一项
        viewPager.setCurrentItem(position, false);
        // The title goes back to the plain album title and delete is disabled, so the trailing
        // item cannot be deleted.
        initTitle();
        updateDeleteButton(true);
    }

    //-------------------------------- 私有方法 ------------------------------------
    private void updatePlayButton() {
        if(hasPlayablePhoto()) {
            playButton.setImageResource(R.drawable.apk_all_pregnant_play_selector);
        } else {
            playButton.setImageResource(R.drawable.dadu_btn_action_disable);
        }
    }

    private boolean hasPlayablePhoto() {
        boolean hasSlide = false;
        List<PhotoTimeAxisModel> list = flowAdapter.getItems();
        for (PhotoTimeAxisModel item: list) {
            // Uses the same type test as the play filter in handleClick, so the button shows as
            // enabled exactly when play would start the slideshow.
            if(item.getType() == 0 || item.getType() == -1) {
                hasSlide = true;
                break;
            }
        }
        return hasSlide;
    }

    /**
     * Passing true disables delete: deleteEnabled becomes the inverse of the argument and the
     * disabled icon is shown.
     */
    private void updateDeleteButton(boolean disabble) {
        deleteEnabled = !disabble;
        if(disabble) {
            deleteButton.setImageResource(R.drawable.dadu_btn_delete_disable);
        } else {
            deleteButton.setImageResource(R.drawable.apk_all_pregnant_delet_selector);
        }
    }

    /**
     * Moves the strip, smoothly if asked, and jumps the pager without animation; if the page
     * changes, onPageSelected then selects the same thumbnail again.
     */
    private void showPhotoAt(int position, boolean smooth) {
        flowAdapter.selectAndScroll(position, smooth);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Syncs the pager and the detail selection, enables delete, then sets the title. When position
     * is the strip's last item (getCount() == position + 1), it hands over to onLastItemSelector
     * with position + 1. For example, with 5 items and position 4, the pager moves to 5 and delete
     * is disabled again.
     */
    private void selectPage(int position) {
        viewPager.setCurrentItem(position, false);
        detailAdapter.updateSelection(false, position);
        updateDeleteButton(false);
        if (flowAdapter.getCount() == position + 1) {
            onLastItemSelector(position + 1);
            return;
        }
        PhotoTimeAxisModel modle = flowAdapter.getItem(position);
        if (modle.getType() == 1) {
            // The sum is evaluated left to right as longs before the string is appended, so
            // photo_date 2 gives the title "3/4".
            titleBarCommon.setTitle(modle.getPhoto_date() + 1L + "/4");
        } else {
            // For other types photo_date is multiplied by 1000 to get the millisecond value that
            // getDateText receives.
            titleBarCommon.setTitle(pregnantPhotoController.getDateText(modle.getPhoto_date() * 1000L));
        }
    }

    final void requestStoragePermission() {
        String[] permissions = null;
        // READ_MEDIA_IMAGES replaces the external storage permissions for images from Android 13,
        // so the requested set depends on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android 13
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // Only a grant proceeds, to openAlbum; denial and both confirm-dialog buttons do nothing.
        PermissionDialogUtil.requestPermissions(this,
                DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_3), DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_4), permissions, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openAlbum();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    final void requestCameraPermission() {
        // Same flow as requestStoragePermission, but for CAMERA only, and a grant leads to
        // takePhoto.
        PermissionDialogUtil.requestPermissions(this,
                DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_1), DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_2), new String[]{Manifest.permission.CAMERA}, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        takePhoto();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    private void showDeleteDialog() {
        // Built once and reused. It has a single item, so position 0 is the only delete trigger.
        if (deleteDialog == null) {
            List<BottomDialogItem> list = new ArrayList<>();
            BottomDialogItem item = new BottomDialogItem();
            item.text = getString(R.string.delete_pregnant);
            list.add(item);
            deleteDialog = new BottomDialog(this, list);
            deleteDialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
                @Override
                public void onItemClick(int position, String item) {
                    if (position == 0) {
                        EventReporter.getInstance().recordStatistic(PregnantPhotoDetailActivity.this, "ddz-sc", -334, null);
                        deleteCurrentPhoto();
                    }
                }
            });
        }
        deleteDialog.show();
    }

    final boolean needStoragePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above this is true whatever is granted; below it, it is true only when
            // WRITE_EXTERNAL_STORAGE is not granted.
            return true;
        } else {
            return !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    final void openAlbum() {
        HashMap<String, String> map = new HashMap<>();
        map.put(DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_5), DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_6));
        StatisticsManager.reportEvent(this, "xtxcdy", map);

        PhotoAlbumActivity.start(this);
    }

    final void takePhoto() {
        // Takes the image of today's strip item: the local path for type -1, the remote picture
        // otherwise. If getItem returns null, an empty path is sent.
        int index = flowAdapter.findTodayIndex();
        PhotoTimeAxisModel model = flowAdapter.getItem(index);
        String imgPath = "";
        if (model != null) {
            if (model.getType() == -1) {
                imgPath = model.getLocalPath();
            } else {
                imgPath = model.getPicture();
            }
        }
        PregnantTakePhotoActivity.start(this, imgPath, isFromCalendarItem);
    }

    private void deleteCurrentPhoto() {
        // This progress dialog is dismissed in onDeletePregnantPhotoEvenetBus whatever the delete
        // result is.
        DialogManager.showMessageDialogWithListener(this, "", null);
        PhotoTimeAxisModel model = flowAdapter.getSelectedItem();
        // Type-1 items are removed only from the local database. Other types are sent as a
        // one-item delete list carrying the photo date and an update time in seconds (milliseconds
        // divided by 1000).
        if (model.getType() == 1) {
            pregnantPhotoController.deletePhotoInDb(model.getPhoto_date());
        } else {
            PhotoTimeAxisModel deleteModel = new PhotoTimeAxisModel();
            deleteModel.setPhoto_date(model.getPhoto_date());
            deleteModel.setUpdate_time(System.currentTimeMillis() / 1000);
            List<PhotoTimeAxisModel> list = new ArrayList<>();
            list.add(deleteModel);
            pregnantPhotoController.deletePhotos(this, list, true);
        }
        // Sessions opened from the calendar entry also record calendar use through the protocol
        // stub.
        if(isFromCalendarItem){
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        }
    }


    /**
     * Static part for this activity's onClick, filled by the static block below before any
     * instance exists.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    /**
     * Body of onClick, reached through AspectJFix.aroundOnClick; it dispatches on the clicked
     * view's id.
     */
    static final void handleClick(PregnantPhotoDetailActivity activity, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.pregnant_photo_play_btn) {
            List<PhotoTimeAxisModel> imageList = activity.flowAdapter.getItems();
            ArrayList<PhotoTimeAxisModel> slideList = new ArrayList<>();
            for (PhotoTimeAxisModel model : imageList) {
                // Items of type 0 or -1 are collected in strip order; if none exist, play returns
                // without starting the slideshow.
                if (model.getType() == 0 || model.getType() == -1) {
                    slideList.add(model);
                }
            }
            //什么数据都没有播放什么幻灯片?
            if(slideList.size() <= 0) {
                return;
            }
            PregnantPhotoSlideActivity.start(activity, slideList);
            EventReporter.getInstance().recordStatistic(activity, "ddz-bf", -334, null);
        } else if (i == R.id.pregnant_photo_del_btn) {
            // Delete is refused with a toast while the strip is still moving, so the selected item
            // cannot change under the dialog.
            if (activity.flowRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                ToastUtils2.showToastResSafe(activity, R.string.pregnantphoto_is_scrolling);
                return;
            }
            if (activity.deleteEnabled) {
                activity.showDeleteDialog();
            }
        } else if (i == R.id.pregnant_photo_add_v) {
            EventReporter.getInstance().recordStatistic(activity, "ddz-sczp", -334, null);
            // The add sheet is built once, so the camera check below only applies when it is first
            // created; later changes to that setting do not alter the cached dialog.
            if (activity.addPhotoDialog == null) {
                List<BottomDialogItem> bottomDialogItemList = new ArrayList<>();
                BottomDialogItem item = new BottomDialogItem();
                item.text = activity.getString(R.string.add_from_album);
                bottomDialogItemList.add(item);
                if (CalendarController2.getInstance().getCycleManager().isTakePhotoAllowed()) {
                    BottomDialogItem itemTakePhoto = new BottomDialogItem();
                    itemTakePhoto.text = activity.getString(R.string.takephoto);
                    bottomDialogItemList.add(itemTakePhoto);
                }
                activity.addPhotoDialog = new BottomDialog(activity, bottomDialogItemList);
                activity.addPhotoDialog.setItemListener(new PregnantPhotoDetailActivity$AddPhotoItemListener(activity));
            }
            activity.addPhotoDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The same around-advice wrapping as the retry listener; the args order matches
            // handleClick's parameters.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            PregnantPhotoDetailClickHandler clickHandler = new PregnantPhotoDetailClickHandler(args);
            aspectJFix.aroundOnClick(clickHandler.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Throws the original throwable unchanged through the unchecked cast; nothing is ever
     * returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Factory factory = new Factory("PregnantPhotoDetailActivity.java", PregnantPhotoDetailActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.PregnantPhotoDetailActivity", "android.view.View", "v", "", "void"), 235);
    }

    //------------------------------------- EventBus订阅方法 --------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPregnantTimeAxisDatasEventBus(PregnantPhotoRequestEvent event) {
        if (event.success) { // 请求时光轴数据成功
            // The list is applied only while the strip holds at most one item, so later responses
            // do not reset the user's position; the play button is refreshed either way.
            if (flowAdapter.getCount() <= 1) {
                contentView.setVisibility(View.VISIBLE);
                loadingView.setStatus(0);
                if(event.data.list.size() <= 0) {
                    // An empty result keeps the current strip items and selects index 0.
                    showPhotoAt(0, true);
                } else {
                    flowAdapter.setItems(event.data.list);
                    detailAdapter.setItems(event.data.list);//同时更新viewpager数据源
                    // findDayIndex maps defaultCheckTime to the starting position.
                    showPhotoAt(flowAdapter.findDayIndex(defaultCheckTime), true);
                }
            }
            updatePlayButton();
        } else { // 请求失败
            // On failure a non-null list still fills both adapters and shows the content. Only a
            // null list leaves status 30300001, which RetryClickListener accepts for a retry.
            if (event.data.list != null) {
                loadingView.setStatus(0);
                contentView.setVisibility(View.VISIBLE);
                flowAdapter.setItems(event.data.list);
                detailAdapter.setItems(event.data.list);//同时更新viewpager数据源
                showPhotoAt(flowAdapter.findDayIndex(defaultCheckTime), true);
            } else {
                loadingView.setStatus(30300001);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPhotoAlbumSelectedEventBus(PhotoAlbumListLoadEvent event) {
        // Only the first entry of the event data is used.
        PregnantAddPhotoDescActivity.start(this, event.data.get(0), isFromCalendarItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPostPregnantPhotoEventBus(PostPregnantPhotoEvent event) {
        if (event.success) {
            // An update replaces the entry in both adapters, and a new photo is added to both.
            // Either way the view jumps to the position findInsertIndex reports for the photo
            // date.
            if(event.data.isUpdate()) { // 处于更新
                flowAdapter.updateItem(event.timeAxis);
                detailAdapter.updateItem(event.timeAxis);
            } else {
                flowAdapter.addItem(event.timeAxis);
                detailAdapter.addItem(event.timeAxis);
            }
            showPhotoAt(flowAdapter.findInsertIndex(event.timeAxis.getPhoto_date()), true);
            updatePlayButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onDeletePregnantPhotoEvenetBus(DeletePregnantPhotoEvent event) {
        // Closes the progress dialog opened by deleteCurrentPhoto before checking success.
        DialogManager.dismissDialog(this);
        if(event.success) {
            // Removal needs more than one strip item, so the last item always stays. The detail
            // adapter is trimmed first because it reads the selected position before
            // removeSelected changes it. selectPage then syncs the pager, the title and the delete
            // button again.
            if(flowAdapter.getItemCount() > 1) {
                detailAdapter.removeItem(flowAdapter.getSelectedPosition());
                flowAdapter.removeSelected();
                selectPage(flowAdapter.getSelectedPosition());
                updatePlayButton();
            }
        }
    }

}
