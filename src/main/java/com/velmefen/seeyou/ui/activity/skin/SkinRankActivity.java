/*
 * Hosts the paid and free skin ranking fragments in one container and switches between them with
 * two radio buttons. showTab creates each fragment on first use. Later switches hide the other
 * fragment and show the chosen one in a single transaction, and this code never removes either
 * fragment. Clicks go through AspectJFix's aroundOnClick, and handleClick maps the view id to a
 * tab or to finishing. A dispatcher listener refreshes the skin of the activity and of both
 * fragments, and a statistics model pushed in onCreate is popped in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.SkinRankFreeFragment;
import com.velmefen.seeyou.ui.activity.skin.fragment.SkinRankNotFreeFragment;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 皮肤排行榜
 */
public class SkinRankActivity extends TorneViaActivity implements View.OnClickListener {
    public static final int TYPE_NOT_FREE = 1;
    public static final int TYPE_FREE = 2;

    private SkinRankNotFreeFragment notFreeFragment;
    private SkinRankFreeFragment freeFragment;
    private FragmentManager fragmentManager;
    /**
     * Added in initLogic and removed in onDestroy.
     */
    private ExtendOperationListener updateListener;


    private ImageView backButton;
    private RadioButton notFreeRadio, freeRadio;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_skin_rank;
    }

    //刷新皮肤
    private void refreshSkin() {
        updateSkin();
    }

    private void recordStatistics() {
        SkinStatisticController.getInstance().addModel(new StatisticsModel("00800"));
    }

    private void initLogic() {
        updateListener = new ExtendOperationListener() {
            @Override
            public void excuteExtendOperation(int operationCode, Object paramObject) {
                switch (operationCode) {
                    //皮肤更新接口
                    case -1060003:
                        // Skin update: reapplies the skin to the activity and to whichever
                        // fragments have already been created.
                        refreshSkin();
                        if (notFreeFragment != null)
                            notFreeFragment.refreshSkin();

                        if (freeFragment != null)
                            freeFragment.refreshSkin();
                        break;

                    default:
                        break;
                }
            }
        };
        ExtendOperationDispatcher.getInstance().addListener(updateListener);

        // Must be set before showTab, which opens its transaction on it; the paid list is the
        // first tab shown.
        fragmentManager = getSupportFragmentManager();
        showTab(0);
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_skin_rank_titlebar);
        backButton = (ImageView) findViewById(R.id.ivLeft);
        backButton.setOnClickListener(this);
        notFreeRadio = (RadioButton) findViewById(R.id.rbNotFree);
        notFreeRadio.setOnClickListener(this);
        freeRadio = (RadioButton) findViewById(R.id.rbFree);
        freeRadio.setOnClickListener(this);
        // Applies the current skin once the custom title bar and its views are in place.
        refreshSkin();
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new SkinRankActivityClickClosure(new Object[]{this, view, Factory.makeJP(onClickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(SkinRankActivity activity, View view, JoinPoint joinPoint) {
        // Only the two radio buttons and the back icon are handled; any other id does nothing.
        int i = view.getId();
        if (i == R.id.rbNotFree) {
            activity.showTab(0);

        } else if (i == R.id.rbFree) {
            activity.showTab(1);
        } else if (i == R.id.ivLeft) {
            activity.finish();
        }
    }

    // 0为收费榜，1为免费榜
    private void showTab(int type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type) {
            case 0:
                EventReporter.getInstance().recordStatistic(this, "ph-ff", -334, null);
                // The other fragment is hidden only when isAdded reports it is attached to this
                // manager.
                if (freeFragment != null && freeFragment.isAdded())
                    transaction.hide(freeFragment);
                // The first visit creates the fragment and adds it with a tag. Later visits show
                // it if it is hidden, or add it again if it is no longer added.
                if (notFreeFragment == null) {
                    notFreeFragment = new SkinRankNotFreeFragment();
                    transaction.add(R.id.llContainer, notFreeFragment, "notFreeFragment");
                } else {
                    if (notFreeFragment.isAdded()) {
                        if (notFreeFragment.isHidden())
                            transaction.show(notFreeFragment);
                    } else {
                        transaction.add(R.id.llContainer, notFreeFragment, "notFreeFragment");
                    }
                }
                break;
            case 1:
                EventReporter.getInstance().recordStatistic(this, "ph-mf", -334, null);
                if (notFreeFragment != null && notFreeFragment.isAdded())
                    transaction.hide(notFreeFragment);
                if (freeFragment == null) {
                    freeFragment = new SkinRankFreeFragment();
                    transaction.add(R.id.llContainer, freeFragment, "freeFragment");
                } else {
                    if (freeFragment.isAdded()) {
                        if (freeFragment.isHidden())
                            transaction.show(freeFragment);
                    } else {
                        transaction.add(R.id.llContainer, freeFragment, "freeFragment");
                    }
                }
                break;
        }
        // All hide, show and add steps of one switch are committed together.
        transaction.commit();
    }

    /**
     * Filled by the static initializer; each click builds its join point from it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("SkinRankActivity.java", SkinRankActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.SkinRankActivity", "android.view.View", "v", "", "void"), 148);
    }


    static {
        preClinit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statistics are pushed first. initViews runs before initLogic so the title bar exists
        // before the first tab is shown.
        recordStatistics();
        initViews();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops the model pushed by recordStatistics.
        SkinStatisticController.getInstance().popModel();
        if (updateListener != null)
            ExtendOperationDispatcher.getInstance().removeListener(updateListener);
    }

    /**
     * Rethrows any throwable from the click handling unchanged, checked ones included, without
     * declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
