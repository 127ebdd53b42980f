package com.velmefen.seeyou.ui.application.opt;

/**
 * 占位类
 * 
 */

public class OptimizationPlaceholder {

    /**
     * 占位方法
     */
    public void prepare() {
    	
    }

}
