/*
 * Contract through which the hosting screen gives collaborators its activity, fragment, container
 * and context, plus the title-bar and diagnose modules.
 */
package home.sybero.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.ui.activity.sybero.multi.header.SyberoTitleBar;
import com.velmefen.seeyou.ui.activity.sybero.multi.module.diagnose.DiagnoseModule;
import com.oblatia.home.sybero.model.SyberoCycleData;

import org.jetbrains.annotations.NotNull;

/**
 * 孕育模式对外暴露的引用
 */
public interface SyberoHost {

    @NotNull
    FragmentActivity getActivity();


    @NotNull
    Fragment getFragment();

    @NotNull
    ViewGroup getContainer();


    @NotNull
    SyberoTitleBar getHeaderDelegate();

    @NotNull
    DiagnoseModule getDiagnoseDelegate();


    @NotNull
    Context getContext();

    SyberoCycleData getCycleData();
}
