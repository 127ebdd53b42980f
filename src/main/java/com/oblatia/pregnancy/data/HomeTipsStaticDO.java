package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A tip of the home tips module as the tips pages receive it.
 */
public class HomeTipsStaticDO implements Serializable {
    public String tips_id;
    public int action;
    public int entrance_id;
    public String from;
    public int floor;
}
