/*
 * Shows per-day content for a day index from 0 to 280, starting at week * 7 + day from the launch
 * intent. A LoadBabyDetailTask fetches the current day's record in the background, and its result
 * fills the image, article, weight, height and remaining-days views. isLoaded is cleared when a
 * load starts and set again when it ends, and the previous, next and play handlers wait on it.
 * Offline, the previous and next buttons fall back to a cached per-week bitmap instead of loading.
 * Clicks are handed to AspectJFix's around advice as a closure, and onClickBody holds the per-id
 * dispatch.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.ui.activity.community.util.BaseAsyncTask;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.model.BitmapResourceCache;
import com.velmefen.seeyou.ui.activity.new_home.model.DailyContentModel;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class HomeBaby3DActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Both static parts are built once in initJoinPoints and used to create a fresh join point on
     * every click or Wi-Fi lookup.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private static JoinPoint.StaticPart getSystemServiceStaticPart;
    private TextView tvWeight;
    private TextView tvHeight;
    private TextView tvPreContent;
    private TextView tvInfo;
    private TextView tvDate;
    private ImageView imgBaby;
    private ImageView ivLast;
    private ImageView ivNext;
    private int week;
    private int day;
    // Day shown, counted as week * 7 + day
    private int currentDay;
    private DailyContentModel dailyContent;
    private final int maxDays = 280;
    /**
     * False from the start of each load until its onPostExecute. It is also false when init finds
     * no network, and then nothing sets it true for the life of the screen.
     */
    private boolean isLoaded = false;
    /**
     * The last icon bitmap that loaded, shown as a placeholder while the next day's request runs.
     */
    private Bitmap lastBitmap = null;
    private String text;

    class LoadBabyDetailTask extends BaseAsyncTask<Void, Void, DailyContentModel> {
        public LoadBabyDetailTask() {
            super("TaskLoadBabyDetail");
        }

        @Override
        protected DailyContentModel doInBackground(Void... voidArr) {
            // Any exception, an unsuccessful result or an empty body leaves this null, and
            // onPostExecute treats null as no data.
            DailyContentModel dailyContentModel = null;
            try {
                // Reads currentDay when the background work runs, not when the task was created.
                HttpResult requestLabel = MainHttpController.getInstance().requestLabel(HomeBaby3DActivity.this, HomeBaby3DActivity.this.currentDay);
                if (requestLabel != null && requestLabel.isSuccess()) {
                    String obj = requestLabel.getResult().toString();
                    if (!StringUtils.isEmpty(obj)) {
                        dailyContentModel = new DailyContentModel(new JSONObject(obj));
                    }
                }
            } catch (Exception unused) {
            }
            return dailyContentModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks navigation and playback until onPostExecute runs.
            HomeBaby3DActivity.this.isLoaded = false;
            // A recycled bitmap is skipped because drawing one throws.
            if (HomeBaby3DActivity.this.lastBitmap != null && !HomeBaby3DActivity.this.lastBitmap.isRecycled()) {
                HomeBaby3DActivity.this.imgBaby.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HomeBaby3DActivity.this.imgBaby.setImageBitmap(HomeBaby3DActivity.this.lastBitmap);
            }
        }

        @Override
        protected void onPostExecute(DailyContentModel dailyContentModel) {
            super.onPostExecute(dailyContentModel);
            // On null the views keep the previous day's values, but isLoaded is still set below so
            // the user can move on.
            if (dailyContentModel != null) {
                HomeBaby3DActivity.this.dailyContent = dailyContentModel;
                if (dailyContentModel.icon != null && !"".equals(dailyContentModel.icon)) {
                    // Loads asynchronously. Only onSuccess with a non-null bitmap replaces the
                    // image and updates lastBitmap, so a failure leaves the placeholder showing.
                    ImageLoader.getInstance().loadImageFile(HomeBaby3DActivity.this.getApplicationContext(), dailyContentModel.icon, new ImageOptions(), new AbstractImageLoader.LoadCallback() {
                        @Override // com.oblatia.sdk.common.image.loaders.AbstractImageLoader.LoadCallback
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String str, Object... objArr) {
                            if (bitmap != null) {
                                HomeBaby3DActivity.this.imgBaby.setImageBitmap(bitmap);
                                HomeBaby3DActivity.this.lastBitmap = bitmap;
                            }
                        }

                        @Override // com.oblatia.sdk.common.image.loaders.AbstractImageLoader.LoadCallback
                        public void onFail(String str, Object... objArr) {
                        }

                        @Override // com.oblatia.sdk.common.image.loaders.AbstractImageLoader.LoadCallback
                        public void onProgress(int i, int i2) {
                        }

                        @Override // com.oblatia.sdk.common.image.loaders.AbstractImageLoader.LoadCallback
                        public void onExtend(Object... objArr) {
                        }
                    });
                }
                if (dailyContentModel.article != null) {
                    HomeBaby3DActivity.this.tvInfo.setText("\t\t" + dailyContentModel.article);
                }
                // At day 0 the stats keep the values from resetStats (0, 0 and 280) instead of the
                // server's.
                if (HomeBaby3DActivity.this.currentDay != 0) {
                    HomeBaby3DActivity.this.tvWeight.setText(dailyContentModel.weight);
                    HomeBaby3DActivity.this.tvHeight.setText(dailyContentModel.height);
                    // Shows 280 minus the record's own day field, so a record with day 100 shows
                    // 180.
                    HomeBaby3DActivity.this.tvPreContent.setText(String.valueOf(280 - dailyContentModel.day));
                }
            }
            // Set whether or not the fetch succeeded, so navigation unlocks once any load ends.
            HomeBaby3DActivity.this.isLoaded = true;
        }
    }

    static {
        // Runs when the class loads, so the static parts exist before onClick or playVideo first
        // builds a join point.
        initJoinPoints();
    }

    /**
     * Returns the plain Context.getSystemService result; the activity and join point parameters
     * are not used here.
     */
    static final Object getSystemServiceBody(HomeBaby3DActivity homeBaby3DActivity, Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    /**
     * Below 7 the label is string_1, the count and string_3. At multiples of 7 it is string_1, i /
     * 7 and string_2. Otherwise it shows both parts. For example, 3 gives string_1 3 string_3, 14
     * gives string_1 2 string_2, and 17 gives string_1 2 string_2 3 string_3, since 17 - 14 = 3.
     */
    private String formatDate(int i) {
        return i < 7 ? DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_1) + i + DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_3) : i % 7 == 0 ? DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_1) + (i / 7) + DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_2) : DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_1) + (i / 7) + DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_2) + (i - ((i / 7) * 7)) + DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_3);
    }

    /**
     * While a load is pending it only shows the offline toast when the network is down. When
     * loaded and online, it opens HomePlayBaby3dActivity with the day's video URL as the "url"
     * extra, and asks first when Wi-Fi is off. A missing or empty video URL opens nothing.
     */
    private void playVideo() throws Throwable {
        if (this.isLoaded) {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                Context applicationContext = getApplicationContext();
                // Gets the WifiManager through AspectjUtil's location advice. The closure passed
                // in carries this activity, the application context, the "wifi" name and a call
                // join point. The check reads whether Wi-Fi is enabled.
                if (!((WifiManager) AspectjUtil.aspectOf().location(new HomeBaby3dDataClosure(new Object[]{this, applicationContext, "wifi", Factory.makeJP(getSystemServiceStaticPart, this, applicationContext, "wifi")}).linkClosureAndJoinPoint(4112))).isWifiEnabled()) {
                    // The positive button repeats the video check before launching; the negative
                    // button has no listener and only dismisses.
                    new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.baby_play_3G_hint)).setPositiveButton(getResources().getString(R.string.determine), new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (HomeBaby3DActivity.this.dailyContent != null && HomeBaby3DActivity.this.dailyContent.video != null && !"".equals(HomeBaby3DActivity.this.dailyContent.video)) {
                                Intent intent = new Intent(HomeBaby3DActivity.this, HomePlayBaby3dActivity.class);
                                intent.putExtra("url", HomeBaby3DActivity.this.dailyContent.video);
                                HomeBaby3DActivity.this.startActivity(intent);
                            }
                        }
                    }).setNegativeButton(getResources().getString(R.string.personal_more_cancel), null).show();
                } else if (this.dailyContent != null && this.dailyContent.video != null && !"".equals(this.dailyContent.video)) {
                    Intent intent = new Intent(this, HomePlayBaby3dActivity.class);
                    intent.putExtra("url", this.dailyContent.video);
                    startActivity(intent);
                }
            } else {
                ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string.network_broken));
            }
        } else if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string.network_broken));
        }
    }

    /**
     * Dispatches a click by view id; ids other than back, previous, next and play are ignored.
     */
    static final void onClickBody(HomeBaby3DActivity homeBaby3DActivity, View view, JoinPoint joinPoint) throws Throwable {
        int id = view.getId();
        if (id == R.id.ivBack) {
            homeBaby3DActivity.finish();
        } else if (id == R.id.ivLast) {
            homeBaby3DActivity.showPreviousDay();
        } else if (id == R.id.ivNext) {
            homeBaby3DActivity.showNextDay();
        } else if (id == R.id.imgPlay) {
            homeBaby3DActivity.playVideo();
        }
    }

    // Throws the given exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Builds two descriptors, one for executing onClick and one for the getSystemService call made
     * in playVideo.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeBaby3DActivity.java", HomeBaby3DActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.activity.HomeBaby3DActivity", "android.view.View", "v", "", "void"), 212);
        getSystemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 289);
    }

    /**
     * Ignored while a load is pending. Advances one day, relabels, hides next at 280 and restores
     * previous. Offline it shows a toast and the cached bitmap for the day's week instead of
     * loading, which leaves isLoaded as it was.
     */
    private void showNextDay() {
        if (this.isLoaded) {
            this.currentDay++;
            this.tvDate.setText(formatDate(this.currentDay));
            // Hiding the next button at 280 is what keeps taps from moving currentDay past 280.
            if (this.currentDay == 280) {
                if (this.ivNext.getVisibility() == 0) {
                    this.ivNext.setVisibility(4);
                }
            } else if (this.ivNext.getVisibility() == 4) {
                this.ivNext.setVisibility(0);
            }
            if (this.currentDay != 0 && this.ivLast.getVisibility() == 4) {
                this.ivLast.setVisibility(0);
            }
            if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                ToastUtils2.showToastSafe(this, getResources().getString(R.string.network_broken));
                // getWeek picks the cached bitmap by week; for example, day 15 maps to week 3.
                this.imgBaby.setImageBitmap(BitmapResourceCache.getBitmap(this, getWeek(this.currentDay)));
                return;
            }
            new LoadBabyDetailTask().execute(new Void[0]);
        }
    }

    /**
     * The mirror of showNextDay. At day 0 it also hides the previous button, which stops further
     * decrements, and resets the stats.
     */
    private void showPreviousDay() {
        if (this.isLoaded) {
            this.currentDay--;
            this.tvDate.setText(formatDate(this.currentDay));
            if (this.currentDay == 0) {
                if (this.ivLast.getVisibility() == 0) {
                    this.ivLast.setVisibility(4);
                }
                // Reset before a possible reload, because a reload at day 0 leaves the stats
                // untouched.
                resetStats();
            } else if (this.ivLast.getVisibility() == 4) {
                this.ivLast.setVisibility(0);
            }
            if (this.currentDay != 280 && this.ivNext.getVisibility() == 4) {
                this.ivNext.setVisibility(0);
            }
            if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                ToastUtils2.showToastSafe(this, getResources().getString(R.string.network_broken));
                this.imgBaby.setImageBitmap(BitmapResourceCache.getBitmap(this, getWeek(this.currentDay)));
                return;
            }
            new LoadBabyDetailTask().execute(new Void[0]);
        }
    }

    /**
     * The day-0 values: weight and height 0 and 280 remaining.
     */
    private void resetStats() {
        this.tvWeight.setText(String.valueOf(0));
        this.tvHeight.setText(String.valueOf(0));
        this.tvPreContent.setText(String.valueOf(280));
    }

    public static void toHomeBaby3DIntent(Context context, int i, int i2) {
        Intent intent = new Intent(context, HomeBaby3DActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets callers start this screen from a
        // non-activity context.
        intent.setFlags(268435456);
        intent.putExtra("week", i);
        intent.putExtra("day", i2);
        context.startActivity(intent);
    }

    /**
     * Days 0 through 7 map to week 1. Above that the result rounds up, so 14 gives 2 and 15 gives
     * 3.
     */
    private int getWeek(int i) {
        if (i <= 7) {
            return 1;
        }
        return i % 7 == 0 ? i / 7 : (i / 7) + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_baby3d_item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // Packs this activity, the view and an execution join point into a closure for
            // AspectJFix's around advice.
            AspectJFix.getInstance().aroundOnClick(new HomeBaby3dClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // rethrow lets a checked Throwable from the advice leave onClick unchanged, although
            // onClick declares none.
            throw rethrow(th);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // findView must run before init, because init writes to the views that findView looks up.
        findView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findView() {
        this.titleBarCommon.setCustomTitleBar(R.layout.layout_baby3d_title);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.ivLast);
        this.ivLast = imageView;
        imageView.setOnClickListener(this);
        ImageView imageView2 = (ImageView) findViewById(R.id.ivNext);
        this.ivNext = imageView2;
        imageView2.setOnClickListener(this);
        this.tvDate = (TextView) findViewById(R.id.tvDate);
        this.imgBaby = (ImageView) findViewById(R.id.img);
        this.tvInfo = (TextView) findViewById(R.id.tvInfo);
        this.tvWeight = (TextView) findViewById(R.id.tvWeightContent);
        this.tvHeight = (TextView) findViewById(R.id.tvHeightContent);
        this.tvPreContent = (TextView) findViewById(R.id.tvPreContent);
        ((ImageView) findViewById(R.id.imgPlay)).setOnClickListener(this);
    }

    /**
     * Missing extras leave week and day at 0, so the screen starts at day 0; a week below 1 uses
     * the week-1 bitmap.
     */
    private void init() {
        if (getIntent().getExtras() != null) {
            this.week = getIntent().getExtras().getInt("week");
            this.day = getIntent().getExtras().getInt("day");
        }
        int i = this.week;
        if (i < 1) {
            this.imgBaby.setImageBitmap(BitmapResourceCache.getBitmap(this, 1));
        } else {
            this.imgBaby.setImageBitmap(BitmapResourceCache.getBitmap(this, i));
        }
        // For example, week 12 and day 3 give 87, while week 40 and day 3 give 283, which is
        // clamped to 280 below.
        int i2 = (this.week * 7) + this.day;
        this.currentDay = i2;
        if (i2 >= 280) {
            this.tvDate.setText(DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_1) + "40" + DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_2));
            this.currentDay = 280;
            this.tvDate.setText(formatDate(280));
        } else {
            this.tvDate.setText(DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_1) + (this.currentDay / 7) + DynamicLangController.getPluginString(R.string.app_HomeBaby3DActivity_string_2));
            this.tvDate.setText(formatDate(this.currentDay));
        }
        // At day 0 the previous button is hidden and the stats reset, matching showPreviousDay.
        if (this.currentDay == 0) {
            if (this.ivLast.getVisibility() == 0) {
                this.ivLast.setVisibility(4);
            }
            resetStats();
        }
        if (this.currentDay == 280 && this.ivNext.getVisibility() == 0) {
            this.ivNext.setVisibility(4);
        }
        // Offline the first load never starts, so the next, previous and play handlers do no more
        // than playVideo's offline toast.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils2.showToastSafe(this, getResources().getString(R.string.network_broken));
            return;
        }
        new LoadBabyDetailTask().execute(new Void[0]);
    }
}
