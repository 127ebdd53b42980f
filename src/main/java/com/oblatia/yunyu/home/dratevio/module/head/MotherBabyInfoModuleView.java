/*
 * A module view that inflates the baby info card layout into itself when constructed; the
 * two-argument constructor passes module 0.
 */
package com.oblatia.yunyu.home.dratevio.module.head;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.yunyu.home.fw.module.ModuleView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MotherBabyInfoModuleView extends ModuleView {

    public MotherBabyInfoModuleView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotherBabyInfoModuleView(@NotNull Context context, @Nullable AttributeSet attrs, int module) {
        super(context, attrs, module);
        // Attaching with true makes this view the parent of the inflated layout, so
        // BabyInfoModuleItem can find its pager, tabs and today view on it by id.
        ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(BabyInfoModuleItem.getLayoutRes(), this, true);
    }
}
