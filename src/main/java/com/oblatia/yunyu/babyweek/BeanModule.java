/*
 * Dagger 1 module for the baby 3D controller: complete = false lets other modules supply the rest
 * of its dependencies.
 */
package com.oblatia.yunyu.babyweek;

import android.content.Context;

import com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager;
import com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager;
import com.oblatia.yunyu.controller.HomeBaby3DController;

import dagger.Module;
import dagger.Provides;

/**
 * 宝宝周模块的注入模块：宝宝 3D 页的控制器与它用到的管理者。
 */
@Module(injects = {
        HomeBaby3DController.class,
}, library = true, complete = false)
public class BeanModule {

    private final Context context;

    public BeanModule(Context context) {
        this.context = context;
    }

    @Provides
    Baby3DModelManager provideBaby3DModelManager() {
        return new Baby3DModelManager();
    }

    @Provides
    ShareManager provideShareManager() {
        return new ShareManager();
    }
}
