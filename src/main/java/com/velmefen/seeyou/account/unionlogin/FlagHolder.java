/*
 * Holds one boolean set at construction; with no setter, it stays fixed.
 */
package com.velmefen.seeyou.account.unionlogin;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
