package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Question-and-answer summary of a user's home page.
 */
@Keep public class QaInfoEntity implements Serializable {
    /** Number of answers. */
    private int a_num;
    /** Praises the answers received. */
    private int a_praise_num;
    private int total_view_count;
    /** Number of questions asked. */
    private int q_num;
    /** Number of questions followed. */
    private int f_num;
    /** Whether the user is an official account. */
    private boolean is_oblatia_hao;

    public int getA_num() {
        return a_num;
    }

    public int getQ_num() {
        return q_num;
    }

    public int getF_num() {
        return f_num;
    }

    public int getA_praise_num() {
        return a_praise_num;
    }

    public int getTotal_view_count() {
        return total_view_count;
    }

    public boolean isIs_oblatia_hao() {
        return is_oblatia_hao;
    }
}
