/*
 * Shows device photos in a four-column grid, lets the user tick photos, and hands the choice back
 * through the controller. onCreate binds the views, then initData gets the shared
 * PregnantPhotoController, asks it to load all images and builds the adapter. The loaded list
 * arrives later as a PhotoAlbumListEvent and replaces the adapter's models. Selection changes come
 * back through onCheckChange, and scrolling keeps a floating date label in step with the first
 * visible item. The OK tap is routed through AspectJFix before handleOkClick posts the selected
 * models and closes the page.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.adapter.PhotoAlbumAdapter;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;
import com.oblatia.period.base.activity.TorneViaActivity;

import app.pregnant.photo.PhotoAlbumListEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 孕迹-相册导入
 */
public class PhotoAlbumActivity extends TorneViaActivity implements View.OnClickListener, PhotoAlbumAdapter.PhotoAlbumCheckListener {
    private PhotoAlbumAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TextView tipTextView;
    private TextView levitateTextView;
    private Button okButton;
    /**
     * Shared instance from PregnantPhotoController.getInstance; the adapter and handleOkClick both
     * use it, so it must be set before init() builds the adapter.
     */
    PregnantPhotoController controller; // 控制器
    private ArrayList<PhotoAlbumModel> albumList;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_photo_album;
    }

    /**
     * Must run before initData, because initData and init use tipTextView, recyclerView and
     * okButton.
     */
    private void findView() {
        titleBarCommon.setTitle(R.string.photo_album_title);
        titleBarCommon.getRightTextView().setText(R.string.personal_more_cancel);
        titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
        titleBarCommon.getIvLeft().setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.photo_album_rv);
        tipTextView = (TextView) findViewById(R.id.photo_album_tip_tv);
        levitateTextView = (TextView) findViewById(R.id.photo_album_levitate_tv);
        okButton = (Button) findViewById(R.id.photo_album_ok_btn);
    }

    private void attachController() {
        controller.loadAllImages(this);
    }

    /**
     * The controller is fetched before init() so the adapter receives a non-null controller. The
     * tip string is parsed as HTML, so its markup is rendered rather than shown.
     */
    private void initData() {
        controller = PregnantPhotoController.getInstance(this);
        attachController();
        tipTextView.setText(Html.fromHtml(getString(R.string.pregnant_photo_album_max_select)));
        init();
    }

    private void init() {
        layoutManager = new GridLayoutManager(this, 4); // 网格布局4列
        adapter = new PhotoAlbumAdapter(this, layoutManager, controller, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        okButton.setOnClickListener(this);
        // The cancel text gets its own listener, so the activity's onClick only needs to recognize
        // the OK button.
        titleBarCommon.getRightTextView().setOnClickListener(new CloseClickListener(this));
        recyclerView.addOnScrollListener(scrollListener);
    }

    // 列表滚动事件
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll step. The label is rewritten only when the date text differs,
            // and it is left alone when getModel returns null for the position.
            final int position = layoutManager.findFirstVisibleItemPosition(); //获取第一个可见的位置
            levitateTextView.setVisibility(View.VISIBLE);
            PhotoAlbumModel model = adapter.getModel(position);
            if (null != model) {
                String time = adapter.formatDateLabel(model.getTimes());
                if (!time.equals(levitateTextView.getText().toString())) { // 更新当前位置的日期
                    levitateTextView.setText(time);
                }
            }
        }
    };

    private static final JoinPoint.StaticPart onClickStaticPart;
    static {
        Factory factory = new Factory("PhotoAlbumActivity.java", PhotoAlbumActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.PhotoAlbumActivity", "android.view.View", "v", "", "void"), 128);
    }


    /**
     * 公共按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // The click is not handled here directly. It is wrapped with this, the view and a join
        // point, then passed to AspectJFix.aroundOnClick; any Throwable is rethrown unchanged.
        try {
            AspectJFix.getInstance().aroundOnClick(
                    new PhotoAlbumClickHandler(
                            new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}
                    ).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    // 点击事件的实际处理，由切面回调
    static final void handleOkClick(PhotoAlbumActivity activity, View v, JoinPoint joinPoint) {
        // Only the OK button is handled. With nothing selected, the tap does nothing and the page
        // stays open. Models are copied out of the HashMap in its iteration order, which need not
        // follow grid position.
        if (v.getId() == R.id.photo_album_ok_btn) {
            HashMap<Integer, PhotoAlbumModel> selectedMap = activity.adapter.getSelectedMap();
            if (selectedMap.size() > 0) {
                ArrayList<PhotoAlbumModel> selectedList = new ArrayList<>();
                Iterator iterator = selectedMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry<Integer, PhotoAlbumModel>) iterator.next();
                    PhotoAlbumModel model = (PhotoAlbumModel) entry.getValue();
                    selectedList.add(model);
                }
                activity.controller.postAlbumList(selectedList);
                activity.finish();
            }
        }
    }


    private void refreshAdapter() {
        adapter.setModels(albumList);
    }

    /**************************************EventBus回调处理*******************************************/


    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onPhotoAlbumEventBus(PhotoAlbumListEvent event) {
        if (event.data != null) {
            albumList = (ArrayList<PhotoAlbumModel>)event.data;
            refreshAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initData();
    }

    /**
     * 启动当前Activity
     *
     * @param mContext 当前上下文
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        mContext.startActivity(intent);
    }


    /**************************************Listener*******************************************/

    @Override
    public void onCheckChange(boolean isSelected) {
        if (isSelected) {
            okButton.setBackgroundResource(R.drawable.btn_red_all_radius_selector);
        } else{
            okButton.setBackgroundResource(R.drawable.btn_gray_not_all_radius_clickable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
