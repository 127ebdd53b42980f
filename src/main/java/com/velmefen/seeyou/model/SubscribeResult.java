/*
 * Serializable result with one public flag that defaults to false.
 */
package com.velmefen.seeyou.model;

import java.io.Serializable;

public class SubscribeResult implements Serializable {
    public boolean isChanged = false;//本次修改操作isChanged =true,否则为false
}
