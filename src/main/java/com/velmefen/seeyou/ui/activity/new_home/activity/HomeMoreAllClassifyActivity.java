/*
 * Shows a list of NewsHomeClassifyModel entries from the launch intent as a grid over a
 * translucent window. onCreate reads the extras, looks up the views, binds the grid and then wires
 * the listeners. That order matters because bindData and setListener use views that initUI finds.
 * Taps on grid items go to HomeMoreClassifyItemClickListener. The close button goes through
 * AspectJFix's around advice, and onClickBody finishes the activity. Opening and finishing use the
 * same alpha fade animations.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.adapter.ClassifyTabAdapter;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.Serializable;
import java.util.List;

public class HomeMoreAllClassifyActivity extends TorneViaActivity implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Comes from the intent and is null when the extra is absent; bindData treats null like an
     * empty list.
     */
    private List<NewsHomeClassifyModel> classifyModels;
    private GridView gridView;
    private ClassifyTabAdapter adapter;
    private TextView tvTitle;
    private ImageView ivClose;
    private LoadingView loadingView;
    String tag;

    static {
        initJoinPoints();
    }

    private void setListener() {
        this.ivClose.setOnClickListener(this);
        this.gridView.setOnItemClickListener(new HomeMoreClassifyItemClickListener(this));
    }

    private void bindData() {
        // A null or empty list leaves the grid without an adapter. The loading view gets status
        // 20200001 and the string_2 message instead.
        if (this.classifyModels != null && this.classifyModels.size() > 0) {
            this.loadingView.hide();
            ClassifyTabAdapter classifyTabAdapter = new ClassifyTabAdapter(getApplicationContext(), this.classifyModels);
            this.adapter = classifyTabAdapter;
            this.gridView.setAdapter(classifyTabAdapter);
            return;
        }
        this.loadingView.setContent(20200001, DynamicLangController.getPluginString(R.string.app_HomeMoreAllClassifyActivity_string_2));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeMoreAllClassifyActivity.java", HomeMoreAllClassifyActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.activity.HomeMoreAllClassifyActivity", "android.view.View", "v", "", "void"), 127);
    }

    private void getIntentData() {
        // getSerializableExtra returns null when the extra is absent, and the cast then also
        // yields null.
        this.classifyModels = (List) getIntent().getSerializableExtra("classifyModels");
        this.tag = getIntent().getStringExtra("tag");
    }

    static final void onClickBody(HomeMoreAllClassifyActivity homeMoreAllClassifyActivity, View view, JoinPoint joinPoint) {
        // Only the close button finishes the activity; other ids are ignored.
        if (view.getId() == R.id.baselayout_iv_right) {
            homeMoreAllClassifyActivity.finish();
        }
    }

    private void initUI() {
        this.titleBarCommon.setCustomTitleBar(R.layout.layout_home_more_all_classify_head);
        this.gridView = (GridView) findViewById(R.id.home_gridview);
        this.tvTitle = (TextView) findViewById(R.id.baselayout_tv_title);
        ImageView imageView = (ImageView) findViewById(R.id.baselayout_iv_right);
        this.ivClose = imageView;
        this.tvTitle.setText(DynamicLangController.getPluginString(R.string.app_HomeMoreAllClassifyActivity_string_1));
        this.loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    // Throws the given exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static void toIntent(Context context, String str, List<NewsHomeClassifyModel> list) {
        Intent intent = new Intent();
        intent.setClass(context, HomeMoreAllClassifyActivity.class);
        // The list's runtime class must implement Serializable, or this cast throws
        // ClassCastException before anything starts.
        intent.putExtra("classifyModels", (Serializable) list);
        intent.putExtra("tag", str);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-activity context.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing transition uses the fade instead of the
        // default animation.
        overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_more_all_classify;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // Wraps this activity, the view and an execution join point in a closure for
            // AspectJFix's around advice; rethrow passes any checked Throwable on unchanged.
            AspectJFix.getInstance().aroundOnClick(new HomeMoreClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.activity_animation_alpha_in, R.anim.activity_animation_alpha_out);
        getIntentData();
        initUI();
        bindData();
        setListener();
        // Set last, so the translucent color replaces the window background after the layout is in
        // place.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.xiyou_translucent)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
