/*
 * Shows the photo buckets held by PhotoController as a list, one row per bucket with a cover
 * thumbnail, a shortened name and a photo count, under a dark title bar whose right text cancels.
 * enterActivity packs the max-title flag and an optional choose text into the intent, and onCreate
 * reads them back, builds the list and attaches BackClickListener and ItemClickListener. Those
 * listeners are separate classes, so package-level static getters expose buckets, showMaxTitle and
 * chooseText to them. Backing out sets PhotoController's cancel flag, and finish always plays a
 * slide-down close animation.
 */
package com.oblatia.framework.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class BucketActivity extends BaseTakePhotoActivity {
    /**
     * This is the static join point for the window-service lookup in onCreate, built once when the
     * class loads.
     */
    private static JoinPoint.StaticPart systemServicePart;
    private ListView listView;

    private List<BucketModel> buckets;
    private int columnWidth;
    /**
     * Defaults to true and is overwritten from the intent in onCreate, where a missing extra also
     * yields true.
     */
    private boolean showMaxTitle = true;
    /**
     * Null when the caller passed an empty or null choose text, since enterActivity then leaves
     * the extra out.
     */
    private String chooseText;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BucketActivity.java", BucketActivity.class);
        systemServicePart = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "getSystemService", "com.oblatia.framework.ui.photo.BucketActivity", "java.lang.String", "name", "", "java.lang.Object"), 120);
    }

    /**
     * These static accessors let ItemClickListener, a separate class, read this activity's private
     * state. Before onCreate has run they return the field defaults, including a null bucket list.
     */
    static boolean isShowMaxTitle(BucketActivity activity) {
        return activity.showMaxTitle;
    }

    static String getChooseText(BucketActivity activity) {
        return activity.chooseText;
    }

    static List<BucketModel> getBuckets(BucketActivity activity) {
        return activity.buckets;
    }

    // getSystemService 的原始调用，由切面闭包执行
    static final Object getSystemServiceBody(BucketActivity activity, BucketActivity target, String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and always substitutes this screen's fixed enter and
        // exit pair.
        super.overridePendingTransition(R.anim.activity_old_in, R.anim.activity_new_out);
    }


    @Override
    public void finish() {
        super.finish();
        // Calls the superclass method directly so the close animation is not replaced by the
        // override above.
        super.overridePendingTransition(R.anim.anim_no, R.anim.activity_anim_gallery_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the superclass handles the press, so PhotoController records that the user
        // left without choosing. The cancel text reaches here too, through BackClickListener.
        PhotoController.getInstance(getApplicationContext()).setCancel(true);
    }

    /**
     * 外部调用入口实例
     */
    @Deprecated // 这个方法窆作废
    public static void enterActivity(Context cxt, boolean isShowMaxTitle) {
        Intent intent = new Intent(cxt, BucketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowMaxTitle", isShowMaxTitle);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

    /**
     * Both entry points add FLAG_ACTIVITY_NEW_TASK so they can start from a non-activity context
     * such as the application context.
     */
    public static void enterActivity(Context cxt, boolean isShowMaxTitle, String chooseText) {
        Intent intent = new Intent(cxt, BucketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowMaxTitle", isShowMaxTitle);
        // An empty choose text is left out, so the activity reads null rather than an empty
        // string.
        if (!StringUtils.isEmpty(chooseText)) {
            bundle.putString("chooseText", chooseText);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Any Throwable during setup is rethrown unchanged by rethrow, so this block adds no
            // handling of its own.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bucket);
            StatusBarController.getInstance().applyStatusBarColor(this, SkinManager2.getInstance().getColor(R.color.black_status_bar), SkinManager2.getInstance().getColor(R.color.black_status_bar));

            View moveView = findViewById(R.id.ll_bucket_content);
            if (moveView != null) {
                ViewGroup.LayoutParams param = moveView.getLayoutParams();
                // Only a RelativeLayout child is re-anchored; under any other parent type the
                // content stays where the layout put it.
                if (param instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) param;
                    rp.addRule(RelativeLayout.BELOW, -1);
                    moveView.requestLayout();
                }
            }
            // 把标题栏移到最上层
            View mHeadView = findViewById(R.id.head_common_layout);
            // Removing and re-adding the header makes it the last child, which is drawn after, and
            // so above, any sibling it overlaps. A missing header view would throw here and be
            // rethrown.
            ViewGroup parentViewGroup = (ViewGroup) mHeadView.getParent();
            parentViewGroup.removeView(mHeadView);
            parentViewGroup.addView(mHeadView);

            titleBarCommon.setLeftIconRes(R.drawable.nav_btn_back);
            titleBarCommon.getTvTitle().setTextColor(getResources().getColor(R.color.white));
            titleBarCommon.setBackgroundColor(getResources().getColor(R.color.black_85));
            titleBarCommon.getRightTextView().setTextColor(getResources().getColor(R.color.white));
            titleBarCommon.getViewBottomLine().setBackgroundColor(getResources().getColor(R.color.black));
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.UIKit_BucketActivity_string_1));
            // The right text is cancel, and its listener calls onBackPressed, so tapping it
            // behaves like the back key.
            titleBarCommon.setLeftIconRes(-1).setRightText(R.string.cancel).setRightClickListener(new BackClickListener(this));
            // getSystemService 调用经由 AspectjUtil 拦截
            JoinPoint joinPoint = Factory.makeJP(systemServicePart, this, this, Context.WINDOW_SERVICE);
            // The window manager lookup passes through AspectjUtil.location with its join point.
            // The display width divided by three gives columnWidth: a width of 1080 yields 360,
            // and 1081 also yields 360 through integer division.
            columnWidth = ((WindowManager) AspectjUtil.aspectOf().location(new BucketActivityInvoker(
                    new Object[]{this, this, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112)))
                    .getDefaultDisplay().getWidth() / 3;
            listView = (ListView) findViewById(R.id.listview);
            // The field gets a new list copied from PhotoController, and the local below shadows
            // it, hence this.buckets. A null result from the controller leaves the list empty, so
            // no rows show.
            buckets = new ArrayList<BucketModel>();

            List<BucketModel> buckets = PhotoController.getInstance(getApplicationContext()).getBuckets();
            if (buckets != null) {
                this.buckets.addAll(buckets);
            }
            listView.setAdapter(new BucketAdapter());
            listView.setOnItemClickListener(new ItemClickListener(this));
            // These extras are read after the listeners are attached. ItemClickListener reads them
            // only on a row click, which comes after onCreate returns.
            showMaxTitle = getIntent().getBooleanExtra("isShowMaxTitle", true);
            chooseText = getIntent().getStringExtra("chooseText");
            getParentView().setBackgroundResource(R.drawable.bottom_bg);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports this screen's visibility to StatisticsManager, paired with the call in onResume.
        StatisticsManager.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onPageResume(this);
    }

    /**
     * Rethrows any Throwable unchanged. The generic cast sidesteps checked-exception rules, and
     * the return type lets onCreate write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @SuppressLint("InflateParams")
    private class BucketAdapter extends BaseAdapter {
        private static final String TAG = "SimpleListAdapter";

        @Override
        public int getCount() {
            return buckets != null ? buckets.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new rows are inflated; recycled rows are reused, and every row's text and image
            // are reset below.
            if (convertView == null) {
                convertView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(
                        R.layout.cp_bucket_lv_item_new, null);

            }
            BucketModel bucketModel = buckets.get(position);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            LoaderImageView imageView = (LoaderImageView) convertView
                    .findViewById(R.id.image_buck);
            // A null name falls back to a localized placeholder. Names longer than 15 characters
            // keep their first 14 plus "...", so a 20-character name becomes 17 characters, while
            // one of exactly 15 stays whole.
            String temp = bucketModel.Name == null ? DynamicLangController.getPluginString(R.string.UIKit_BucketActivity_string_2) : bucketModel.Name;
            if (temp.length() > 15) {
                temp = temp.substring(0, 14) + "...";
            }
            tv.setText(temp + " (" + bucketModel.PhotoCount + ")");
            // Options are built for each row: a 64 by 64 thumbnail with corner radius 8, with
            // fading and caching turned off.
            ImageOptions options = new ImageOptions();
            options.fadeEnabled = false;
            options.placeholderColor = R.color.black_f;
            options.radius = 8;
            options.width = 64;
            options.height = 64;
            options.cacheEnabled = false;
            ImageLoader.getInstance()
                    .displayImage(getApplicationContext(), imageView, bucketModel.Cover,
                            options, null);
            return convertView;
        }

    }
}
