/*
 * Returns an integer picked by whichever app-package check passes first, in the order shown, or 1
 * when none match.
 */
package com.oblatia.message.db;

import com.oblatia.framework.common.AppPackageChecker;

public class VersionCodeType {
    public static int getV61(){
        if(AppPackageChecker.isJingqiApp()){
            return 90;
        }else if(AppPackageChecker.isYouzijieApp()){
            return 29;
        }else if(AppPackageChecker.isDratevioApp()){
            return 41;
        }else{
            return 1;
        }
    }
}
